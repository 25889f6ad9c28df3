/*
 * Sets up swipe-to-go-back for one activity. onActivityCreate must run first: it clears the window
 * and decor backgrounds, creates the SwipeBackLayout and ties its scroll state to the activity's
 * translucency. onPostActivityCreate then attaches the layout, and findViewById and
 * getSwipeBackLayout read through it. Translucency only changes on API 30 and up, and only when it
 * differs from the last value set.
 */
package thirdparty.swipeback.lib.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;

import com.example.swipe.SwipeBackLayout;

/**
 * Gives an activity a {@link SwipeBackLayout}: call {@link #onActivityCreate} from onCreate and
 * {@link #onPostActivityCreate} from onPostCreate, which wraps the decor view's content.
 */
public class SwipeBackHelper {
    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;
    /**
     * Last value passed to Activity.setTranslucent, so repeated scroll events of one state make no
     * further calls; stays false below API 30.
     */
    private boolean mTranslucent;

    public SwipeBackHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Makes the window transparent (the layout gives the content the window background instead)
     * and creates the layout. Once a drag starts the activity is made translucent, so the screen
     * below shows through, and opaque again when the content has settled back in place.
     */
    public void onActivityCreate() {
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With both the window and decor backgrounds gone, nothing opaque sits behind the layout,
        // so a translucent activity shows the one below.
        mActivity.getWindow().getDecorView().setBackground(null);
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
        mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
                // Only the idle state with the content fully back at 0 turns translucency off.
                // Idle at a percent above zero, as after the content was swiped away, leaves the
                // activity translucent.
                if (state == 1) {
                    setTranslucent(true);
                } else if (state == 0 && scrollPercent == 0) {
                    setTranslucent(false);
                }
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
            }

            @Override
            public void onScrollOverThreshold() {
            }
        });
    }

    private void setTranslucent(boolean translucent) {
        // Activity.setTranslucent is public from API 30.
        if (translucent != mTranslucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mTranslucent = translucent;
            mActivity.setTranslucent(translucent);
        }
    }

    public void onPostActivityCreate() {
        // Needs onActivityCreate to have run first; otherwise mSwipeBackLayout is null and this
        // throws.
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    public View findViewById(int id) {
        // Before onActivityCreate there is no layout, so lookups return null.
        if (mSwipeBackLayout != null) {
            return mSwipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
