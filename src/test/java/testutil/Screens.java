/*
 * Plays the system's part in moving between screens. The helpers wait, through Replies.await, for
 * the intent a screen started, check its target class and build the activity with Robolectric.
 * They also hand a finished screen's result back, tap a posted notification and pass its intent to
 * the running main screen, and find and tap list rows by the text they show. Row matching relies
 * on texts(), which flattens the visible text views of a view tree into one string with " | "
 * after each label.
 */
package testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.view.main.MainActivity;

import org.robolectric.Robolectric;

/** Moving between the app's screens as the system does: the screen a tap started, and its result handed back. */
public final class Screens {

    private Screens() {
    }

    /** Waits for the screen that from starts next, which must be a type, and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
        // Fails the test at once if the started screen is of another class, instead of building
        // the wrong one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so the returned
        // screen is ready to be tapped.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result that the finished screen set back to the screen that opened it. */
    public static void back(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Idling runs whatever the receiving screen posted while it handled the result, before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the posted notification that reads text and taps it. The main screen it starts (on
     * top, single-top) gets it as a new intent, as on the phone.
     */
    public static void tapNotification(MainActivity main, String text) throws PendingIntent.CanceledException {
        NotificationManager manager = main.getSystemService(NotificationManager.class);
        Notification[] posted = new Notification[1];
        Replies.await(() -> (posted[0] = notification(manager, text)) != null);
        // The intent this starts is read back through started() and given by hand to the existing
        // main screen instead of building a new activity.
        posted[0].contentIntent.send();
        Intent next = started(main);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Only with FLAG_ACTIVITY_SINGLE_TOP does Android give the intent to the main screen
        // already on top through onNewIntent, which the next line does in its place.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        main.onNewIntent(next);
    }

    /** Waits for the next screen of the app that from starts, passing the system's (a permission request). */
    private static Intent started(Activity from) {
        Intent[] intent = new Intent[1];
        Replies.await(() -> {
            do {
                intent[0] = shadowOf(from).getNextStartedActivity();
            } while (intent[0] != null && intent[0].getComponent() == null);
            return intent[0] != null;
        });
        return intent[0];
    }

    private static Notification notification(NotificationManager manager, String text) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // Comparing as a CharSequence lets a styled (Spanned) text match the plain string by
            // its characters.
            if (text.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT))) {
                return n;
            }
        }
        return null;
    }

    /** Waits for the row of the list that shows the text, and taps it. */
    public static void tapRow(AdapterView<?> list, String text) {
        View[] row = new View[1];
        Replies.await(() -> (row[0] = row(list, text)) != null);
        // performItemClick calls the list's item click listener with the row's adapter position,
        // as a tap on that row would.
        list.performItemClick(row[0], list.getPositionForView(row[0]), 0);
    }

    /** The row of the list (a ListView, a RecyclerView) that shows the text, or null. */
    public static View row(ViewGroup list, String text) {
        // Only direct children are checked, so in a ListView or RecyclerView only the rows laid
        // out at the moment can be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Adding " | " makes the text match only where a label ends: "Ann" does not match a
            // row showing "Anna", though it still matches one showing "Jo Ann".
            if (texts(list.getChildAt(i)).contains(text + " | ")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the shown text views under view, in order, each followed by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // isShown() is false when the view or any ancestor is not visible, so hidden labels are
        // left out, and empty texts are left out too.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
