/*
 * Robolectric tests of the register tab against the StandIn server rule. MailedCodes watches for
 * the verification code the server sends for a phone number. Each test opens the login screen,
 * switches to its register tab and drives the register fragment's fields and buttons. Results are
 * checked through the latest toast, the next started screen and UserSession. Every screen opened
 * is kept, so that @After can cancel its send-code countdown before MailedCodes is stopped.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.view.main.MainActivity;
import com.view.newloading.UserLoading.UserLoadingFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.user.UserSession;
import testutil.MailedCodes;
import testutil.Replies;
import testutil.StandIn;
import testutil.Toasts;

/** Signing up on the register tab of the login screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {

    @Rule
    public final StandIn server = new StandIn();
    private MailedCodes mail;
    private final List<UserLoadingFragmentActivity> screens = new ArrayList<>();

    @Before
    public void watchTheMail() throws Exception {
        // The session singleton outlives each test; clearing it makes every test start logged out.
        UserSession.getInstance().clear();
        // Starts collecting codes before any test asks for one.
        mail = MailedCodes.watch();
    }

    @After
    public void stopTheCountdowns() {
        // The send-code countdown ticks on its own timer thread for a minute, past the end of the
        // test, and each tick relabels the screen: stopped here, so that none reaches the next test.
        for (UserLoadingFragmentActivity screen : screens) {
            // The countdown is null when this screen never asked for a code.
            if (screen.registerFragment.countdownTimer != null) {
                screen.registerFragment.countdownTimer.cancel();
            }
        }
        mail.stop();
    }

    private UserLoadingFragmentActivity openRegisterTab() {
        UserLoadingFragmentActivity screen = Robolectric.buildActivity(UserLoadingFragmentActivity.class).setup().get();
        // The screen does not open on the register tab; this button brings it up.
        screen.findViewById(R.id.register_btn).performClick();
        screens.add(screen);
        return screen;
    }

    private static void type(UserLoadingFragmentActivity screen, int field, String text) {
        ((EditText) screen.registerFragment.getView().findViewById(field)).setText(text);
    }

    private static void click(UserLoadingFragmentActivity screen, int button) {
        screen.registerFragment.getView().findViewById(button).performClick();
    }

    /** Step one (name), step two (phone, asking for the code), then the code the server mailed. */
    private String fillUpToTheCode(UserLoadingFragmentActivity screen, String name, String phone) {
        // Step one takes the name, and next_button then shows step two's fields.
        type(screen, R.id.accountInput, name);
        click(screen, R.id.next_button);
        type(screen, R.id.phone_input, phone);
        click(screen, R.id.send_code_text);
        // The mailed code is read before the send-code toast is awaited; both follow the same
        // send.
        String code = mail.codeFor(phone);
        awaitToast(screen.getString(R.string.obtain_code_send));
        type(screen, R.id.code_input, code);
        return code;
    }

    private static Intent awaitNextScreen(UserLoadingFragmentActivity screen) {
        Intent[] next = new Intent[1];
        // The assignment inside the check keeps the intent that ended the wait, since
        // getNextStartedActivity hands each intent out only once.
        Replies.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void awaitToast(String text) {
        Replies.await(() -> text.equals(Toasts.latest()));
    }

    @Test
    public void aNewPhoneNumberSignsUpAndTheHomeScreenOpens() {
        UserLoadingFragmentActivity screen = openRegisterTab();
        fillUpToTheCode(screen, "Alice", "5550001");
        type(screen, R.id.password_input, "abc12345");
        click(screen, R.id.registerButton);

        assertEquals(MainActivity.class.getName(), awaitNextScreen(screen).getComponent().getClassName());
        assertTrue(UserSession.getInstance().isLogin());
        // The session stores the phone number signed up with as its email.
        assertEquals("5550001", UserSession.getInstance().getEmail());
        assertEquals("Alice", UserSession.getInstance().getNickname());
    }

    @Test
    public void missingOrMalformedFieldsAreRefusedWithAMessageBeforeAnythingIsSent() {
        UserLoadingFragmentActivity screen = openRegisterTab();
        View stepTwo = screen.registerFragment.getView().findViewById(R.id.ll_step_two);

        click(screen, R.id.next_button);
        // An empty name is refused before step two.
        assertEquals(screen.getString(R.string.username_null), Toasts.latest());
        type(screen, R.id.accountInput, "Alice");
        // A PIN with a letter in it is refused, and step two stays hidden.
        type(screen, R.id.et_pin, "12a4");
        click(screen, R.id.next_button);
        assertEquals(screen.getString(R.string.register_fail_pin_null), Toasts.latest());
        assertEquals(View.GONE, stepTwo.getVisibility());
        type(screen, R.id.et_pin, "1234");
        click(screen, R.id.next_button);
        assertEquals(View.VISIBLE, stepTwo.getVisibility());

        click(screen, R.id.send_code_text);
        assertEquals(screen.getString(R.string.phone_null), Toasts.latest());
        // A number with a dash gets the malformed message, not the empty one.
        type(screen, R.id.phone_input, "55-5000");
        click(screen, R.id.send_code_text);
        assertEquals(screen.getString(R.string.phone_fail), Toasts.latest());
        type(screen, R.id.phone_input, "5550001");
        // Register with no code gives the missing-code message.
        click(screen, R.id.registerButton);
        assertEquals(screen.getString(R.string.code_null), Toasts.latest());
        type(screen, R.id.code_input, "123456");
        // A password of letters only fails the format rule; "abc12345", which has digits, passes
        // in the other tests.
        type(screen, R.id.password_input, "abcdefg");
        click(screen, R.id.registerButton);
        assertEquals(screen.getString(R.string.password_format), Toasts.latest());

        // None of these refusals started a screen or logged anyone in.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(UserSession.getInstance().isLogin());
    }

    @Test
    public void withTheAgreementUncheckedNothingIsSent() {
        UserLoadingFragmentActivity screen = openRegisterTab();
        type(screen, R.id.accountInput, "Alice");
        click(screen, R.id.next_button);
        type(screen, R.id.phone_input, "5550001");
        type(screen, R.id.code_input, "123456");
        type(screen, R.id.password_input, "abc12345");
        // Tapping the box unchecks the agreement, so register must not build a request.
        click(screen, R.id.cb_agree);
        click(screen, R.id.registerButton);

        assertNull(screen.registerFragment.registerRequest);
    }

    @Test
    public void theServerRefusesAWrongCodeAndSendsARegisteredNumberToTheLoginTab() {
        UserLoadingFragmentActivity first = openRegisterTab();
        fillUpToTheCode(first, "Alice", "5550002");
        type(first, R.id.password_input, "abc12345");
        click(first, R.id.registerButton);
        // The first sign-up makes 5550002 a registered number. Clearing the session afterwards
        // lets a second sign-up try the number again while logged out.
        awaitNextScreen(first);
        UserSession.getInstance().clear();

        UserLoadingFragmentActivity screen = openRegisterTab();
        // Bob's attempt gets a fresh code mailed for the same number.
        String code = fillUpToTheCode(screen, "Bob", "5550002");
        // A message at the bottom between two at the top: each must show its own text.
        type(screen, R.id.password_input, "abcdefg");
        click(screen, R.id.registerButton);
        assertEquals(screen.getString(R.string.password_format), Toasts.latest());
        type(screen, R.id.password_input, "xyz12345");
        // Any six digits other than the mailed code serve as a wrong one.
        type(screen, R.id.code_input, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.registerButton);
        awaitToast("Wrong or expired verification code");
        // The refused code leaves the user on the register tab.
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen, R.id.code_input, code);
        click(screen, R.id.registerButton);
        // With the right code, the server answers a registered number by sending the user to the
        // login tab.
        awaitToast("This account is already registered, logging in");
        // Page 0 is the login tab, filled with the number and the password just typed, but nobody
        // is logged in.
        assertEquals(0, screen.loadingViewPage.getCurrentItem());
        assertEquals("5550002", ((EditText) screen.findViewById(R.id.et_name)).getText().toString());
        assertEquals("xyz12345", ((EditText) screen.findViewById(R.id.et_pwd)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(UserSession.getInstance().isLogin());
    }
}
