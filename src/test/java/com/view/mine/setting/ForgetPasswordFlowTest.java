/*
 * Before each test, registers a phone account through the app's request classes and clears the
 * session, then works the forgot-password screen opened from the login screen. MailedCodes
 * captures the verification codes the server sends, so the tests read them with codeFor. Every
 * screen built by openFromTheLoginScreen is kept in screens, so that the @After method can destroy
 * it and so stop its countdown timer, and then the mail watcher is stopped. The tests cover a full
 * reset followed by logins with the new and the old password, a double tap on get-code, the field
 * checks made on the screen, and the server's refusals.
 */
package com.view.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.http.requstData.NetRequst;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxModel.PublicJsonObj;
import com.toolkit.toolkit.net.http.AjaxCallBack;
import com.view.main.MainActivity;
import com.view.newloading.UserLoading.UserLoadingFragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.R;
import app.user.UserSession;
import testutil.MailedCodes;
import testutil.Replies;
import testutil.StandIn;
import testutil.Toasts;

/** Resetting a forgotten password from the login screen's "Forgot password?", against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordFlowTest {

    /**
     * The number of the account signed up before each test; 5559999, used below, stays
     * unregistered.
     */
    private static final String PHONE = "5550003";

    @Rule
    public final StandIn server = new StandIn();
    private MailedCodes mail;
    /**
     * Every controller a test builds, so each screen can be paused, stopped and destroyed
     * afterwards, even when the test fails.
     */
    private final List<ActivityController<ForgetPasswordActivity>> screens = new ArrayList<>();

    @Before
    public void signUpAPhoneAccount() throws Exception {
        mail = MailedCodes.watch();
        signUp(PHONE, "old12345");
        // Clearing the session after the sign-up makes each test start logged out, as a user on
        // the login screen is.
        UserSession.getInstance().clear();
    }

    @After
    public void stopTheCountdowns() {
        // The code's countdown ticks on its own timer thread past the end of the test; the screen
        // stops it when it is destroyed, as it is once the user leaves it.
        for (ActivityController<ForgetPasswordActivity> screen : screens) {
            // The lifecycle calls follow Android's order: pause, then stop, then destroy.
            screen.pause().stop().destroy();
        }
        mail.stop();
    }

    /** Signs a phone number up through the request classes the register tab uses. */
    private void signUp(String phone, String password) throws Exception {
        // The reply to the code request is dropped with an empty callback; the code is read from
        // the watched mail instead.
        NetRequst.getInstance().sendcodeRequst("", phone, "1", false, new AjaxCallBack<PublicJsonObj>() {
        });
        String code = mail.codeFor(phone);
        List<Message> replies = new ArrayList<>();
        // A handler on the main looper collects the register reply; Message.obtain(msg) copies it,
        // because the message passed in can be recycled once handleMessage returns.
        new PostRequst(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        }).register("", "Ann", password, "1", "", phone, "", "", "", "3482", code);
        Replies.await(() -> !replies.isEmpty());
        // The reply's obj is a JSON string, and its status must be 10000 before the tests rely on
        // the account.
        assertEquals(10000, new JSONObject((String) replies.get(0).obj).getInt("status"));
    }

    private ForgetPasswordActivity openFromTheLoginScreen() {
        UserLoadingFragmentActivity login = Robolectric.buildActivity(UserLoadingFragmentActivity.class).setup().get();
        // On the login screen, tv_register is the view that opens ForgetPasswordActivity, as the
        // assertion below checks.
        login.findViewById(R.id.tv_register).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        ActivityController<ForgetPasswordActivity> screen = Robolectric.buildActivity(ForgetPasswordActivity.class, forgot).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void type(ForgetPasswordActivity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static UserLoadingFragmentActivity logIn(String account, String password) {
        UserLoadingFragmentActivity screen = Robolectric.buildActivity(UserLoadingFragmentActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText(account);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        // The login request runs after the click, so callers wait for its outcome.
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    private static void awaitToast(String text) {
        // Polls until the most recent toast equals the text, so a toast shown earlier does not
        // count.
        Replies.await(() -> text.equals(Toasts.latest()));
    }

    @Test
    public void aForgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
        ForgetPasswordActivity screen = openFromTheLoginScreen();
        type(screen, R.id.username_et, PHONE);
        screen.findViewById(R.id.getverifcationcode_tv).performClick();
        // The code is mailed before the server answers: the answer's toast comes first, not over the next.
        awaitToast(screen.getString(R.string.get_verifcation));
        type(screen, R.id.verifcationcode_et, mail.codeFor(PHONE));
        type(screen, R.id.password_et, "new12345");
        type(screen, R.id.surePassword_et, "new12345");
        screen.findViewById(R.id.lookforpasswordBtn).performClick();

        awaitToast(screen.getString(R.string.change_password_success));
        // Moving the main looper on two seconds lets the screen's delayed finish after the success
        // toast run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        // The result code and the "changePsdSuccess" extra are what the screen hands back to the
        // screen that started it.
        assertEquals(10019, shadowOf(screen).getResultCode());
        assertEquals("1", shadowOf(screen).getResultIntent().getStringExtra("changePsdSuccess"));

        UserLoadingFragmentActivity withNew = logIn(PHONE, "new12345");
        Intent[] next = new Intent[1];
        // The array keeps the started intent found by the polling lambda, which cannot assign a
        // local.
        Replies.await(() -> (next[0] = shadowOf(withNew).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(UserSession.getInstance().isLogin());

        // The session is cleared again so that isLogin below reflects only the attempt with the
        // old password.
        UserSession.getInstance().clear();
        UserLoadingFragmentActivity withOld = logIn(PHONE, "old12345");
        awaitToast("Wrong password");
        // No next screen and no login in the session: the old password is refused.
        assertNull(shadowOf(withOld).getNextStartedActivity());
        assertFalse(UserSession.getInstance().isLogin());
    }

    @Test
    public void aSecondTapOnGetCodeBeforeTheFirstTickStartsNoSecondCountdown() {
        ForgetPasswordActivity screen = openFromTheLoginScreen();
        type(screen, R.id.username_et, PHONE);
        screen.findViewById(R.id.getverifcationcode_tv).performClick();
        Timer countdown = screen.countdownTimer;
        // The second tap comes before any tick, and the same Timer object shows that no new
        // countdown was started.
        screen.findViewById(R.id.getverifcationcode_tv).performClick();
        assertSame(countdown, screen.countdownTimer);
    }

    @Test
    public void missingFieldsANumberThatIsNoPhoneAndUnequalPasswordsAreRefusedOnTheScreen() {
        ForgetPasswordActivity screen = openFromTheLoginScreen();
        int done = R.id.lookforpasswordBtn;

        // With nothing typed, the missing account is reported first.
        screen.findViewById(done).performClick();
        assertEquals(screen.getString(R.string.account_null), Toasts.latest());
        type(screen, R.id.username_et, "demo@example.com");
        // An address is refused as a phone number when a code is asked for, before anything is
        // sent.
        screen.findViewById(R.id.getverifcationcode_tv).performClick();
        assertEquals(screen.getString(R.string.phone_error), Toasts.latest());
        type(screen, R.id.username_et, PHONE);
        // Each tap with one more field filled reports the next missing field: code, then new
        // password, then its repeat.
        screen.findViewById(done).performClick();
        assertEquals(screen.getString(R.string.verifcation_code), Toasts.latest());
        type(screen, R.id.verifcationcode_et, "123456");
        screen.findViewById(done).performClick();
        assertEquals(screen.getString(R.string.password_new), Toasts.latest());
        type(screen, R.id.password_et, "new12345");
        screen.findViewById(done).performClick();
        assertEquals(screen.getString(R.string.password_re), Toasts.latest());
        type(screen, R.id.surePassword_et, "new54321");
        // Unequal passwords empty the confirm field and leave the screen open.
        screen.findViewById(done).performClick();
        assertEquals(screen.getString(R.string.password_error1), Toasts.latest());
        assertEquals("", ((EditText) screen.findViewById(R.id.surePassword_et)).getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anUnknownNumberGetsNoCodeAndAWrongCodeIsShownInTheCodeField() {
        ForgetPasswordActivity screen = openFromTheLoginScreen();
        TextView getCode = screen.findViewById(R.id.getverifcationcode_tv);
        type(screen, R.id.username_et, "5559999");
        getCode.performClick();
        awaitToast("No account is registered as 5559999");
        // The refused request ends the countdown at its next tick, so a code can be asked again.
        long tick = System.currentTimeMillis() + 1500;
        Replies.await(() -> System.currentTimeMillis() > tick);

        type(screen, R.id.username_et, PHONE);
        getCode.performClick();
        String code = mail.codeFor(PHONE);
        // Picks a six-digit code that always differs from the mailed one: "000000", or "111111" if
        // that was the code sent.
        type(screen, R.id.verifcationcode_et, code.equals("000000") ? "111111" : "000000");
        type(screen, R.id.password_et, "new12345");
        type(screen, R.id.surePassword_et, "new12345");
        screen.findViewById(R.id.lookforpasswordBtn).performClick();
        EditText codeField = screen.findViewById(R.id.verifcationcode_et);
        // The server's refusal is shown as the code field's hint, with the field emptied, and the
        // screen stays open.
        Replies.await(() -> "Wrong or expired verification code".equals(String.valueOf(codeField.getHint())));
        assertEquals("", codeField.getText().toString());
        assertFalse(screen.isFinishing());
    }
}
