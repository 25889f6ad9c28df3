/*
 * Helpers for the picture screens that blur a bitmap, decode a file at reduced size, rotate it and
 * save it as a JPEG. decodeBitmapRotated builds on decodeBitmap. saveBitmap writes any bitmap into
 * a time-named file under the temp folder and returns an empty string instead of throwing. The
 * class keeps no state, and each method works only on its arguments.
 */
package app.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import app.config.AppConfig;
import app.util.LogUtil;

import jp.wasabeef.glide.transformations.internal.FastBlur;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Blurs, reads and writes bitmaps for the picture screens.
 */
public class ImageBlurUtils {

    /** Longest side of a decoded picture, in pixels. */
    private static final int MAX_SIDE = 2048;

    /**
     * A blurred copy of bitmap (radius in pixels, at least 1); bitmap itself is left as it is.
     * The context is not needed.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        // Works on a mutable ARGB_8888 copy, so the caller's bitmap is never changed, whatever its
        // config; a radius below 1 is raised to 1.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        return FastBlur.blur(copy, Math.max(1, radius), true);
    }

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        return blur(context, bitmap, radius);
    }

    /**
     * The picture at path, shrunk by powers of two while its longest side exceeds MAX_SIDE; null
     * when it cannot be read.
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Stops as soon as the longest side fits. Example: at 5000 px, sample 1 gives 5000 > 2048,
        // sample 2 gives 2500 > 2048, and sample 4 gives 1250 ≤ 2048, so the sample size is 4.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        // Can still return null when the full decode fails after the bounds pass succeeded.
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmap(String path) {
        return decodeBitmap(path);
    }

    /**
     * decodeBitmap turned clockwise by degrees; null when the picture cannot be read.
     */
    public static Bitmap decodeBitmapRotated(String path, int degrees) {
        Bitmap bitmap = decodeBitmap(path);
        // 0 and any multiple of 360, negative ones included, return the decoded bitmap itself
        // rather than a copy.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotating by 90 or 270 degrees swaps the width and height of the new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes bitmap as a JPEG into AppConfig.tempDir + dir and returns the file's path, or ""
     * when bitmap is null or the file cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, String dir) {
        if (bitmap == null) {
            return "";
        }
        File folder = new File(AppConfig.tempDir + dir);
        // The name comes from the current time only, so the source picture's name plays no part.
        File file = new File(folder, "clip_" + System.currentTimeMillis() + ".jpg");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            LogUtil.error("ImageBlurUtils", "cannot create " + folder);
            return "";
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality is fixed at 90. A false return from compress falls through to the delete
            // below, and the method returns "".
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return file.getPath();
            }
        } catch (IOException e) {
            LogUtil.error("ImageBlurUtils", "cannot write " + file + ": " + e);
        }
        // Reached both on a write exception and on a failed encode, so a partial file never stays
        // behind with an empty result.
        file.delete();
        return "";
    }
}
