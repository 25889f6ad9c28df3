/*
 * Drives one preview page: it finds its child views in a given root view, then loads an image path
 * with Glide into one of three layouts, a GIF view for paths ending in .gif, a rounded image with
 * a count label and palette extraction when mode is 3, or a plain image swapped for a scaled
 * zoomable bitmap once decoded. The constructor runs initViews last, so the views exist before
 * load2, which stores item, path and index for refresh to repeat. The owner hears back through
 * Handler messages with what 11 on a tap, 12 on a long press and 17 with a palette color.
 */
package album.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.toolkit.toolkit.img.zoomview.OnImageTouchedListener;
import com.toolkit.toolkit.img.zoomview.ZoomableImageView;

import app.util.LogUtil;
import app.common.util.StringUtils;
import image.color.palette.ColorPalette;

import java.io.File;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class ImagePreviewHolder {
    /**
     * Position of the current page, set by load2 and sent back as arg1 in the long-press and
     * palette messages.
     */
    public int index;
    public Context context;
    public ZoomCallback zoomCallback;
    public FrameLayout frameContainer;
    public LinearLayout loadingLayout;
    public TextView hintText;
    public TextView errorText = null;
    /**
     * Path from the last load2 call, null until then; the long-press message carries it as obj.
     */
    public String imagePath = null;
    /**
     * Item from the last load2 call; refresh does nothing while it is null.
     */
    public MediaInfo item;
    public ZoomableImageView zoomImageView = null;
    public ImageView imageView;
    public GifImageView gifView;
    public RelativeLayout paletteLayout;
    public FrameLayout countLayout;
    public TextView countText;
    public CustomRoundAngleImageView roundImageView;
    /**
     * Long presses are forwarded with what 12 only when mode is 0, while plain touches send what
     * 11 in any mode; both are dropped when no handler was given.
     */
    public OnImageTouchedListener imageTouchListener = new OnImageTouchedListener() {
        public void onImageLongTouched() {
            if (handler != null && mode == 0) {
                Message msg = new Message();
                msg.what = 12;
                msg.obj = imagePath;
                msg.arg1 = index;
                handler.sendMessage(msg);
            }
        }

        public void onImageTouched() {
            if (handler != null) {
                Message msg = new Message();
                msg.what = 11;
                handler.sendMessage(msg);
            }
        }
    };
    /**
     * Colors from the latest palette, cleared and refilled on each extraction and sorted ascending
     * before the smallest is reported.
     */
    public ArrayList<Integer> swatchColors = new ArrayList();
    /**
     * Taps on the GIF view report what 11, the view with id 1000 and the zoom view only request
     * garbage collection, and any other id does nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case 1000:
                    System.gc();
                    return;
                case R.id.gif_view:
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 11;
                        handler.sendMessage(msg);
                        return;
                    }
                    return;
                case R.id.pv:
                    System.gc();
                    return;
                default:
                    return;
            }
        }
    };
    public RichsmileyApp app;
    public RequestOptions requestOptions;
    public Handler handler;
    public View rootView;
    /**
     * Display mode from the constructor: 0 enables the long-press message and 3 selects the
     * palette layout in load2.
     */
    public int mode;

    /**
     * Receives the zoom view from load2 at the start of every load, and a second time before a
     * zoomable load.
     */
    public interface ZoomCallback {
        void onZoomViewReady(ZoomableImageView zoomableImageView);
    }

    /**
     * Fields are assigned before initViews because it reads rootView and context. The shared
     * options cache both source and transformed data on disk and show img_loading while loading,
     * for a null model and on error.
     */
    public ImagePreviewHolder(Context context, Handler handler, View view, int mode) {

        this.context = context;
        this.handler = handler;
        this.rootView = view;
        this.mode = mode;
        this.app = RichsmileyApp.getInstance();
        this.requestOptions = new RequestOptions();
        this.requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_loading).fallback(R.drawable.img_loading).error(R.drawable.img_loading);
        initViews();
    }

    @SuppressLint("ResourceType")
    public void load2(MediaInfo item, final String path, int index) {
        this.item = item;
        this.imagePath = path;
        this.index = index;
        // Called before any branch, so the owner gets the zoom view even for GIF and palette
        // loads, where that view is hidden.
        if (this.zoomCallback != null) {
            this.zoomCallback.onZoomViewReady(this.zoomImageView);
        }
        // Clears an error shown by an earlier load before the new one starts.
        this.errorText.setVisibility(View.GONE);
        try {
            // A null path throws here and lands in the Exception catch below, which shows the
            // failure text.
            if (path.endsWith(".gif")) {
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.gifView.setVisibility(View.VISIBLE);
                this.imageView.setVisibility(View.GONE);
                this.zoomImageView.setVisibility(View.GONE);
                this.paletteLayout.setVisibility(View.GONE);
                // Requests are bound to the application context, so they follow the app's
                // lifecycle rather than a screen's.
                Glide.with(this.app.getApplicationContext()).asGif().load(path).listener(new RequestListener<GifDrawable>() {
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        loadingLayout.setVisibility(View.GONE);
                        return false;
                    }

                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        loadingLayout.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(context.getResources().getString(R.string.load_image_fail_tips));
                        // Returning true keeps Glide from also applying the error drawable to the
                        // GIF view, so only the error text signals the failure.
                        return true;
                    }
                }).apply(this.requestOptions).into(this.gifView);
            } else if (mode == 3) {
                this.loadingLayout.setVisibility(View.VISIBLE);
                // The loading overlay is transparent in the palette layout but white in the plain
                // layout below.
                this.loadingLayout.setBackgroundResource(R.color.transparent);
                this.paletteLayout.setVisibility(View.VISIBLE);
                this.gifView.setVisibility(View.GONE);
                this.imageView.setVisibility(View.GONE);
                this.zoomImageView.setVisibility(View.GONE);
                // The count label is driven by the item's own path, not by the path argument being
                // loaded.
                if (StringUtils.isEmpty(item.getPath())) {
                    this.countLayout.setVisibility(View.GONE);
                } else {
                    this.countLayout.setVisibility(View.VISIBLE);
                    String hd = context.getResources().getString(R.string.qlkj_theme_timeend);
                    String hd_ = context.getResources().getString(R.string.qlkj_theme_hourend);
                    String animStr;
                    // A path of exactly "0" parses to 0, so the end-time text is shown; any other
                    // non-empty path fills the xxx slot of the time-end template with the item's
                    // tag.
                    if (item.getPath().equals("0")) {
                        if (Integer.parseInt(item.getPath()) == 0) {
                            this.countText.setText(context.getResources().getString(R.string.qlkj_theme_endtime));
                        } else {
                            animStr = hd_.replace("xxx", item.getPath());
                            this.countText.setText(animStr);
                        }
                    } else {
                        animStr = hd.replace("xxx", item.getTag());
                        this.countText.setText(animStr);
                    }
                }
                Glide.with(this.app.getApplicationContext()).asBitmap().load(path).listener(new RequestListener<Bitmap>() {
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        loadingLayout.setVisibility(View.GONE);
                        // Returning false afterwards lets Glide still set the bitmap on the
                        // rounded image once the palette has been requested.
                        extractPalette(resource);
                        return false;
                    }

                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        loadingLayout.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(context.getResources().getString(R.string.load_image_fail_tips));
                        // Returning false lets Glide show the img_loading error drawable in the
                        // rounded image as well as the error text.
                        return false;
                    }
                }).apply(this.requestOptions).into(this.roundImageView);
            } else {
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.loadingLayout.setBackgroundResource(R.color.white);
                this.gifView.setVisibility(View.GONE);
                this.paletteLayout.setVisibility(View.GONE);
                this.imageView.setVisibility(View.VISIBLE);
                this.zoomImageView.setVisibility(View.VISIBLE);
                if (this.zoomCallback != null) {
                    this.zoomCallback.onZoomViewReady(this.zoomImageView);
                }
                // A zero count passes the path string straight to Glide; any other count wraps it
                // in a File, so the path must then name a local file.
                if (item.getCount() == 0) {
                    Glide.with(this.app.getApplicationContext()).asBitmap().load(path).listener(new RequestListener<Bitmap>() {
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // The plain image only holds the placeholder while loading; once
                            // decoded it is hidden and the zoom view shows the bitmap, shrunk to
                            // the screen size when taller than the screen.
                            loadingLayout.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                            zoomImageView.setImageBitmap(scaleBitmap(resource, RichsmileyApp.getInstance().phoneResolution_w, RichsmileyApp.getInstance().phoneResolution_h));
                            return false;
                        }

                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            loadingLayout.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(context.getResources().getString(R.string.load_image_fail_tips));
                            return false;
                        }
                    }).apply(this.requestOptions).into(this.imageView);
                } else {
                    Glide.with(this.app.getApplicationContext()).asBitmap().load(new File(path)).listener(new RequestListener<Bitmap>() {
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            loadingLayout.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                            // Same handling as the zero-count case, reading the screen size
                            // through the cached app field.
                            zoomImageView.setImageBitmap(scaleBitmap(resource, app.phoneResolution_w, app.phoneResolution_h));
                            return false;
                        }

                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            loadingLayout.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(context.getResources().getString(R.string.load_image_fail_tips));
                            return false;
                        }
                    }).apply(requestOptions).into(imageView);
                }
            }
        } catch (OutOfMemoryError e) {
            // Out of memory and any other exception thrown within this method end in the same
            // state as a Glide load failure.
            this.loadingLayout.setVisibility(View.GONE);
            this.errorText.setVisibility(View.VISIBLE);
            this.errorText.setText(this.context.getResources().getString(R.string.load_image_fail_tips));
        } catch (Exception e2) {
            this.loadingLayout.setVisibility(View.GONE);
            this.errorText.setVisibility(View.VISIBLE);
            this.errorText.setText(this.context.getResources().getString(R.string.load_image_fail_tips));
        }
    }

    // Sorts the given list in place, ascending, and returns it
    public ArrayList<Integer> sortColors(ArrayList<Integer> colors) {
        int i = 0;
        ArrayList<Integer> list = new ArrayList();
        int length = colors.size();
        // Exchange sort: each position i is compared with every later j and swapped when larger,
        // e.g. [3, 1, 2] becomes [1, 3, 2] at i = 0 and [1, 2, 3] at i = 1. A null list throws on
        // size(); an empty list comes back unchanged.
        while (i < length) {
            for (int j = i + 1; j < length; j++) {
                // Both Integers are unboxed for the comparison, so equal values are never swapped.
                if (colors.get(i) > colors.get(j)) {
                    int tmp = colors.get(i);
                    colors.set(i, colors.get(j));
                    colors.set(j, tmp);
                }
            }
            i++;
        }
        return colors;
    }

    public void extractPalette(Bitmap bitmap) {
        // The listener refills swatchColors from up to six swatches in a fixed order, skipping any
        // the palette lacks, then sorts them.
        ColorPalette.from(bitmap).generate(new ColorPalette.OnPaletteReadyListener() {
            public void onPaletteReady(ColorPalette palette) {
                if (swatchColors != null) {
                    swatchColors.clear();
                }
                ColorPalette.ColorSwatch lightVibrant = palette.getLightVibrant();
                if (lightVibrant != null) {
                    swatchColors.add(lightVibrant.getColor());
                }
                ColorPalette.ColorSwatch lightMuted = palette.getLightMuted();
                if (lightMuted != null) {
                    swatchColors.add(lightMuted.getColor());
                }
                ColorPalette.ColorSwatch vibrant = palette.getVibrant();
                if (vibrant != null) {
                    swatchColors.add(vibrant.getColor());
                }
                ColorPalette.ColorSwatch muted = palette.getMuted();
                if (muted != null) {
                    swatchColors.add(muted.getColor());
                }
                ColorPalette.ColorSwatch darkVibrant = palette.getDarkVibrant();
                if (darkVibrant != null) {
                    swatchColors.add(darkVibrant.getColor());
                }
                ColorPalette.ColorSwatch darkMuted = palette.getDarkMuted();
                if (darkMuted != null) {
                    swatchColors.add(darkMuted.getColor());
                }
                // sortColors returns the list it was given, so the field keeps pointing at the
                // same list.
                swatchColors = sortColors(swatchColors);
                // With no swatch at all nothing is sent and only a log line is written.
                if (swatchColors != null && !swatchColors.isEmpty()) {
                    // Reports the lowest color value for this item
                    Message msg = new Message();
                    // The page index in arg1 lets the owner match the reported color to this page.
                    msg.what = 17;
                    msg.obj = swatchColors.get(0);
                    msg.arg1 = index;
                    handler.sendMessage(msg);
                    return;
                }
                LogUtil.log("smallsoho", "swatch为空");
            }
        });
    }

    @SuppressLint("ResourceType")
    public void initViews() {
        this.frameContainer = rootView.findViewById(R.id.frame_container);
        this.loadingLayout = rootView.findViewById(R.id.loading_layout);
        this.hintText = rootView.findViewById(R.id.hint_text);
        this.hintText.setText(context.getResources().getString(R.string.load_progress_tips));
        this.errorText = rootView.findViewById(R.id.error_text);
        this.gifView = (GifImageView) rootView.findViewById(R.id.gif_view);
        this.paletteLayout = rootView.findViewById(R.id.palette_layout);
        this.countLayout = rootView.findViewById(R.id.count_layout);
        this.countText = rootView.findViewById(R.id.count_text);
        this.roundImageView = rootView.findViewById(R.id.round_image);
        // imagePath is still null when the constructor gets here, so the error text starts empty.
        this.errorText.setText(this.imagePath);
        this.zoomImageView = rootView.findViewById(R.id.pv);
        this.imageView = rootView.findViewById(R.id.plain_image);
        // Clicks from every view route through clickListener, whose effect depends on the view id;
        // the zoom view also gets long-press and touch events.
        this.frameContainer.setOnClickListener(this.clickListener);
        this.zoomImageView.setOnClickListener(this.clickListener);
        this.imageView.setOnClickListener(this.clickListener);
        this.zoomImageView.setOnImageTouchedListener(this.imageTouchListener);
        this.gifView.setOnClickListener(this.clickListener);
        this.roundImageView.setOnClickListener(this.clickListener);
    }

    /**
     * Loads the page's last item again, as load2 did.
     */
    public void refresh() {
        // Before the first load2, item is null and this does nothing.
        if (item != null) {
            load2(item, imagePath, index);
        }
    }

    public void release() {
    }

    // Scales the bitmap to the given size only when it is taller than that height
    public Bitmap scaleBitmap(Bitmap src, int width, int height) {
        // Width and height are scaled by separate factors, so the aspect ratio is not kept:
        // 1080x3000 into 1080x1920 gives factors 1.0 and 0.64 and a 1080x1920 result.
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // At or below the target height the same bitmap object comes back unscaled, whatever its
        // width.
        if (srcHeight <= height) {
            LogUtil.log("小于原图" + height, "===" + srcHeight);
            return src;
        }
        LogUtil.log("图片大于手机分辨率" + height, "===" + srcHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(((float) width) / ((float) srcWidth),
                ((float) height) / ((float) srcHeight));
        // The filter flag is true, so pixels are smoothed while scaling.
        return Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
    }
}
