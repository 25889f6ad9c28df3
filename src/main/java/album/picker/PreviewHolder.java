/*
 * Binds the views of one preview page and loads an image into them by path. scheduleLoad queues a
 * message that loadHandler turns into currentPath and a call to loadImage. Glide fetches the image
 * as a bitmap into the thumbnail view; once it arrives, the same bitmap goes to the zoomable view
 * and the thumbnail and controls are hidden. A failed load hides the controls and shows an error
 * message instead.
 */
package album.picker;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.RichsmileyApp;
import com.toolkit.toolkit.img.zoomview.ZoomableImageView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class PreviewHolder {
    public ZoomableImageView imageView;
    public ImageView thumbnail;
    public LinearLayout controls;
    public TextView errorText;
    public String currentPath;
    public View root;
    public Context context;
    public RequestOptions options;

    /**
     * bindViews runs last and must run before any load, because the Glide listener writes to
     * controls, errorText, thumbnail and imageView.
     */
    public PreviewHolder(Context context, View root) {
        this.context = context;
        RichsmileyApp.getInstance();
        this.root = root;
        // Every image variant is cached on disk, and the transparent drawable stands in for
        // loading, null and failed images, so only errorText signals a failure.
        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.transwhite)
                .fallback(R.drawable.transwhite)
                .error(R.drawable.transwhite);
        bindViews();
    }

    public static String getCurrentPath(PreviewHolder holder) {
        return holder.currentPath;
    }

    public static String setCurrentPath(PreviewHolder holder, String currentPath) {
        holder.currentPath = currentPath;
        return currentPath;
    }

    public static LinearLayout getControls(PreviewHolder holder) {
        return holder.controls;
    }

    public static TextView getErrorText(PreviewHolder holder) {
        return holder.errorText;
    }

    public static ImageView getThumbnail(PreviewHolder holder) {
        return holder.thumbnail;
    }

    public static ZoomableImageView getImageView(PreviewHolder holder) {
        return holder.imageView;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the holder; it ignores msg.what and takes obj as the path.
     */
    public Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            currentPath = (String) msg.obj;
            loadImage(currentPath);
        }
    };

    public void scheduleLoad(String url) {
        Message msg = Message.obtain();
        msg.what = 10;
        msg.obj = url;
        loadHandler.sendMessage(msg);
    }

    public void loadImage(String path) {
        // Hidden first, so an error from an earlier path does not stay on screen while the new one
        // loads.
        errorText.setVisibility(View.GONE);

        // The listener returns false in both cases, so Glide still sets the bitmap or the error
        // drawable on thumbnail after the callback.
        Glide.with(context)
                .asBitmap()
                .load(path)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        controls.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(context.getResources().getString(R.string.preivew_error_msg));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        controls.setVisibility(View.GONE);
                        thumbnail.setVisibility(View.GONE);
                        // The zoomable view gets the same bitmap that Glide then sets on the now
                        // hidden thumbnail.
                        imageView.setImageBitmap(resource);
                        return false;
                    }


                }).apply(options)
                .into(thumbnail);
    }


    public void bindViews() {
        imageView = (ZoomableImageView) root.findViewById(R.id.preview_pager_image_view);
        thumbnail = (ImageView) root.findViewById(R.id.thumbnail_image_view);
        controls = (LinearLayout) root.findViewById(R.id.preview_pager_controls);
        errorText = (TextView) root.findViewById(R.id.prieview_pager_error_text);
        errorText.setTextColor(Color.BLACK);
    }

}
