/*
 * Gives every fragment shared fields filled in during the lifecycle: onAttach stores the context
 * and host, and onCreate fetches the app and session singletons, creates extraMap and then calls
 * the subclass's baseDataInit. The two skip_classView overloads share one flow: store the extras
 * map, drop the call if the last accepted navigation was too recent, build an intent whose extras
 * are strings except the "meimeide" entry, start it, then optionally finish the host and set the
 * transition. The loading dialog is created on first use and is shown or dismissed only while the
 * host is present and not finishing.
 */
package com.dev.baseClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.view.main.MainActivity;

import app.dialog.LoadingDialog;
import app.user.UserSession;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's fragments: the same session, app and navigation helpers that BaseActivity
 * gives its screens. baseDataInit runs in onCreate, before onCreateView, with context and the host
 * activity already set.
 */
public abstract class BaseFragment extends Fragment {
    public Context context;
    /** The host activity, set when the fragment is attached. */
    public Activity mActivity;
    /** The host when it is the main screen (the tabs' fragments), else null. */
    public MainActivity mainActivity;
    public UserSession acc;
    public RichsmileyApp app;
    /** The fragment's view, inflated by the subclass in onCreateView. */
    public View rootView;
    public Map<String, Object> extraMap;
    /** Transition style of the next navigation: 0 slides forward, anything else closes. */
    public int aminStyle = 0;
    /**
     * Time of the last accepted navigation in ms; 0 lets the first one through.
     */
    public long lastClickTime = 0;
    /** Page number of the next list request, 1 for the first page. */
    public int startIndex = 1;
    private LoadingDialog mbProgress;

    /**
     * Runs from onCreate, before any view of the fragment exists.
     */
    public abstract void baseDataInit();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mActivity = getActivity();
        // Stays null for any other host, so subclasses check it before use.
        if (mActivity instanceof MainActivity) {
            mainActivity = (MainActivity) mActivity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = RichsmileyApp.getInstance();
        acc = UserSession.getInstance();
        // A new empty map on each creation; skip_classView later replaces it with the map it is
        // given.
        extraMap = new HashMap<String, Object>();
        baseDataInit();
    }

    public Map<String, Object> getExtraMap() {
        // Created again if it is read before onCreate or after a null map was passed to
        // skip_classView.
        if (extraMap == null) {
            extraMap = new HashMap<String, Object>();
        }
        return extraMap;
    }

    public void setAminStyle(int aminStyle) {
        this.aminStyle = aminStyle;
    }

    /**
     * Opens clazz with maps as extras (as BaseActivity.putExtra does) and a result request code
     * the fragment's onActivityResult receives; -1 asks for no result. isFinish also finishes the
     * host activity. A second navigation within 1000 ms is ignored.
     */
    public void skip_classView(Class<?> clazz, Map<String, Object> maps, boolean isFinish, int requestCode) {
        // Stored even when the navigation is then dropped as too fast.
        extraMap = maps;
        if (isTooFast()) {
            return;
        }
        // Failures to start, such as an unknown activity or a "meimeide" value that is not
        // Serializable, are printed and swallowed.
        try {
            startActivityForResult(buildIntent(clazz, maps), requestCode);
            afterSkip(isFinish);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens clazz with maps as extras; isFinish also finishes the host activity. forResult starts
     * it for a result (request code 0) that reaches this fragment's onActivityResult.
     */
    public void skip_classView(Class<?> clazz, Map<String, Object> maps, boolean isFinish, boolean forResult) {
        extraMap = maps;
        if (isTooFast()) {
            return;
        }
        try {
            Intent intent = buildIntent(clazz, maps);
            if (forResult) {
                startActivityForResult(intent, 0);
            } else {
                startActivity(intent);
            }
            afterSkip(isFinish);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isTooFast() {
        long now = System.currentTimeMillis();
        // A clock that went backwards (now < lastClickTime) never counts as too fast. With the
        // last accepted call at 5000 ms and a 1000 ms limit, a call at 5800 is dropped and one at
        // 6200 is accepted and recorded.
        if (now - lastClickTime <= BaseActivity.MIN_DOUBLE_CLICK_TIME && now >= lastClickTime) {
            Log.e("skip_classView", "---忽略多次快速点击---");
            return true;
        }
        // Only an accepted navigation moves the time, so dropped taps do not extend the wait.
        lastClickTime = now;
        return false;
    }

    private Intent buildIntent(Class<?> clazz, Map<String, Object> maps) {
        Intent intent = new Intent(getActivity(), clazz);
        if (maps != null) {
            for (Map.Entry<String, Object> entry : maps.entrySet()) {
                // Entries with a null key or value are left out of the intent.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                // Same rule as BaseActivity.putExtra: only "meimeide" travels as an object.
                if (entry.getKey().equals("meimeide")) {
                    intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
                } else {
                    // All other values arrive as their toString text, so the target reads them as
                    // strings.
                    intent.putExtra(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        return intent;
    }

    private void afterSkip(boolean isFinish) {
        Activity activity = getActivity();
        // Without a host there is nothing to finish or animate.
        if (activity == null) {
            return;
        }
        if (isFinish) {
            activity.finish();
        }
        // overridePendingTransition applies to the transition just started by startActivity or
        // finish, so it must follow them.
        if (aminStyle == 0) {
            activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
        } else {
            activity.overridePendingTransition(R.anim.slide_left_close, R.anim.slide_right_close);
        }
    }

    /** Shows the progress dialog with msg; one dialog per fragment, reused. */
    public void showMbProgress(String msg) {
        try {
            if (mbProgress == null) {
                mbProgress = new LoadingDialog(getActivity(), false);
            }
            Activity activity = getActivity();
            // Showing a dialog on a finishing activity can fail, so the show is skipped then; the
            // try also catches failures while creating or showing it.
            if (activity != null && !activity.isFinishing()) {
                mbProgress.showMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dissMbProgress() {
        Activity activity = getActivity();
        // Skipped when no dialog was ever created or the host is gone or finishing.
        if (mbProgress != null && activity != null && !activity.isFinishing()) {
            mbProgress.dismiss();
        }
    }
}
