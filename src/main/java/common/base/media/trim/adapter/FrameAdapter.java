/*
 * Shows video frames as fixed-width image cells. addFrame appends one entry and notifies just that
 * position, and each bound cell loads its frame from the file path with Glide.
 */
package common.base.media.trim.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dev.video.trim.model.VideoEditInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The strip of frames of a video being trimmed; frames are added as they are taken. */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    public final Context context;
    public final int itemWidth;
    public final List<VideoEditInfo> frames = new ArrayList<>();

    public FrameAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    public void addFrame(VideoEditInfo info) {
        frames.add(info);
        // Only the new last position is announced, so cells already shown are not bound again.
        notifyItemInserted(frames.size() - 1);
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Every cell has the width given to the constructor and fills its parent's height;
        // CENTER_CROP crops each frame to fit.
        image.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FrameHolder(image);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        // Each bind starts a new Glide load into the reused ImageView, so a recycled cell shows
        // its new frame.
        Glide.with(context).load(new File(frames.get(position).path)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public static class FrameHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public FrameHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
