package com.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dev.baseClass.CustomClickListener;
import com.view.loading.SplashScreenActivity;
import com.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import app.data.ApiConfig;
import app.user.UserSession;
import backend.ApiServer;
import testutil.DemoUser;
import testutil.Replies;

/** The settings screen against the server stand-in: logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        UserSession.getInstance().setServerHost("http://localhost:" + server.getPort() + "/");
        ApiConfig.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loggingOutClearsTheSessionKeepsTheAccountAndOpensTheStartScreen() {
        DemoUser.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setting_id).performClick();
        ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), toSettings.intent.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings.intent).setup().get();
        settings.findViewById(R.id.outLoginBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.record_btn).performClick();
        Replies.await(settings::isFinishing);

        shadowOf(main).receiveResult(toSettings.intent, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserSession.getInstance().isLogin());
        assertEquals(DemoUser.ACCOUNT, UserSession.getInstance().P());
    }

    @Test
    public void cancellingKeepsTheUserSignedInAndConfirmingSignsOutEvenWithoutTheServer() throws Exception {
        DemoUser.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.outLoginBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).performClick();
        assertFalse(settings.isFinishing());
        assertTrue(UserSession.getInstance().isLogin());

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        UserSession.getInstance().setServerHost("http://localhost:" + closedPort + "/");
        ApiConfig.reset();
        Thread.sleep(CustomClickListener.MIN_CLICK_DELAY_TIME);
        settings.findViewById(R.id.outLoginBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.record_btn).performClick();
        Replies.await(settings::isFinishing);
        assertEquals(1002, shadowOf(settings).getResultCode());
        assertEquals("2", shadowOf(settings).getResultIntent().getStringExtra("checkUserSuccess"));
    }
}
