package com.dev.baseClass;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Status bar helper of a screen. The usual sequence is: style the top view (it is padded by the
 * status bar height and given the bar's background), make the status bar transparent, and turn
 * off fitsSystemWindows so the content is laid out under the bar.
 */
public class CqNav {
    private final Activity activity;
    /** Top padding of each styled view before the status bar height was added. */
    private final Map<View, Integer> basePaddingTop = new WeakHashMap<>();

    public CqNav(Activity activity) {
        this.activity = activity;
    }

    /** Pads the top view by the status bar height, so its content starts below the bar. */
    public void accTopViewsetStatusH(View view) {
        int statusBarHeight = getStatusBarHeight(activity);
        Integer base = basePaddingTop.get(view);
        if (base == null) {
            // First time: a fixed height grows by the bar too, so the content keeps its room.
            base = view.getPaddingTop();
            basePaddingTop.put(view, base);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += statusBarHeight;
                view.setLayoutParams(lp);
            }
        }
        view.setPadding(view.getPaddingLeft(), base + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Pads the top view by the status bar height and paints that band, under the bar, in the colour;
     * the rest of the view keeps its own background.
     */
    public void accTopViewsetStatusStyle(View view, int color) {
        accTopViewsetStatusH(view);
        Drawable own = view.getBackground();
        LayerDrawable background = new LayerDrawable(own == null
                ? new Drawable[]{new ColorDrawable(color)}
                : new Drawable[]{own, new ColorDrawable(color)});
        int band = background.getNumberOfLayers() - 1;
        background.setLayerGravity(band, Gravity.TOP | Gravity.FILL_HORIZONTAL);
        background.setLayerHeight(band, getStatusBarHeight(activity));
        view.setBackground(background);
    }

    /**
     * Pads the top view by the status bar height and gives it the drawable or colour resource as
     * background. A value that names no resource (callers pass a colour) paints only the band under
     * the bar, as accTopViewsetStatusStyle does.
     */
    public void accTopViewsetStatusStyleResource(View view, int resId) {
        if (isColor(resId)) {
            accTopViewsetStatusStyle(view, resId);
            return;
        }
        accTopViewsetStatusH(view);
        view.setBackground(drawableOf(resId));
    }

    /**
     * Pads the top view by the status bar height and gives it a background of three layers: the
     * title background, the status bar band at the top and a one pixel line at the bottom.
     */
    public void accTopViewsetStatusStyleResource(View view, int titleBgResId, int statusBarResId, int lineResId) {
        accTopViewsetStatusH(view);
        LayerDrawable background = new LayerDrawable(new Drawable[]{
                drawableOf(titleBgResId), drawableOf(statusBarResId), drawableOf(lineResId)});
        background.setLayerGravity(1, Gravity.TOP | Gravity.FILL_HORIZONTAL);
        background.setLayerHeight(1, getStatusBarHeight(activity));
        background.setLayerGravity(2, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        background.setLayerHeight(2, 1);
        view.setBackground(background);
    }

    private Drawable drawableOf(int resOrColor) {
        if (isColor(resOrColor)) {
            return new ColorDrawable(resOrColor);
        }
        return ContextCompat.getDrawable(activity, resOrColor);
    }

    /** True when the value names no resource, so the caller passed a colour. */
    private boolean isColor(int resOrColor) {
        try {
            activity.getResources().getResourceName(resOrColor);
            return false;
        } catch (Resources.NotFoundException e) {
            return true;
        }
    }

    /** Fully transparent status bar with the content laid out under it. */
    public void setStatusBarFullTransparent() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Semi-transparent (system scrim) status bar with the content laid out under it. */
    public void setHalfTransparent() {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Sets fitsSystemWindows on the root of the content view, i.e. whether it leaves room for the bars. */
    public void setFitSystemWindow(boolean fitSystemWindow) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fitSystemWindow);
            root.requestApplyInsets();
        }
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * @param dark true for dark status bar icons (for a light background), false for light icons
     */
    public void setLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
