package com.view.im.signin;

import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.data.ApiConfig;
import app.sign.SignInPresenter;
import app.user.UserSession;
import backend.ApiServer;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.Replies;
import testutil.Toasts;

/** The sign-in calendar of the chat with Lina, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignCalendarActivityTest {

    /** Lina, the first user of seed_main.json. */
    private static final String LINA = "100002";

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        UserSession.getInstance().setServerHost("http://localhost:" + server.getPort() + "/");
        ApiConfig.reset();
        DemoUser.logInAndOpenMain();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The calendar for signing in ahead, as the week's detail link opens it. */
    private SignCalendarActivity openAhead() {
        Intent intent = new Intent().putExtra("to", LINA).putExtra("type", 1).putExtra("day", "0");
        return Robolectric.buildActivity(SignCalendarActivity.class, intent).setup().get();
    }

    @Test
    public void signingInAheadAsksForTodaysSignInFirst() {
        SignCalendarActivity calendar = openAhead();
        calendar.buqianBtn.performClick();
        Replies.await(() -> Dialogs.showing(R.id.sureBtn) != null);
        Dialogs.showing(R.id.sureBtn).findViewById(R.id.sureBtn).performClick();
        Replies.await(() -> calendar.isFinishing());

        // Signed in today (as the chat's sign-in button does), the button goes on to the days chosen.
        SignCalendarActivity again = openAhead();
        SignInPresenter signIn = new SignInPresenter(again, again.messageHandler);
        signIn.setUserId(LINA);
        signIn.checkTodayStatus();
        Replies.await(() -> Toasts.latest() != null);
        again.buqianBtn.performClick();
        Replies.await(() -> again.getString(R.string.select_date).equals(Toasts.latest()));
        assertNull(Dialogs.showing(R.id.sureBtn));
    }
}
