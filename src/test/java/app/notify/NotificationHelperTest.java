/*
 * Checks the content text NotificationHelper posts for an incoming chat message. Each case builds
 * an IMMessage and passes it to handleIncomingMessage. It then reads the notification back from
 * the shadowed NotificationManager, under the id that parseNotifyId derives from the sender. The
 * uid 100001, signed in during setup, decides which messages count as the account's own, so secret
 * text and voice details appear only for those.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ZenraVo.IMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.user.UserSession;

/** The text a chat message gets in its notification, for each kind of message. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    private Activity activity;
    private NotificationHelper helper;

    @Before
    public void signIn() {
        // This must run before the helper is built and any message is handled, because uid 100001
        // is what the own-message cases below are compared against.
        UserSession.getInstance().saveUserInfo("100001", "Ann", "", "", "", "", "3482", "", "1",
                "tok", "1900000000", "", "0", "", "", "", "1", "");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new NotificationHelper(activity);
    }

    private String notify(int type, String from, String body, int secret) {
        IMMessage message = new IMMessage();
        message.setMsgType(type);
        message.setForm(from);
        // The receiver is always the other party: a message from 100001 goes to 200002, and one
        // from 200002 goes to the signed-in user.
        message.setTo(from.equals("100001") ? "200002" : "100001");
        message.setBody(body);
        message.setSecret(secret);
        message.setMsgId("m" + type);
        helper.handleIncomingMessage(0, "Chat", message);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the id derived from the sender, so each call reads
        // what the helper stored for that sender after this message.
        Notification posted = shadowOf(manager).getNotification(helper.parseNotifyId(from));
        return shadowOf(posted).getContentText().toString();
    }

    @Test
    public void eachMessageKindGetsItsLabelAndSecretsAreHiddenFromOthers() {
        assertEquals("hello", notify(1, "200002", "hello", 0));
        // This is the same body from another sender with secret set to 1, so only the label comes
        // through and the body stays hidden.
        assertEquals(helper.secretLabel, notify(1, "200002", "hello", 1));
        // The account's own secret text is shown.
        assertEquals("mine", notify(1, "100001", "mine", 1));
        assertEquals(helper.imageLabel, notify(2, "200002", "http://x/p.png", 0));
        // Own voice messages show the part after ';'.
        assertEquals("0:05", notify(3, "100001", "voice.amr;0:05", 0));
        assertEquals(helper.audioLabel, notify(3, "200002", "voice.amr;0:05", 0));
        assertEquals(helper.stickerLabel, notify(5, "200002", "s1", 0));
    }
}
