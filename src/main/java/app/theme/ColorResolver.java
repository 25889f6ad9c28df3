package app.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads a colour resource as an ARGB value under the context's theme.
 */
public class ColorResolver {

    public static int resolve(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** Same as resolve. */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
