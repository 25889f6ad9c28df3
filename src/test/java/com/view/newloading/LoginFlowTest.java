package com.view.newloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.view.main.MainActivity;
import com.view.newloading.UserLoading.UserLoadingFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.R;
import app.user.UserSession;
import testutil.Replies;
import testutil.StandIn;

/** Logging in from the login screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Rule
    public final StandIn server = new StandIn();

    /**
     * Returns as soon as the click is made; the request is still in flight, so callers must wait
     * on its result.
     */
    private UserLoadingFragmentActivity logIn(String account, String password) {
        UserLoadingFragmentActivity screen = Robolectric.buildActivity(UserLoadingFragmentActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText(account);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void theDemoUserLogsInAndTheHomeScreenOpens() {
        UserLoadingFragmentActivity screen = logIn("demo@example.com", "demo1234");
        // Holds the started intent, since the lambda can only capture effectively final locals.
        Intent[] next = new Intent[1];
        Replies.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(UserSession.getInstance().isLogin());
        // The session's P() holds the account that was typed.
        assertEquals("demo@example.com", UserSession.getInstance().P());
    }

    @Test
    public void aWrongPasswordKeepsTheUserOnTheLoginScreen() {
        // Clears the session first, so a login left over from an earlier test cannot make the
        // isLogin check below pass.
        UserSession.getInstance().clear();
        UserLoadingFragmentActivity screen = logIn("demo@example.com", "wrong-password");
        // Any toast counts as the reply having arrived; its text is not checked.
        Replies.await(() -> ShadowToast.getLatestToast() != null);
        // Null means the screen started nothing, so the user is still on the login screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertFalse(UserSession.getInstance().isLogin());
    }
}
