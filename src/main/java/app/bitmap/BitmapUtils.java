/*
 * Works out the pixel size an image view should be decoded to. computeTargetSize returns the
 * caller's width and height when both are positive. Otherwise it fills each axis separately, first
 * from the layout params or the measured size, then from the view's max-size fields read by
 * reflection, and finally from the screen size. The screen size is computed once from the first
 * Context passed and kept in a static field that every caller shares.
 */
package app.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.bitmap.core.ImageSize;

import java.lang.reflect.Field;

public class BitmapUtils {

    public static ImageSize screenSize;

    // Reads a private int field of ImageView (such as mMaxWidth) through reflection
    public static int getReflectedIntField(Object object, String fieldName) {
        int retVal = 0;
        // Any object that is not an ImageView, and any reflection failure, falls through to a
        // result of 0.
        if (object instanceof ImageView) {
            try {
                Field field = ImageView.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                int fieldValue = (Integer) field.get(object);
                // A value of 0 or less, and Integer.MAX_VALUE (no limit set), both count as unset
                // and give 0, which callers read as unknown.
                if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                    retVal = fieldValue;
                }
            } catch (Throwable e) {
            }
        }
        return retVal;
    }

    public static ImageSize getScreenSize(Context context) {
        // The value is computed only once; later calls ignore their context and return the first
        // metrics read.
        if (screenSize == null) {
            DisplayMetrics displayMetrics = context.getResources()
                    .getDisplayMetrics();
            screenSize = new ImageSize(displayMetrics.widthPixels,
                    displayMetrics.heightPixels);
        }
        return screenSize;
    }

    public static ImageSize computeTargetSize(View imageView, int _layoutWidth, int _layoutHeight) {

        int width = _layoutWidth;
        int height = _layoutHeight;
        int layoutWidth = _layoutWidth;
        int layoutHeight = _layoutHeight;

        // Both must be positive to short-circuit. A lone positive value is only a starting point:
        // with 200 by 0 passed and params.width 300, the width becomes 300.
        if (layoutWidth > 0 && layoutHeight > 0) {
            return new ImageSize(layoutWidth, layoutHeight);
        }

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                width = params.width;
            } else if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = imageView.getWidth();
            }
            if (params.height > 0) {
                height = params.height;
            } else if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = imageView.getHeight();
            }
        }

        if (width <= 0) {
            width = getReflectedIntField(imageView, "mMaxWidth");
        }
        if (height <= 0) {
            height = getReflectedIntField(imageView, "mMaxHeight");
        }

        // This is reached for every call that did not short-circuit, so the screen size is cached
        // even when it is not needed.
        ImageSize screenSize = getScreenSize(imageView.getContext());

        if (width <= 0) {
            width = screenSize.getWidth();
        }

        if (height <= 0) {
            height = screenSize.getHeight();
        }

        return new ImageSize(width, height);
    }
}
