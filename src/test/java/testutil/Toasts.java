/*
 * Reads the text of the last toast from its own view, which holds an error and a message text
 * view. It takes the error one when that is visible and the message one otherwise, and gives null
 * when no toast was shown.
 */
package testutil;

import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import app.R;

/** The text of the toasts the app shows through ToastUtil (its own layout, not a toast's text). */
public final class Toasts {

    private Toasts() {
    }

    /** The message of the toast shown last, or null when none was shown. */
    public static String latest() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView error = toast.getView().findViewById(R.id.error_textview);
        TextView message = toast.getView().findViewById(R.id.message_textview);
        return (error.getVisibility() == android.view.View.VISIBLE ? error : message).getText().toString();
    }
}
