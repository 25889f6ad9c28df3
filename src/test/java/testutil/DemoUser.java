/*
 * Signs the seeded demo user in through the real login screen and optionally opens the main screen
 * it leads to. Every path goes through the private logIn, which fills the fields, taps login and
 * waits for the started intent without launching it. signIn only checks that this intent targets
 * MainActivity. openMain builds MainActivity from the intent and waits for the home list, and
 * settle gives the remaining replies a second to arrive. endSessionOnServer sends the app's own
 * logout request with the session's uid and token and waits for the handler to be called.
 */
package testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.http.requstData.PostRequst;
import com.view.main.MainActivity;
import com.view.newloading.UserLoading.UserLoadingFragmentActivity;

import org.robolectric.Robolectric;

import app.R;
import app.user.UserSession;

/** The demo user (demo@example.com) signed in through the app's login screen, against the started server. */
public final class DemoUser {

    public static final String ACCOUNT = "demo@example.com";
    public static final String UID = "100001";

    private DemoUser() {
    }

    /** Logs in on the login screen and checks that it opens the main screen (not opened here). */
    public static void signIn() {
        // The main screen is not built here, so callers get the session without MainActivity's
        // start-up requests.
        assertEquals(MainActivity.class.getName(), logIn().getComponent().getClassName());
    }

    private static Intent logIn() {
        return logIn(ACCOUNT, "demo1234");
    }

    private static Intent logIn(String account, String password) {
        UserLoadingFragmentActivity login = Robolectric.buildActivity(UserLoadingFragmentActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // Waits for the reply to start the next screen; with a wrong password this wait does not
        // return a started intent.
        Replies.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in on the login screen, opens the main screen it starts and waits for the home list's rows. */
    public static MainActivity logInAndOpenMain() {
        return openMain(logIn());
    }

    /** The same as another seeded user (seed_main.json), e.g. "lina@example.com", "lina1234". */
    public static MainActivity logInAndOpenMain(String account, String password) {
        return openMain(logIn(account, password));
    }

    /**
     * Opens the main screen (as a new start of the app does), waits for the home list's rows and
     * lets the other replies of its start arrive (it asks for the list twice).
     */
    public static MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits for at least one bound row of the home list before returning.
        Replies.await(() -> main.homeFragment.recyclerView.getChildCount() > 0);
        // The main screen requests the list twice at start; settle lets the later reply arrive
        // too, so it cannot land during the caller's test.
        settle();
        return main;
    }

    /** Runs the main looper for a second of real time, so that replies from the network arrive. */
    public static void settle() {
        // 20 rounds of idling the main looper with 50 ms of real sleep each, about one second in
        // total.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Rethrown as an AssertionError so the failing test reports the interruption.
                throw new AssertionError(e);
            }
        }
    }

    /** Ends the app's session on the server (the app's logout request); the app keeps its stored token. */
    public static void endSessionOnServer() {
        // A one-element array, so the handler and the lambda can both see the flag change.
        boolean[] answered = {false};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any message counts as an answer; whether the logout succeeded is not checked.
                answered[0] = true;
            }
        };
        UserSession session = UserSession.getInstance();
        new PostRequst(handler).logout(session.getUid(), session.getToken(), "");
        Replies.await(() -> answered[0]);
    }
}
