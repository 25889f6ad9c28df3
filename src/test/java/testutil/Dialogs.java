/*
 * Finds the dialogs Robolectric has shown and acts on them as a user would. showing scans every
 * shown dialog in order and keeps the last one that is still showing and holds the visible view,
 * so later dialogs win. text reads a view through showing. tap searches a dialog's decor view
 * depth first for a visible button with the label and fails the test when none is found.
 */
package testutil;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** The dialogs on show, as the user sees them. */
public final class Dialogs {

    private Dialogs() {
    }

    /** The newest dialog on show that holds a visible view viewId, or null. */
    public static Dialog showing(int viewId) {
        Dialog found = null;
        // Does not stop at the first match; the last match in this list is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(viewId) : null;
            // isShown requires the view and all its parents to be visible.
            if (view != null && view.isShown()) {
                found = dialog;
            }
        }
        return found;
    }

    /** The text of a view of the newest dialog that holds it. */
    public static String text(int viewId) {
        // Works only when some showing dialog holds the view and that view is a TextView.
        return ((TextView) showing(viewId).findViewById(viewId)).getText().toString();
    }

    /** Taps the visible button of the dialog that reads label. */
    public static void tap(Dialog dialog, String label) {
        Button button = button(dialog.getWindow().getDecorView(), label);
        if (button == null) {
            fail("no button \"" + label + "\" in the dialog");
        }
        button.performClick();
    }

    private static Button button(View view, String label) {
        // contentEquals compares the label with the button's CharSequence text without converting
        // it to a String first, so styled text still matches.
        if (view instanceof Button && view.isShown() && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            // Returns the first match in depth-first order, so a button earlier in the tree wins
            // over a later one with the same label.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
