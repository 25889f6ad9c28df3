/*
 * Glide bitmap transformation that rotates each decoded image by a fixed number of degrees set at
 * construction.
 */
package app.photo.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RotateTransformation  extends BitmapTransformation {
    public float degrees=0;
    public RotateTransformation(Context context, float degrees) {
        this.degrees=degrees;
    }
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The whole source bitmap is copied through the rotation matrix with filtering on.
        // outWidth and outHeight are not used, so a 90-degree rotation swaps width and height.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

}
