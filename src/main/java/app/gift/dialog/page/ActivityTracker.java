package app.gift.dialog.page;

import android.app.Activity;

import com.dev.baseClass.RichsmileyApp;

/**
 * The activity in front: the one last resumed, else the newest of the app's open activities.
 */
public class ActivityTracker {

    public static Activity current() {
        if (RichsmileyApp.curActivity != null && !RichsmileyApp.curActivity.isFinishing()) {
            return RichsmileyApp.curActivity;
        }
        RichsmileyApp app = RichsmileyApp.getInstance();
        if (app == null || app.queueList.isEmpty()) {
            return RichsmileyApp.curActivity;
        }
        return app.queueList.get(app.queueList.size() - 1);
    }
}
