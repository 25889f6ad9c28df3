/*
 * Sets up a themed Dialog's window and shows a view the caller built. setGravity only stores the
 * placement, while setAnimation and setBackgroundColorRes change the window at once. showView
 * applies the placement and the offsets to the window attributes after setting the content and
 * before show, so each call reapplies size and gravity.
 */
package com.dev.mbprogress;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog that shows a view the caller inflates. Callers pick a placement (DIALOG_GRAVITY) and a
 * window animation before showing, then show the view with showView(view, x, y). Size changes
 * made by the caller after showView override the size applied here.
 */
public class MbDialog extends Dialog {

    /**
     * CENTER_XY: centred, wrap-content window, the theme dims what is behind.
     * CENTER_XY_NOA: centred, wrap-content window, nothing behind is dimmed.
     * CENTER_FULL: the window fills the screen.
     */
    public enum DIALOG_GRAVITY {
        CENTER_XY,
        CENTER_XY_NOA,
        CENTER_FULL
    }

    /**
     * CENTER_XY unless setGravity picks another placement.
     */
    private DIALOG_GRAVITY dialogGravity = DIALOG_GRAVITY.CENTER_XY;

    /**
     * cancelable decides whether the back key (and, per the theme, a touch outside) closes it.
     */
    public MbDialog(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        setCancelable(cancelable);
    }

    /** Stored and applied to the window by showView. */
    public void setGravity(DIALOG_GRAVITY gravity) {
        dialogGravity = gravity;
    }

    /** Window animation style resource; 0 turns the window animations off. */
    public void setAnimation(int animStyle) {
        // Works before show, because a Dialog creates its window in its constructor.
        getWindow().setWindowAnimations(animStyle);
    }

    /** Window background colour, from a colour resource. */
    public void setBackgroundColorRes(int colorResId) {
        getWindow().setBackgroundDrawableResource(colorResId);
    }

    /**
     * Sets view as the content, places the window by the gravity at offset x, y and shows it.
     */
    public void showView(View view, int x, int y) {
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // x and y shift the window from where its gravity puts it; with CENTER gravity, (0, 0) is
        // dead centre.
        lp.x = x;
        lp.y = y;
        if (dialogGravity == DIALOG_GRAVITY.CENTER_FULL) {
            lp.gravity = Gravity.FILL;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // Written back after the edits, since changing the fetched attributes alone does not
        // update the window.
        window.setAttributes(lp);
        if (dialogGravity == DIALOG_GRAVITY.CENTER_XY_NOA) {
            // The flag is only cleared here and never set: the other placements keep whatever
            // dimming the theme gives.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // show runs after the attributes are set, so the first frame already has the chosen size
        // and placement.
        show();
    }
}
