/*
 * Static helpers that read the default display's pixel metrics through WindowManager and check
 * whether an activity context is still usable. getScreenHeight takes the height from the pair
 * built by getScreenSize, while getScreenWidth reads the width directly.
 */
package app.util.display;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        // Index 1 of the size pair is the height.
        return getScreenSize(context)[1];
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }

    /** True when the context is an activity that is finishing or gone, so its views must not be touched. */
    public static boolean isActivityDestroyed(Context context) {
        // A context that is not an Activity, such as an application context, is always reported as
        // not destroyed.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }
}
