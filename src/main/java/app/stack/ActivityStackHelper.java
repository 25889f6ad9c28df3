package app.stack;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Work done for a screen that goes back to the one before it.
 */
public class ActivityStackHelper {

    private static final ActivityStackHelper INSTANCE = new ActivityStackHelper();

    public static ActivityStackHelper getInstance() {
        return INSTANCE;
    }

    /** Closes the soft keyboard of the screen that is left, so that it does not stay over the next one. */
    public void onBack(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
