/*
 * Robolectric tests of account handling across screens against the StandIn server rule.
 * Robolectric does not run a screen a tap starts on its own. So open builds the started screen
 * from the recorded intent, and handBack delivers a finished screen's result to the one that
 * started it. awaitWithTime advances the main looper in steps while real time passes, for waits
 * that need both delayed posts and background replies. The IM client is released after each test.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.baseClass.CustomClickListener;
import com.view.loading.SplashScreenActivity;
import com.view.main.MainActivity;
import com.view.mine.SettingActivity;
import com.view.mine.setting.UserManagerActivity;
import com.view.newloading.UserLoading.UserLoadingFragmentActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.R;
import app.chat.ImClient;
import app.chat.ImManager;
import app.user.UserSession;
import testutil.DemoUser;
import testutil.Replies;
import testutil.StandIn;
import testutil.Toasts;

/** A new start with a stored log-in, switching accounts, and logging out and in again. */
@RunWith(RobolectricTestRunner.class)
public class AccountsFlowTest {

    @Rule
    public final StandIn server = new StandIn();

    /**
     * The chat client is shared through getInstance, so releasing it here keeps one test's
     * connection out of the next.
     */
    @After
    public void releaseTheChat() {
        ImClient.getInstance().release();
    }

    /** Lets time pass on the main looper (animations, delayed posts) until arrived holds. */
    private static void awaitWithTime(BooleanSupplier arrived) {
        // Capped at 15 s of real time. Each round moves the looper 250 ms forward, then sleeps 50
        // ms so background threads can hand in their replies.
        long end = System.currentTimeMillis() + 15000;
        while (!arrived.getAsBoolean()) {
            assertTrue("nothing within 15 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the screen that from started, as the system does. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // opened once.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building with the started intent gives the new screen the extras the old one put in.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the result of a finished screen back to the one that started it. */
    private static void handBack(Activity to, Activity screen) {
        // Passes the finished screen's result code and data back to its starter, as the system
        // does on return.
        shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewStartWithAStoredLogInRefreshesTheTokenAndOpensTheHomeScreen() {
        // Leaves a stored log-in behind, so the splash screen has a token to refresh.
        DemoUser.signIn();
        String token = UserSession.getInstance().getToken();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        awaitWithTime(() -> {
            Intent started = shadowOf(splash).getNextStartedActivity();
            // Only an intent that names a screen ends the wait; intents without a component are
            // passed over.
            if (started != null && started.getComponent() != null) {
                next[0] = started;
            }
            return next[0] != null;
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // A changed token shows the splash screen got a new one from the server instead of reusing
        // the stored one.
        assertNotEquals(token, UserSession.getInstance().getToken());
        assertTrue(UserSession.getInstance().isLogin());
    }

    @Test
    public void switchingToAnotherStoredAccountShowsItOnTheMainScreen() throws Exception {
        // Logging in stores the account on the device, so Lina's is there to switch to.
        UserLoadingFragmentActivity login = Robolectric.buildActivity(UserLoadingFragmentActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText("lina@example.com");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("lina1234");
        login.findViewById(R.id.btn_login).performClick();
        // The started screen marks that Lina's log-in went through, so her uid is read while she
        // is still the session's user.
        Replies.await(() -> shadowOf(login).getNextStartedActivity() != null);
        String lina = UserSession.getInstance().getUid();
        // The demo user logs in after Lina, so both accounts are stored and Demo is the current
        // one.
        MainActivity main = DemoUser.logInAndOpenMain();
        assertEquals("Demo", text(main, R.id.nick_name_text));

        main.findViewById(R.id.setting_id).performClick();
        SettingActivity settings = open(main, SettingActivity.class);
        settings.findViewById(R.id.usermanager_btn).performClick();
        UserManagerActivity accounts = open(settings, UserManagerActivity.class);
        // Lets the account list fill before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < accounts.recyclerView.getChildCount(); i++) {
            View row = accounts.recyclerView.getChildAt(i);
            if ("Lina".equals(((TextView) row.findViewById(R.id.contactName)).getText().toString())) {
                row.findViewById(R.id.contactItemLayoutRoot).performClick();
            }
        }
        // The switch is done once the session holds Lina's uid.
        Replies.await(() -> lina.equals(UserSession.getInstance().getUid()));
        accounts.findViewById(R.id.public_left_back_btn).performClick();
        // Each back tap is followed by handBack, so settings and then main receive the result of
        // the screen that closed.
        handBack(settings, accounts);
        // Real time, not looper time: this spaces the two back taps by
        // CustomClickListener.MIN_CLICK_DELAY_TIME, so the second is not taken as too soon after
        // the first.
        Thread.sleep(CustomClickListener.MIN_CLICK_DELAY_TIME);
        settings.findViewById(R.id.public_left_back_btn).performClick();
        handBack(main, settings);

        assertEquals("Lina", text(main, R.id.nick_name_text));
        assertEquals(lina, text(main, R.id.uid_text));
        // The home list asks for the other sex than the user's: now men.
        Replies.await(() -> !main.homeFragment.persons.isEmpty() && "Chen".equals(main.homeFragment.persons.get(0).name));
    }

    @Test
    public void loggingOutAndInAgainNeverSignsInToImWithoutAUser() {
        DemoUser.signIn();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        // Log-out only starts once IM has signed in, so the test covers ending a live IM session.
        Replies.await(ImManager.getInstance()::isLoggedIn);
        main.findViewById(R.id.setting_id).performClick();
        SettingActivity settings = open(main, SettingActivity.class);
        settings.findViewById(R.id.outLoginBtn).performClick();
        // record_btn in the confirmation dialog confirms the log-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.record_btn).performClick();
        Replies.await(settings::isFinishing);
        handBack(main, settings);
        // Logging out sends main to the splash screen.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The first main screen goes through pause, stop and destroy, as it would after being
        // left.
        first.pause().stop().destroy();
        // Some seconds pass on the start screen before the user logs in again.
        long later = System.currentTimeMillis() + 6000;
        // Six real seconds pass with the looper advancing, so delayed work from the log-out runs
        // before the next log-in.
        awaitWithTime(() -> System.currentTimeMillis() > later);

        DemoUser.logInAndOpenMain();
        awaitWithTime(ImManager.getInstance()::isLoggedIn);
        // That toast would mean IM was asked to sign in with no user set.
        assertNotEquals("Missing ucode", Toasts.latest());
    }
}
