/*
 * Runs on its own thread and opens the video once with MediaMetadataRetriever. For each sample
 * time it grabs a frame, crops and scales it with cropScale, writes it with save and posts it to
 * the handler. A frame that cannot be grabbed or saved is skipped without a message. MSG_DONE is
 * posted from the finally block, so the receiver always gets it, even for count 0 or an unreadable
 * file. Bitmaps are recycled inside the loop, so only the saved files outlive it.
 */
package common.base.media.trim.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

import com.dev.video.trim.model.VideoEditInfo;

import app.video.trim.util.FilePathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes count frames, evenly spread from startMs to endMs, out of a video, scales each to
 * width x height (cropping the middle) and saves it into outputDir as "frame_<time>.jpg". Each
 * frame goes to the handler as message 0 with a VideoEditInfo; message 1 follows the last one.
 */
public class FrameExtractThread extends Thread {
    public static final int MSG_FRAME = 0;
    public static final int MSG_DONE = 1;

    public final int width;
    public final int height;
    public final Handler handler;
    public final String videoPath;
    public final String outputDir;
    public final long startMs;
    public final long endMs;
    public final int count;

    public FrameExtractThread(int width, int height, Handler handler, String videoPath, String outputDir,
                              long startMs, long endMs, int count) {
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.videoPath = videoPath;
        this.outputDir = outputDir;
        this.startMs = startMs;
        this.endMs = endMs;
        this.count = count;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Integer division: startMs 0, endMs 10000 and count 10 give step 1000 and times 0,
            // 1000 … 9000, so endMs itself is never sampled; count 0 skips the loop.
            long step = count > 0 ? (endMs - startMs) / count : 0;
            for (int i = 0; i < count; i++) {
                long time = startMs + i * step;
                // getFrameAtTime takes microseconds. OPTION_CLOSEST_SYNC returns the nearest sync
                // frame, so the picture can come from a nearby time while the file name and the
                // message keep the requested time.
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                Bitmap thumb = cropScale(frame, width, height);
                File file = new File(outputDir, FilePathUtils.FRAME_PREFIX + time + FilePathUtils.FRAME_SUFFIX);
                if (save(thumb, file)) {
                    handler.obtainMessage(MSG_FRAME, new VideoEditInfo(file.getPath(), time)).sendToTarget();
                }
                // cropScale hands back the frame itself when width or height is not positive; this
                // check keeps that bitmap from being recycled twice.
                if (thumb != frame) {
                    thumb.recycle();
                }
                frame.recycle();
            }
        } catch (RuntimeException e) {
            // an unreadable video gives no frames
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to free
            }
            handler.sendEmptyMessage(MSG_DONE);
        }
    }

    private static Bitmap cropScale(Bitmap source, int width, int height) {
        if (width <= 0 || height <= 0) {
            return source;
        }
        // The larger ratio makes the scaled crop cover the whole target. A 1280x720 source into
        // 100x100 gives scale 0.139 and a 720x720 crop from x 280, y 0, which is then scaled to
        // 100x100.
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        int cropW = Math.min(source.getWidth(), Math.round(width / scale));
        int cropH = Math.min(source.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropW) / 2,
                (source.getHeight() - cropH) / 2, Math.max(cropW, 1), Math.max(cropH, 1));
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
        // Either Android call may return its input unchanged, so cropped is recycled only when it
        // is an extra bitmap of its own.
        if (cropped != source && cropped != scaled) {
            cropped.recycle();
        }
        return scaled;
    }

    private static boolean save(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG at quality 85; a missing output folder throws from the stream constructor
                // and ends as false.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
