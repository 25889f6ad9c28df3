/*
 * Popup window that positions itself relative to a parent view. showAtTopCenter anchors it at the
 * horizontal center of the parent, shifted upward from the parent's top edge. On API 24 and above,
 * showAsDropDown resizes the popup so it reaches the bottom of the screen.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 可显示在锚点视图上方的气泡弹窗
 */
public class PopupAnchor extends PopupWindow {

    public PopupAnchor(View mMenuView, int width, int height) {
        super(mMenuView, width, height, false);
    }

    public void showAtTopCenter(Context context, View parent, int x, int y) {
        int[] location = new int[2];
        int[] anchor = new int[2];
        parent.getLocationOnScreen(location);
        anchor[0] = location[0] + parent.getWidth() / 2;
        anchor[1] = location[1];
        // For a parent at screen (100, 800) with width 300, the anchor is (250, 800) and the popup
        // opens at (250 + x, 600 + y).
        super.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, anchor[0] + x, anchor[1] - 200 + y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Height runs from the anchor's visible bottom to the screen bottom; for example, 1920
            // - 500 = 1420.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

}
