/*
 * Checks the sign-in calendar for the chat with Lina or Mei. One test makes up a missed day by
 * tapping its cell and paying; the other signs in ahead and expects today's sign-in to come first.
 * tapDay locates the shown month grid, draws it once, and converts a date into the centre of its
 * cell in a six-week grid that starts on a Sunday. The tap is then sent as raw touch events. The
 * make-up flow needs the day's sign info and the session's sign flag to be loaded before the tap.
 * It also needs the coins credited between its two attempts.
 */
package com.view.im.signin;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.haibin.calendarview.BaseView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import app.R;
import app.sign.SignInPresenter;
import app.user.UserSession;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.Replies;
import testutil.StandIn;
import testutil.Toasts;

/** The sign-in calendar of the chat with Lina, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignCalendarActivityTest {

    /** Lina, the first user of seed_main.json. */
    private static final String LINA = "100002";
    /** Mei, the second. */
    private static final String MEI = "100003";

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void logInAndOpenMain() throws Exception {
        DemoUser.logInAndOpenMain();
    }

    /** The calendar for signing in ahead, as the week's detail link opens it. */
    private SignCalendarActivity openAhead() {
        // Type 1 opens the calendar for signing in ahead; type 0, used in the other test, is the
        // make-up calendar.
        Intent intent = new Intent().putExtra("to", LINA).putExtra("type", 1).putExtra("day", "0");
        return Robolectric.buildActivity(SignCalendarActivity.class, intent).setup().get();
    }

    /** Taps the cell of day in the month grid (six weeks from the Sunday on or before the 1st). */
    private static void tapDay(SignCalendarActivity calendar, YearMonth shown, LocalDate day) {
        // The month views are found by searching the view tree, because the calendar view only
        // exposes them as children.
        View grid = monthGrid(calendar.calendarView);
        // Drawn on screen, as it is before a finger can tap it.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        // getDayOfWeek runs from Monday as 1 to Sunday as 7, so % 7 makes Sunday 0. A month whose
        // 1st is a Wednesday (3) therefore starts its grid 3 days earlier, on the Sunday.
        LocalDate first = shown.atDay(1).minusDays(shown.atDay(1).getDayOfWeek().getValue() % 7);
        // The cell index is the number of days from the grid's first Sunday; the 1st of that
        // Wednesday month is cell 3.
        int cell = (int) ChronoUnit.DAYS.between(first, day);
        // Padding is excluded from the width, so the seven columns split only the drawable area.
        float width = (grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight()) / 7f;
        float x = grid.getPaddingLeft() + (cell % 7 + 0.5f) * width;
        // The height is split into six equal rows with no padding taken off; for example, cell 10
        // sits in row 1, column 3.
        float y = (cell / 7 + 0.5f) * grid.getHeight() / 6f;
        touch(grid, MotionEvent.ACTION_DOWN, x, y, 0);
        // A down and an up at the same point, 50 ms apart, make a tap.
        touch(grid, MotionEvent.ACTION_UP, x, y, 50);
    }

    /**
     * Depth-first search that returns the first BaseView currently shown, which is the visible
     * month rather than the neighbouring ones; it returns null if none is shown.
     */
    private static View monthGrid(View view) {
        if (view instanceof BaseView && view.isShown()) {
            return view;
        }
        // For a view that is not a ViewGroup the loop condition fails at once and the method falls
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View grid = monthGrid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    /** An event of a finger's move across view, delay ms after the gesture began. */
    private static void touch(View view, int action, float x, float y, long delay) {
        long now = SystemClock.uptimeMillis();
        // Down time is now and event time is delay ms later, so the events of one gesture carry
        // increasing times; the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + delay, action, x, y, 0));
    }

    @Test
    public void aMissedDayIsMadeUpOnlyWithCoins() {
        // Mei (seed_gift.json) and the demo user signed in together 10 and 9 days ago; yesterday was missed.
        Intent intent = new Intent().putExtra("to", MEI).putExtra("type", 0).putExtra("day", "0");
        SignCalendarActivity calendar = Robolectric.buildActivity(SignCalendarActivity.class, intent).setup().get();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        YearMonth shown = YearMonth.now();
        // When yesterday falls in the previous month, the grid must first be swiped back to that
        // month, and the shown month is adjusted to match.
        if (!YearMonth.from(yesterday).equals(shown)) {
            // A swipe to the right shows the month before.
            touch(calendar.calendarView, MotionEvent.ACTION_DOWN, 100, 50, 0);
            touch(calendar.calendarView, MotionEvent.ACTION_MOVE, 300, 50, 20);
            touch(calendar.calendarView, MotionEvent.ACTION_UP, 500, 50, 40);
            shown = shown.minusMonths(1);
        }
        // The tap only registers once the day's sign info has loaded.
        Replies.await(() -> calendar.isSignInfoAvailable(yesterday.getYear(), yesterday.getMonthValue(), yesterday.getDayOfMonth()));
        // The test also waits for the session's sign flag to become "1" before tapping.
        Replies.await(() -> "1".equals(UserSession.getInstance().getSignFlag()));
        tapDay(calendar, shown, yesterday);
        // selectedDates and schemeMap are keyed by the day as yyyyMMdd.
        String day = yesterday.format(DateTimeFormatter.BASIC_ISO_DATE);
        assertTrue(calendar.selectedDates.containsKey(day));

        calendar.buqianBtn.performClick();
        Replies.await(() -> Dialogs.showing(R.id.confirm_cancel_btn) != null);
        Dialogs.showing(R.id.confirm_cancel_btn).findViewById(R.id.confirm_cancel_btn).performClick();
        Replies.await(() -> Dialogs.showing(R.id.prompt_message_view_alt) != null);
        // The first make-up attempt is made with no coins and must be refused.
        assertTrue(Dialogs.text(R.id.prompt_message_view_alt).startsWith("Not enough coins"));
        Dialogs.showing(R.id.prompt_message_view_alt).dismiss();

        // 5 coins are credited before the make-up is paid for again.
        server.api().addBalance(DemoUser.UID, 5);
        calendar.buqianBtn.performClick();
        Replies.await(() -> Dialogs.showing(R.id.confirm_cancel_btn) != null);
        Dialogs.showing(R.id.confirm_cancel_btn).findViewById(R.id.confirm_cancel_btn).performClick();
        // Made up, the day is marked signed (2) when the month comes again.
        Replies.await(() -> calendar.schemeMap.containsKey(day) && calendar.schemeMap.get(day).getType() == 2);
    }

    @Test
    public void signingInAheadAsksForTodaysSignInFirst() {
        SignCalendarActivity calendar = openAhead();
        calendar.buqianBtn.performClick();
        Replies.await(() -> Dialogs.showing(R.id.sureBtn) != null);
        Dialogs.showing(R.id.sureBtn).findViewById(R.id.sureBtn).performClick();
        // Confirming the request to sign in today first closes the calendar.
        Replies.await(() -> calendar.isFinishing());

        // Signed in today (as the chat's sign-in button does), the button goes on to the days chosen.
        SignCalendarActivity again = openAhead();
        // Signs in today through the presenter itself, using the activity's handler, as the chat's
        // button would.
        SignInPresenter signIn = new SignInPresenter(again, again.messageHandler);
        signIn.setUserId(LINA);
        signIn.checkTodayStatus();
        // Any toast means the presenter's reply has arrived.
        Replies.await(() -> Toasts.latest() != null);
        again.buqianBtn.performClick();
        // With today signed in, the button asks for dates instead of showing the sign-in-first
        // dialog.
        Replies.await(() -> again.getString(R.string.select_date).equals(Toasts.latest()));
        assertNull(Dialogs.showing(R.id.sureBtn));
    }
}
