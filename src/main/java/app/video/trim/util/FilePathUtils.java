package app.video.trim.util;

import android.content.Context;

import com.dev.video.trim.model.VideoEditInfo;

import app.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The folder of the frames taken from the video being edited. Frame files are named
 * "frame_<time in ms>.jpg" (see FrameExtractThread).
 */
public class FilePathUtils {
    public static final String FRAME_PREFIX = "frame_";
    public static final String FRAME_SUFFIX = ".jpg";
    private static final String THUMBNAIL_DIR = AppConfig.basePath + "thumbnails";

    /** The frame folder, created when missing. */
    public static String getThumbnailDir(Context context) {
        File dir = new File(THUMBNAIL_DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /** The frames in the folder, in the order of their times. */
    public static List<VideoEditInfo> loadVideos() {
        List<VideoEditInfo> frames = new ArrayList<>();
        File[] files = new File(THUMBNAIL_DIR).listFiles();
        if (files == null) {
            return frames;
        }
        for (File file : files) {
            String name = file.getName();
            if (!file.isFile() || !name.startsWith(FRAME_PREFIX) || !name.endsWith(FRAME_SUFFIX)) {
                continue;
            }
            try {
                long time = Long.parseLong(name.substring(FRAME_PREFIX.length(), name.length() - FRAME_SUFFIX.length()));
                frames.add(new VideoEditInfo(file.getPath(), time));
            } catch (NumberFormatException e) {
                // not a frame file
            }
        }
        Collections.sort(frames, new Comparator<VideoEditInfo>() {
            @Override
            public int compare(VideoEditInfo a, VideoEditInfo b) {
                return Long.compare(a.time, b.time);
            }
        });
        return frames;
    }

    /** Deletes the files of the frame folder that are not among keep (frames of earlier videos). */
    public static void cleanupThumbnails(List<VideoEditInfo> keep) {
        Set<String> kept = new HashSet<>();
        for (VideoEditInfo info : keep) {
            kept.add(new File(info.path).getAbsolutePath());
        }
        File[] files = new File(THUMBNAIL_DIR).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !kept.contains(file.getAbsolutePath())) {
                file.delete();
            }
        }
    }
}
