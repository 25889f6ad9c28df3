package com.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.dev.baseClass.CustomClickListener;
import com.view.loading.SplashScreenActivity;
import com.view.main.MainActivity;
import com.view.mine.setting.HelpConterActivity;
import com.view.mine.setting.HelpSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;

import app.chat.ImManager;
import app.data.ApiConfig;
import app.user.UserSession;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.DownloaderService;
import testutil.MailedCodes;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;
import testutil.Toasts;

/** The settings screen against the server stand-in: logging out, hiding, help, feedback, the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final StandIn server = new StandIn();
    @Rule
    public final DownloaderService downloader = new DownloaderService();

    @Test
    public void loggingOutClearsTheSessionKeepsTheAccountAndOpensTheStartScreen() {
        DemoUser.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setting_id).performClick();
        // Main starts the settings screen for a result. The intent is kept so the result can be
        // handed back to main.
        ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), toSettings.intent.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings.intent).setup().get();
        settings.findViewById(R.id.outLoginBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.record_btn).performClick();
        Replies.await(settings::isFinishing);

        // Main opens the start screen only when given the settings' result, so the result is
        // delivered by hand.
        shadowOf(main).receiveResult(toSettings.intent, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserSession.getInstance().isLogin());
        // P() still returns the account, so logging out keeps the account on the phone.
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
        // Binding to port 0 and closing the socket at once gives a port on which nothing listens.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // reset() makes ApiConfig take the new host, so the logout request cannot reach any
        // server.
        UserSession.getInstance().setServerHost("http://localhost:" + closedPort + "/");
        ApiConfig.reset();
        // The wait is needed because the earlier tap on the same button came less than a second
        // ago.
        Thread.sleep(CustomClickListener.MIN_CLICK_DELAY_TIME);
        settings.findViewById(R.id.outLoginBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.record_btn).performClick();
        Replies.await(settings::isFinishing);
        // Even with the server out of reach, the screen finishes with this result code and the
        // extra below.
        assertEquals(1002, shadowOf(settings).getResultCode());
        assertEquals("2", shadowOf(settings).getResultIntent().getStringExtra("checkUserSuccess"));
    }

    @Test
    public void hidingOneselfLastsBeyondTheNextLogIn() {
        DemoUser.logInAndOpenMain();
        // Signed in to the IM server. (isConnected() is no mere look: each call that finds the
        // socket still connecting takes its listeners off and on again, and may miss its connect.)
        Replies.await(() -> ImManager.getInstance().isLoggedIn());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(settings.switch_online.isChecked());
        // One tap sets hiding on, and the session's state turns to 1 once the server has answered.
        settings.switch_online.performClick();
        Replies.await(() -> UserSession.getInstance().getHidingState() == 1);

        UserSession.getInstance().clear();
        DemoUser.signIn();
        // After the session was cleared, only the server can have kept the state, so the switch
        // comes up off.
        assertFalse(Robolectric.buildActivity(SettingActivity.class).setup().get().switch_online.isChecked());
    }

    @Test
    public void theHelpCentreListsItsArticlesAndFindsThemByTitle() {
        DemoUser.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.help_center_btn).performClick();
        HelpConterActivity help = Screens.next(settings, HelpConterActivity.class);
        // The list is filled by the reply, and the seed has six articles.
        Replies.await(() -> help.help_center_recycler.getChildCount() == 6);
        assertTrue(Screens.texts(help.help_center_recycler).startsWith("How do I recharge coins? | "));

        help.findViewById(R.id.tempsearch_textView).performClick();
        HelpSearchActivity search = Screens.next(help, HelpSearchActivity.class);
        // An uppercase query still finds the title, so the search ignores case.
        search.search_edit.setText("ORDERS");
        Replies.await(() -> search.recyclerView.getChildCount() == 1);
        assertEquals("Where can I see my orders? | ", Screens.texts(search.recyclerView));
        search.search_edit.setText("zebra");
        Replies.await(() -> search.findViewById(R.id.no_data_liner).isShown());
    }

    @Test
    public void feedbackIsSentAndKeptAndAnEmptyOneIsRefused() {
        DemoUser.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.suggestionProposal_btn).performClick();
        SuggestionProposalActivity feedback = Screens.next(settings, SuggestionProposalActivity.class);
        feedback.editemail_Content.setText("demo@example.com");
        // Only the email is filled in, so the empty content is refused with the hint toast.
        feedback.findViewById(R.id.upBtn).performClick();
        assertEquals(feedback.getString(R.string.suggestion_proposal_hint_content), Toasts.latest());

        MailedCodes printed = MailedCodes.watch();
        try {
            feedback.signContent_edit.setText("The gift list loads slowly");
            feedback.findViewById(R.id.upBtn).performClick();
            Replies.await(() -> "Thank you, your feedback has been sent".equals(Toasts.latest()));
            // The printed line names the sender's ID and email.
            assertTrue(printed.printed("[feedback from 100001 <demo@example.com>]"));
            assertTrue(printed.printed(": The gift list loads slowly"));
        } finally {
            printed.stop();
        }
    }

    @Test
    public void anUpdateCheckWithoutANetworkEndsItsWait() {
        DemoUser.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A null active network makes the device look offline to the settings screen.
        shadowOf(settings.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        settings.findViewById(R.id.upApp_btn).performClick();
        // Without a network the check shows no dialog at all.
        assertNull(Dialogs.showing(R.id.txt_message));
    }

    @Test
    public void aNewerVersionIsOfferedAndItsPackageDownloads() {
        DemoUser.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.upApp_btn).performClick();
        Replies.await(() -> Dialogs.showing(R.id.update_ok_btn) != null);
        assertEquals("A newer version of the app is ready to download.", Dialogs.text(R.id.update_content_text));
        Dialog update = Dialogs.showing(R.id.update_ok_btn);
        update.findViewById(R.id.update_ok_btn).performClick();
        // The prompt shows because the shadowed device is not on Wi-Fi.
        assertEquals("You are not on Wi-Fi. Download anyway?", Dialogs.text(R.id.promptContent));
        Dialogs.tap(Dialogs.showing(R.id.promptContent), "OK");
        // Android runs the downloader's service that the app starts; under Robolectric the test does.
        downloader.run();

        // The downloader reports in delayed messages: the clock has to move on.
        Replies.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return update.findViewById(R.id.update_action_btn).isShown();
        });
        // Once the package is downloaded, the action button offers to update now.
        assertEquals(settings.getString(R.string.btn_up_rightnow), Dialogs.text(R.id.update_action_btn));
        File apk = new File(Environment.getExternalStorageDirectory(), "rmApp/res/files/app-update.apk");
        assertEquals(234, apk.length());
    }
}
