/*
 * Hands the screen-size request on to ScreenUtils unchanged, for callers in the media screens.
 */
package app.base.media.screen;

import android.content.Context;

import app.util.display.ScreenUtils;

public class ScreenUtil {

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        return ScreenUtils.getScreenSize(context);
    }
}
