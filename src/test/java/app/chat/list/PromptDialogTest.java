/*
 * Robolectric test of PromptDialog. Each prompt gets a main-looper Handler whose callback records
 * the what of every message the dialog sends. The prompt is then shown, put into a state by code
 * and text, and tapped by button label.
 */
package app.chat.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testutil.Dialogs;

/** The prompt a price is confirmed in: its OK acts, its Cancel only closes it. */
@RunWith(RobolectricTestRunner.class)
public class PromptDialogTest {

    /**
     * The what values of the messages the dialog sent, in order; empty means it sent nothing.
     */
    private final List<Integer> posted = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private PromptDialog prompt(int code, String text) {
        // posted.add returns true, so the callback marks each message handled.
        PromptDialog prompt = new PromptDialog(activity, new Handler(Looper.getMainLooper(), m -> posted.add(m.what)));
        prompt.show();
        prompt.showState(code, text);
        return prompt;
    }

    @Test
    public void thePricePromptsOkActsAndItsCancelOnlyCloses() {
        PromptDialog buy = prompt(10002, "Buy the pack for 20 coins?");
        Dialogs.tap(buy.dialog, activity.getString(R.string.txt_cancel));
        // Runs what the tap queued on the main looper before the checks, so a delayed message
        // would still be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(buy.dialog.isShowing());
        assertTrue(posted.isEmpty());

        buy = prompt(10002, "Buy the pack for 20 coins?");
        Dialogs.tap(buy.dialog, activity.getString(R.string.txt_ok));
        shadowOf(Looper.getMainLooper()).idle();
        // Only OK sends a message, and it carries the prompt's own code.
        assertEquals(List.of(10002), posted);

        // The notice after a gift shows its text above the one Confirm.
        prompt(30010, "Sent");
        assertEquals("Sent", Dialogs.text(R.id.promptContent));
    }
}
