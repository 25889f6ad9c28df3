/*
 * Opens the file with MediaMetadataRetriever on each call and returns its duration metadata. It
 * falls back to "0" for missing metadata or an unreadable path, and the retriever is released in
 * every case.
 */
package common.base.media.trim.util;

import android.media.MediaMetadataRetriever;

/** Reads facts about a video file. */
public class VideoExtractor {
    public final String path;

    public VideoExtractor(String path) {
        this.path = path;
    }

    /** Length of the video in ms, as text; "0" when the file cannot be read. */
    public String getDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // extractMetadata gives null when the key is absent.
            return duration == null ? "0" : duration;
        } catch (RuntimeException e) {
            return "0";
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to free
            }
        }
    }
}
