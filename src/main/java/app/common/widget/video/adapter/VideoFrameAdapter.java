/*
 * Feeds a Gallery widget with square ImageViews, one for each VideoEditInfo frame. Each view loads
 * the frame's image file through Glide with one RotateTransformation, built from the rotation
 * given to the constructor and shared by all items. setData replaces the list, with null becoming
 * empty, and redraws. Positions double as item ids.
 */
package app.common.widget.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dev.video.trim.model.VideoEditInfo;

import app.photo.picker.RotateTransformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The frames of a video as gallery items to pick a cover from, turned by the video's rotation. */
public class VideoFrameAdapter extends BaseAdapter {
    /** Side of an item in px, the size the cover screen lays the gallery out for. */
    public static final int ITEM_SIZE = 340;

    public final Context context;
    public final RequestOptions options;
    public List<VideoEditInfo> frames = new ArrayList<>();

    public VideoFrameAdapter(Context context, int rotation) {
        this.context = context;
        // The rotation is fixed per adapter; a different rotation needs a new adapter.
        this.options = new RequestOptions().transform(new RotateTransformation(context, rotation));
    }

    public void setData(List<VideoEditInfo> frames) {
        this.frames = frames == null ? new ArrayList<VideoEditInfo>() : frames;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView. Every bind resets the scale type
        // and size, so a reused view keeps no other settings.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new Gallery.LayoutParams(ITEM_SIZE, ITEM_SIZE));
        // path is read as a local file; into cancels any earlier load still running for a reused
        // view.
        Glide.with(context).load(new File(frames.get(position).path)).apply(options).into(image);
        return image;
    }
}
