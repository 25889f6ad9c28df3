/*
 * Compresses picture files off the main thread and records when pages are left. compress builds a
 * timestamped target name on the caller's thread, then queues writeCompressed on a single daemon
 * worker. The worker reads the bounds, picks a power-of-two sample size, scales and rotates using
 * rotationOf, and writes a JPEG. The target path is then posted to the callback through a
 * main-looper Handler, whether or not the write succeeded. Because the worker is single-threaded,
 * compressions run one at a time in the order they were submitted. recordPageExit keeps only the
 * latest exit time for each page, in a map guarded by its own lock.
 */
package app.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import app.config.AppConfig;
import app.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shrinks pictures before they are uploaded, and notes when pages are left.
 */
public class FlowStatistics {

    public interface CompressCallback {
        /**
         * path is the compressed copy; it does not exist when the picture could not be read.
         */
        void result(String path);
    }

    private static final String TAG = "FlowStatistics";
    /** Longest side of a compressed picture, in pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /**
     * One daemon worker thread, so compressions are serialized and a queued job does not keep the
     * process alive on its own.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "FlowStatistics-compress");
        t.setDaemon(true);
        return t;
    });
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread called
     * compress.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A plain HashMap shared by all callers; every access must lock on the map itself, as
     * recordPageExit does.
     */
    private static final Map<String, Long> PAGE_EXITS = new HashMap<>();

    /**
     * Writes a JPEG copy of the picture at path, at most MAX_SIDE pixels on its longest side and
     * turned upright, into AppConfig.tempDir + dir, and hands its path to the callback on the main
     * thread.
     */
    public static void compress(Context context, String dir, final String path, final CompressCallback callback) {
        File folder = new File(AppConfig.tempDir + dir);
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Drops the extension only when the dot is past index 0 and adds the time, e.g.
        // "IMG_1.png" becomes "IMG_1_<millis>.jpg", while ".nomedia" keeps its whole name; the
        // output is always named .jpg whatever the input format.
        final File target = new File(folder, (dot > 0 ? name.substring(0, dot) : name)
                + "_" + System.currentTimeMillis() + ".jpg");
        EXECUTOR.execute(() -> {
            try {
                // Any IOException or RuntimeException from decoding or writing is caught, so the
                // worker thread survives a bad file and later jobs still run.
                writeCompressed(path, target);
            } catch (IOException | RuntimeException e) {
                LogUtil.error(TAG, "compress of " + path + " failed: " + e);
                // Removes a partly written file so that, on failure, the path handed to the
                // callback names no file.
                target.delete();
            }
            // Posted after the try, so the callback runs exactly once on success and on failure
            // alike, and always on the main thread.
            MAIN.post(() -> callback.result(target.getPath()));
        });
    }

    public static void compressImage(Context context, String dir, String path, CompressCallback callback) {
        compress(context, dir, path, callback);
    }

    /**
     * Notes the time the page was left.
     */
    public static void recordPageExit(String page) {
        long now = System.currentTimeMillis();
        synchronized (PAGE_EXITS) {
            PAGE_EXITS.put(page, now);
        }
        LogUtil.log(TAG, "page " + page + " left at " + now);
    }

    private static void writeCompressed(String path, File target) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels; a width or height of
        // 0 or less means the decoder could not read the file.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size only while the next halving still leaves the longest side at or
        // above MAX_SIDE, so the decoded bitmap is never smaller than MAX_SIDE when the source is
        // larger. Example: at 4000 px, 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000 < 1280
        // stops, so it decodes at about 2000 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A null result can still occur after the bounds pass succeeded, so it is checked
        // separately.
        if (bitmap == null) {
            throw new IOException("not a picture");
        }
        Matrix matrix = new Matrix();
        // An exact final scale continues the example: 1280/2000 = 0.64 turns 2000 px into 1280 px.
        // Taking the min with 1 never enlarges a picture that is already small.
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        // The rotation is applied after the scale, and rotation does not change the longest side,
        // so MAX_SIDE holds either way; the filter flag in createBitmap smooths the resampling.
        matrix.postRotate(rotationOf(path));
        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File folder = target.getParentFile();
        // The folder is created only here, on the worker, just before writing; failing to create
        // it raises an IOException, so compress deletes the target and still calls back.
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        try (OutputStream os = new FileOutputStream(target)) {
            // A false return from the encoder is turned into an exception, so it takes the same
            // failure path as a write error.
            if (!out.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os)) {
                throw new IOException("JPEG encoding failed");
            }
        }
    }

    /** Degrees the picture must turn to stand upright, from its EXIF orientation. */
    private static int rotationOf(String path) {
        try {
            // Only the three plain rotations map to degrees. Mirrored orientations, a missing tag
            // and a file whose EXIF cannot be read all give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
