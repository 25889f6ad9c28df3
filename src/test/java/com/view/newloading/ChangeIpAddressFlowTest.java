/*
 * Checks that a host entered on the host screen is stored and that the login screen then uses it.
 * Before each test the session points at an unused host, ApiConfig is reset and the session is
 * cleared, so only a confirmed entry can move the stored host away from UNUSED_HOST. The main test
 * goes from the login screen's long press to the host screen, checks the stored host, result code
 * and history list, then hands the result back to the login screen. It ends with a real login
 * against the new host. The second test checks that a blank entry changes nothing and that going
 * back reports no change.
 */
package com.view.newloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.view.main.MainActivity;
import com.view.newloading.UserLoading.UserLoadingFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.data.ApiConfig;
import app.user.UserSession;
import backend.ApiServer;
import testutil.Replies;
import testutil.Toasts;

/** Changing the server host on its screen, and the login screen then using the new host. */
@RunWith(RobolectricTestRunner.class)
public class ChangeIpAddressFlowTest {

    /** Nothing listens here: the host the app starts with before it is changed. */
    private static final String UNUSED_HOST = "http://localhost:1/";

    /**
     * A fresh server per test; stopped in stopServer so the next test can start its own.
     */
    private ApiServer server;
    /**
     * Built from the port the server reports, with the trailing slash the stored host is compared
     * against.
     */
    private String serverHost;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        serverHost = "http://localhost:" + server.getPort() + "/";
        // Set before ApiConfig.reset, so any configuration rebuilt there starts from the unused
        // host, not from an earlier test's host.
        UserSession.getInstance().setServerHost(UNUSED_HOST);
        ApiConfig.reset();
        UserSession.getInstance().clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds a new host screen with its own intent and fills the entry, without confirming it.
     */
    private static ChangeIpAddressActivity openAndType(String host) {
        ChangeIpAddressActivity screen = Robolectric.buildActivity(ChangeIpAddressActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.ipAddress_et)).setText(host);
        return screen;
    }

    @Test
    public void aHostConfirmedFromTheLoginScreensEntryIsStoredKeptInTheHistoryAndUsed() {
        UserLoadingFragmentActivity login = Robolectric.buildActivity(UserLoadingFragmentActivity.class).setup().get();
        // A long press on the login screen's title opens the host screen for its result.
        login.findViewById(R.id.text_title_content).performLongClick();
        // The long press only records the intent; the screen is built from that same intent so its
        // result can be returned to the login screen later.
        Intent toHost = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangeIpAddressActivity.class.getName(), toHost.getComponent().getClassName());
        ChangeIpAddressActivity screen = Robolectric.buildActivity(ChangeIpAddressActivity.class, toHost).setup().get();
        ((EditText) screen.findViewById(R.id.ipAddress_et)).setText(serverHost);
        screen.findViewById(R.id.sureBtn).performClick();

        assertEquals(serverHost, UserSession.getInstance().getServerHost());
        assertTrue(screen.isFinishing());
        // Both confirming and going back set result code 100; only the isChangeIp extra tells them
        // apart ("1" here, "0" in the second test).
        assertEquals(100, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("1", result.getStringExtra("isChangeIp"));

        // A second host screen, to see what the first one left behind in its history.
        ChangeIpAddressActivity again = openAndType("");
        ((EditText) again.findViewById(R.id.ipAddress_et)).setText("localhost:" + server.getPort());
        ListView history = again.findViewById(R.id.iphistory_list);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(serverHost, history.getAdapter().getItem(0));

        // Hands the recorded result to the login screen as if the host screen had just closed.
        shadowOf(login).receiveResult(toHost, shadowOf(screen).getResultCode(), result);
        // The login screen reloads the languages from the new host and sets the default one.
        Replies.await(() -> UserSession.getInstance().getLangId() != 0);
        ((EditText) login.findViewById(R.id.et_name)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("demo1234");
        login.findViewById(R.id.btn_login).performClick();
        // A one-element array, because the lambda can only capture effectively final locals; it
        // keeps the intent the wait found.
        Intent[] next = new Intent[1];
        Replies.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void anEmptyHostIsRefusedAndGoingBackReportsNoChange() {
        // Whitespace only: the test expects it to be refused like an empty entry.
        ChangeIpAddressActivity screen = openAndType("   ");
        screen.findViewById(R.id.sureBtn).performClick();
        // The test expects the toast the screen shows when it refuses an entry.
        assertEquals("请输入新的域名地址", Toasts.latest());
        assertFalse(screen.isFinishing());
        // The stored host is still the one set in startServer.
        assertEquals(UNUSED_HOST, UserSession.getInstance().getServerHost());

        // Going back without a confirmed host still finishes the screen with a result.
        screen.findViewById(R.id.public_left_back_btn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals("0", shadowOf(screen).getResultIntent().getStringExtra("isChangeIp"));
    }
}
