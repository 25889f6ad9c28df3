/*
 * Exercises the UserSession singleton: sign-in through saveUserInfo, what clear() keeps
 * afterwards, and how the server-host setting feeds ApiConfig's request URLs. Both tests use the
 * one shared session instance, so the host set here stays in place for later tests.
 */
package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.ApiConfig;
import core.data.account.AccountConfig;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    private final UserSession session = UserSession.getInstance();

    private void signIn() {
        // The uid is the first argument and the token the tenth, which is how the assertions below
        // read them back.
        session.saveUserInfo("100001", "Ann", "2000-01-01", "ann@example.com", "1", "2", "3482", "",
                "1", "tok-1", "1900000000", "alias", "0", "2", "", "26", "1", "");
    }

    @Test
    public void signingInStoresTheUserAndLogoutKeepsOnlyTheRememberedAccount() {
        session.setSavedEmail("ann@example.com");
        session.setSavedPassword("secret");
        signIn();
        assertTrue(session.isLogin());
        assertEquals("100001", session.getUid());
        assertEquals(session.getUid(), session.getUserId());
        assertEquals("tok-1", session.getToken());
        // The web pages and AccountConfig see the same signed-in user.
        assertEquals("tok-1", AccountConfig.getInstance().getToken());
        assertEquals("0", session.getVip());

        session.clear();
        assertFalse(session.isLogin());
        assertEquals("", session.getToken());
        assertEquals("ann@example.com", session.P());
        assertEquals("secret", session.R());
    }

    @Test
    public void theServerHostSettingMovesEveryRequestUrl() {
        session.setServerHost("http://localhost:9000");
        // reset() must follow the host change so that ApiConfig recomputes BASE_URL and baseUrl
        // from the session. A host given without a trailing slash gets one added.
        ApiConfig.reset();
        assertEquals("http://localhost:9000/", ApiConfig.BASE_URL);
        assertEquals(ApiConfig.BASE_URL, ApiConfig.baseUrl);
        // buildUrl takes a path and then name/value pairs, URL-encoding each value: '+' becomes
        // %2B and '@' becomes %40.
        assertEquals("http://localhost:9000/sendcode?source=1&email=a%2Bb%40example.com",
                ApiConfig.buildUrl("sendcode", "source", "1", "email", "a+b@example.com"));
        assertEquals("http://localhost:9000/langlist", ApiConfig.buildUrl("langlist"));
    }
}
