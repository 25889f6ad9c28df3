/*
 * Drives the daily sign-in dialog that a chat screen opens, against the server run by the StandIn
 * rule. Setup logs the demo user in, opens a chat with uid 100002 and clicks the sign-in button.
 * It then waits until the dialog has worked out which grid cell is today. The tests tap that cell
 * through the grid and wait on the dialog's text fields for the server's answer. The refusal test
 * taps twice within one test, since the second tap needs the record the first one left.
 */
package app.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.view.im.ChartActivity;
import com.view.im.signin.SignCalendarActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import app.R;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.Replies;
import testutil.StandIn;
import testutil.Toasts;

/** The daily sign-in of the chat with Lina: its week view, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignCalendarDialogTest {

    /** Lina, the first user of seed_main.json. */
    private static final String LINA = "100002";

    /**
     * The first test expects today's cell to be unsigned before tapping, so it depends on the
     * server holding no sign-in for today when the test begins.
     */
    @Rule
    public final StandIn server = new StandIn();
    private ChartActivity chat;
    private SignCalendarDialog week;

    @Before
    public void openTheWeek() throws Exception {
        DemoUser.logInAndOpenMain();
        Intent intent = new Intent().putExtra("to", LINA).putExtra("toName", "Lina").putExtra("role", "1");
        chat = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        chat.findViewById(R.id.signin_btn).performClick();
        week = chat.signDialog;
        // todayPosition stays negative until the dialog has loaded the week, so waiting here keeps
        // the grid lookups below from indexing a cell that does not exist yet.
        Replies.await(() -> week.todayPosition >= 0);
    }

    private View todayCell() {
        // Idling the main looper first lets posted adapter and layout updates run, so the child
        // views reflect the latest reply.
        shadowOf(Looper.getMainLooper()).idle();
        return week.starGrid.getChildAt(week.todayPosition);
    }

    private void tapToday() {
        // performItemClick goes through the grid's item click listener, the same path a user tap
        // takes, with today's position given as both the position and the id.
        week.starGrid.performItemClick(todayCell(), week.todayPosition, week.todayPosition);
    }

    private String daysSigned(int days) {
        // The expected total is built from the same string resource the dialog formats, so the
        // check does not depend on the resource's wording.
        return String.format(chat.getString(R.string.signday_count), String.valueOf(days));
    }

    @Test
    public void signingInTodayIsRecordedAndShown() {
        assertEquals(View.GONE, todayCell().findViewById(R.id.img_sign_item_signed).getVisibility());

        tapToday();
        // The confirm dialog and the total text are awaited one after the other, so the check
        // holds without assuming which of the two the reply updates first.
        Replies.await(() -> Dialogs.showing(R.id.btn_sign_tip_dialog_confirm) != null);
        Replies.await(() -> daysSigned(1).equals(week.totalText.getText().toString()));
        assertEquals(View.VISIBLE, todayCell().findViewById(R.id.img_sign_item_signed).getVisibility());
        assertEquals(String.format(chat.getString(R.string.intimacy_day_unit), "1"), week.dayCountText.getText().toString());

        // The calendar behind the week's link marks today as signed.
        week.detailText.performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        SignCalendarActivity calendar = Robolectric.buildActivity(SignCalendarActivity.class, next).setup().get();
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        // The calendar's schemeMap is keyed by dates in the yyyyMMdd form that BASIC_ISO_DATE
        // produces, so today's key shows today was recorded.
        Replies.await(() -> calendar.schemeMap.containsKey(today));
    }

    @Test
    public void aSecondSignInTodayIsRefusedWithTheServersMessage() {
        tapToday();
        Replies.await(() -> daysSigned(1).equals(week.totalText.getText().toString()));

        tapToday();
        Replies.await(() -> "You have already signed in today".equals(Toasts.latest()));
        // The refused second tap leaves the total at one day, so nothing shown has changed.
        assertEquals(daysSigned(1), week.totalText.getText().toString());
    }
}
