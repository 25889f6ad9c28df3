/*
 * Supplies list or grid cells for a set of emoticon items in one of two modes. Mode 0 decodes each
 * item's bundled image from the emoticons asset folder every time a cell is bound. Any other mode
 * passes the item's URL to Glide, with one shared placeholder and error image. Each cell keeps a
 * holder in its view tag, so recycled views skip the view lookups.
 */
package app.chat.input;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.PhoneScaleUtils;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;

import java.io.InputStream;
import java.util.ArrayList;

public class EmoticonAdapter extends BaseAdapter {

    public Context context;
    /**
     * Chooses both the cell layout and the image source in getView. It must stay fixed while views
     * are recycled, because a recycled view's tag is cast to the holder type of the current mode.
     */
    public int mode;

    public LayoutInflater inflater;
    public RequestOptions options;

    public ArrayList<EmoticonItem> items;

    public EmoticonAdapter(Context context, int mode, ArrayList<EmoticonItem> items, int limit, OnEmoticonPickListener listener) {
        this.context = context;
        this.mode = mode;
        this.items = items;

        RichsmileyApp.getInstance();
        inflater = LayoutInflater.from(this.context);
        // Shared by every Glide load in this adapter. It decodes in full 32-bit colour and shows
        // the same default drawable while loading, for a null URL and after a failed load.
        this.options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.drawable.icon_default_300_150)
                .fallback(R.drawable.icon_default_300_150)
                .error(R.drawable.icon_default_300_150);
    }

    /**
     * Reads and decodes the asset on the calling thread, so mode 0 does one synchronous decode per
     * bound cell. The stream is closed after decoding, and a failed open is only logged.
     */
    public final Bitmap loadAssetBitmap(String name) {
        AssetManager assets = context.getAssets();
        InputStream is = null;

        try {
            is = assets.open("emoticons/" + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public EmoticonItem getItem(int index) {
        return this.items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Uses the list position as the id, so ids follow positions rather than items when the
        // list changes.
        return index;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        if (mode == 0) {
            SimpleHolder holder = null;

            // A new view gets a holder, and the holder stores itself as the view's tag. A recycled
            // view reuses the holder already in its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.adapter_emoticon_item, null);
                holder = new SimpleHolder(view);
            } else {
                holder = (SimpleHolder) view.getTag();
            }

            String url = items.get(index).getUrl();
            // In this mode the item's url is a file name under the emoticons asset folder, not a
            // web address.
            holder.imageView.setImageBitmap(this.loadAssetBitmap(url));
        } else {
            ImageHolder holder = null;

            if (view == null) {
                view = inflater.inflate(R.layout.adapter_emoticon_image, null);
                holder = new ImageHolder(view);
            } else {
                holder = (ImageHolder) view.getTag();
            }

            String url = items.get(index).getUrl();
            // Glide replaces any earlier request on the same target view, so a recycled thumbnail
            // does not keep loading the previous item's image.
            Glide.with(this.context)
                    .load(url)
                    .apply(this.options)
                    .into(holder.thumbnail);
        }

        return view;
    }

    public interface OnEmoticonPickListener {
        void onItemPicked(int from, String value, String extra, EmoticonItem detail);
    }

    public class SimpleHolder {
        public ImageView imageView;

        public SimpleHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.imageView);

            view.setTag(this);
        }
    }

    public class ImageHolder {
        public CustomRoundAngleImageView thumbnail;

        public ImageHolder(View view) {
            thumbnail = (CustomRoundAngleImageView) view.findViewById(R.id.thumbnail);
            // Runs only when a view is first inflated, so recycled views keep the adjusted height.
            this.adjustHeight();

            view.setTag(this);
        }

        public void adjustHeight() {
            // The cast requires the thumbnail's parent in adapter_emoticon_image to be a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.thumbnail.getLayoutParams();
            // The height comes from PhoneScaleUtils for a base value of 65. The width is left as
            // the layout sets it.
            int height = PhoneScaleUtils.getInstance().getViewHeight(context, 65);
            params.height = height;

            this.thumbnail.setLayoutParams(params);
        }
    }
}
