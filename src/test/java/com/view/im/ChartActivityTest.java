/*
 * Runs end-to-end chat scenarios under Robolectric. The app's demo user logs in through the real
 * login screen and the home screen, and the other side of each chat is a Peer, a socket.io client
 * connected to the same IM server URL that ImManager uses. A test first resolves the peer's uid
 * through the app's own login request, then builds each screen from the intent the app started,
 * and checks both ends: what the peer's socket received, and what the chat list, conversation
 * list, notification or message database shows. ImClient is released before and after every test,
 * and any peer is closed after it, so no chat binding or socket carries over from one test to the
 * next.
 */
package com.view.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZenraVo.IMMessage;
import com.ZenraVo.IMSqliteDb;
import com.http.requstData.PostRequst;
import com.view.im.GiftGoods.GiftGoodsActivity;
import com.view.main.MainActivity;
import com.view.newloading.UserLoading.UserLoadingFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.ImClient;
import app.chat.ImManager;
import io.socket.client.IO;
import io.socket.client.Socket;
import testutil.Dialogs;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;
import testutil.Toasts;

/** Chatting between the demo user in the app and another user on a plain socket.io client. */
@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

    /**
     * The uid the assertions treat as the demo user's: app messages carry it as "from", peers
     * address it as "uid", and it is the second argument of every queryMsgIsExist lookup.
     */
    private static final String DEMO = "100001";

    /**
     * The StandIn rule is applied around each test method.
     */
    @Rule
    public final StandIn server = new StandIn();
    private Peer lina;

    /** The other user: a socket.io client speaking the IM events as ImManager does. */
    static final class Peer {
        /**
         * Each Peer owns one socket, built with forceNew so two peers, or a probe signed in as the
         * demo user, do not share one socket.io manager.
         */
        final Socket socket;
        final String uid;
        /**
         * These lists and the flag below are filled by socket callbacks on the client's event
         * thread while the test thread polls them, hence the concurrent list types and the
         * volatile flag.
         */
        final List<JSONObject> messages = new CopyOnWriteArrayList<>();
        final List<JSONObject> receipts = new CopyOnWriteArrayList<>();
        /** "online UID" / "offline UID" as the server tells them. */
        final List<String> statuses = new CopyOnWriteArrayList<>();
        volatile boolean signedIn;

        Peer(String url, String uid) {
            this.uid = uid;
            IO.Options options = new IO.Options();
            options.forceNew = true;
            socket = IO.socket(URI.create(url), options);
            // Signs in with "sign" on every connect event, so a reconnect signs in again.
            socket.on(Socket.EVENT_CONNECT, args -> socket.emit("sign", json("ucode", uid)));
            socket.on("login", args -> signedIn = true);
            socket.on("message", args -> messages.add((JSONObject) args[0]));
            socket.on("success", args -> receipts.add((JSONObject) args[0]));
            // Each entry is the event name plus the uid from the payload, e.g. "offline 100001"
            // once the demo user's client is released.
            socket.on("online", args -> statuses.add("online " + ((JSONObject) args[0]).optString("uid")));
            socket.on("offline", args -> statuses.add("offline " + ((JSONObject) args[0]).optString("uid")));
            socket.connect();
            // The constructor returns only after the server's "login" event, so a message emitted
            // right after construction comes from a signed-in user.
            Replies.await(() -> signedIn);
        }

        /** A text message, with the sender's part of the extra that ChatExtraBuilder writes. */
        void send(String to, String text, String key) {
            // The extra goes out as a JSON string nested inside the message object, not as a
            // nested object.
            String extra = json("fromUid", uid, "fromName", "Lina", "fromRole", "1", "toRole", "1", "isView", "0").toString();
            // The "ltimestamp" value is the message id the app stores; tests later find the
            // message in the chat or the database by this same key.
            socket.emit("message", json("uid", to, "message", text, "type", "1", "ltimestamp", key, "extra", extra));
        }

        /**
         * A receipt counts only when all three of event, from and msg_id match, e.g. ("read",
         * DEMO, "1765000000001") matches only the read receipt the demo user sent for that one
         * message.
         */
        boolean gotReceipt(String event, String from, String msgId) {
            for (JSONObject r : receipts) {
                if (event.equals(r.optString("event")) && from.equals(r.optString("from"))
                        && msgId.equals(r.optString("msg_id"))) {
                    return true;
                }
            }
            return false;
        }

        void close() {
            socket.close();
        }
    }

    /**
     * Takes alternating keys and values, so the array must have an even length: with an odd count
     * the last key has no value and reading index i + 1 runs past the end.
     */
    static JSONObject json(String... keysAndValues) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            // The checked JSONException becomes an AssertionError, so this helper works inside
            // socket lambdas that cannot declare it.
            throw new AssertionError(e);
        }
    }

    /**
     * Release runs even when nothing was bound, so every test starts from a fresh IM client.
     */
    @Before
    public void releaseTheChat() throws Exception {
        // As at a new start of the app: no chat screen of another test is bound.
        ImClient.getInstance().release();
    }

    /**
     * The peer is closed before the app's client is released, and both steps also run after a
     * failed test.
     */
    @After
    public void closeThePeerAndTheChat() {
        if (lina != null) {
            lina.close();
        }
        ImClient.getInstance().release();
    }

    /** The uid of a seeded account, from the app's login request (the session is not touched). */
    private String uidOf(String account, String password) throws Exception {
        // Filled on the main looper and read by the polling lambda, hence the concurrent list.
        List<Message> replies = new CopyOnWriteArrayList<>();
        new PostRequst(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy is needed because Android recycles a Message once handleMessage
                // returns.
                replies.add(Message.obtain(msg));
            }
        }).login(account, password, "3482");
        Replies.await(() -> !replies.isEmpty());
        // The reply object is the raw JSON string of the login response; only data.userId is read,
        // and nothing is written to the app's session.
        return new JSONObject((String) replies.get(0).obj).getJSONObject("data").getString("userId");
    }

    /** Logs the demo user in on the login screen and opens the home screen, which signs in to IM. */
    private MainActivity signInDemo() {
        UserLoadingFragmentActivity login = Robolectric.buildActivity(UserLoadingFragmentActivity.class).setup().get();
        ((EditText) login.findViewById(app.R.id.et_name)).setText("demo@example.com");
        ((EditText) login.findViewById(app.R.id.et_pwd)).setText("demo1234");
        login.findViewById(app.R.id.btn_login).performClick();
        // A one-element array lets the polling lambda store the intent it found, since a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the loop keeps the first
        // non-null one rather than calling it again.
        Replies.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // The helper returns only once ImManager reports a login, so callers can use its url and
        // database right away.
        Replies.await(() -> ImManager.getInstance().isLoggedIn());
        return main;
    }

    private ChartActivity openChat(MainActivity main, String peer, String name) {
        // The chat reads the peer uid, display name and role from these three extras.
        Intent intent = new Intent(main, ChartActivity.class)
                .putExtra("to", peer).putExtra("toName", name).putExtra("role", "1");
        ChartActivity chat = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        // Runs the work the chat posted to the main looper, so messageList and the list view are
        // filled before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** Whether the chat's list on screen shows text in the row of the message at index. */
    private static boolean rowShows(ChartActivity chat, int index, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = chat.msg_details_listview;
        // A ListView's children are only its on-screen rows, headers first, so a data index maps
        // to child headers + index - firstVisible; with one header, index 4 and first visible
        // position 2 that is child 3. An off-screen row gives null and the check fails.
        View row = list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
        return row != null && containsText(row, text);
    }

    private static boolean containsText(View v, String text) {
        // Only the whole text of a visible TextView matches, and an invisible or gone group hides
        // all of its descendants from the search.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE
                && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (containsText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The stored message of the chat with peer (other tests may have stored earlier ones). */
    private static IMMessage stored(IMSqliteDb db, String peer, String msgId) {
        // Only the chat with this peer and role "1" is scanned; a message that is not there fails
        // the test instead of returning null.
        for (IMMessage m : db.queryChatAllMessage(peer, "1")) {
            if (msgId.equals(m.getMsgId())) {
                return m;
            }
        }
        throw new AssertionError("message " + msgId + " is not stored");
    }

    /**
     * Covers one round trip: the demo user's text reaches the peer, and the peer's reply reaches
     * the open chat, the database and the screen.
     */
    @Test
    public void theDemoUserAndAnotherUserChatThroughTheImServer() throws Exception {
        String linaUid = uidOf("lina@example.com", "lina1234");
        MainActivity main = signInDemo();
        lina = new Peer(ImManager.getInstance().url, linaUid);
        ChartActivity chat = openChat(main, linaUid, "Lina");

        ((EditText) chat.findViewById(R.id.edit_content)).setText("Hello Lina");
        chat.findViewById(R.id.send_selfmsg).performClick();
        Replies.await(() -> !lina.messages.isEmpty());
        JSONObject got = lina.messages.get(0);
        assertEquals(DEMO, got.getString("from"));
        assertEquals("Hello Lina", got.getString("message"));
        // The sent message is appended at the end of messageList.
        IMMessage mine = chat.messageList.getLast();
        assertEquals("Hello Lina", mine.getBody());
        // The server's "success" turns the message from sending into sent.
        Replies.await(() -> mine.getSendState() == 0);

        lina.send(DEMO, "Hi Demo", "1765000000000");
        Replies.await(() -> chat.messageList.getLast().getBody().equals("Hi Demo"));
        IMMessage theirs = chat.messageList.getLast();
        // The incoming message keeps the peer's uid as its sender.
        assertEquals(linaUid, theirs.getForm());
        assertTrue(ImManager.getInstance().getDatabase().queryMsgIsExist(theirs.getMsgId(), DEMO));
        assertTrue(rowShows(chat, chat.messageList.size() - 1, "Hi Demo"));
    }

    /**
     * With the chat closed, incoming messages must surface in the home screen's conversation list
     * together with an unread count.
     */
    @Test
    public void anotherUsersMessagesReachTheConversationListWithTheirUnreadCount() throws Exception {
        String linaUid = uidOf("lina@example.com", "lina1234");
        MainActivity main = signInDemo();
        lina = new Peer(ImManager.getInstance().url, linaUid);
        // The demo user has left the chat with Lina.
        openChat(main, linaUid, "Lina").findViewById(R.id.public_left_back_btn).performClick();
        ListView list = main.messageFragment.listView;

        lina.send(DEMO, "Are you free tonight?", "1765000000002");
        Replies.await(() -> rowOf(list, "Are you free tonight?") != null);
        // The same row must also show the unread count "1" for the first unread message.
        assertTrue(containsText(rowOf(list, "Are you free tonight?"), "1"));

        // A picture (type 2) is previewed as one.
        String extra = json("fromUid", linaUid, "fromName", "Lina", "fromRole", "1", "toRole", "1").toString();
        // A picture message is raw type "2" with a file name as its body.
        lina.socket.emit("message", json("uid", DEMO, "message", "photo.jpg", "type", "2", "ltimestamp", "1765000000003", "extra", extra));
        String picture = main.getString(R.string.msg_preview_image);
        Replies.await(() -> rowOf(list, picture) != null);
        // After the picture, the peer's row shows "2": both messages count as unread.
        assertTrue(containsText(rowOf(list, picture), "2"));
    }

    /**
     * Follows the gift path from the chat's gift icon through the shop's count dialog and two
     * prompts until the gift message reaches the peer.
     */
    @Test
    public void aGiftChosenFromTheChatsGiftIconGoesToThePeer() throws Exception {
        String linaUid = uidOf("lina@example.com", "lina1234");
        MainActivity main = signInDemo();
        lina = new Peer(ImManager.getInstance().url, linaUid);
        ChartActivity chat = openChat(main, linaUid, "Lina");

        chat.findViewById(R.id.chat_gift_button).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(GiftGoodsActivity.class.getName(), next.getComponent().getClassName());
        GiftGoodsActivity shop = Robolectric.buildActivity(GiftGoodsActivity.class, next).setup().get();
        Replies.await(() -> shop.pageViews.size() > 0);
        // Wave, the free first gift (seed_gift.json): its count dialog is filled with Lina's ID.
        ((GridView) shop.pageViews.get(0).findViewById(R.id.gift_gv)).getChildAt(0).findViewById(R.id.goods_give_send).performClick();
        // The count dialog must arrive prefilled with the chat peer's uid.
        assertEquals(linaUid, ((EditText) Dialogs.showing(R.id.gift_send_button).findViewById(R.id.edit_friend)).getText().toString());
        Dialogs.showing(R.id.gift_send_button).findViewById(R.id.gift_send_button).performClick();
        Replies.await(() -> Dialogs.showing(R.id.prompt_btn_confirm) != null);
        Dialogs.tap(Dialogs.showing(R.id.prompt_btn_confirm), shop.getString(R.string.txt_ok));

        Replies.await(() -> !lina.messages.isEmpty());
        // A gift travels as message type "6", on the peer's socket and in the chat's own list
        // alike.
        assertEquals("6", lina.messages.get(0).getString("type"));
        assertEquals(6, chat.messageList.getLast().getMsgType());
        // The gift row shows the count "x1".
        assertTrue(rowShows(chat, chat.messageList.size() - 1, "x1"));
    }

    /**
     * The peer writes before any chat is open, so the app has to raise a notification, and tapping
     * it must open the chat with that sender.
     */
    @Test
    public void aMessagesNotificationOpensTheChatWithItsSender() throws Exception {
        String linaUid = uidOf("lina@example.com", "lina1234");
        MainActivity main = signInDemo();
        lina = new Peer(ImManager.getInstance().url, linaUid);
        lina.send(DEMO, "Second note from Lina", "1765000000004");

        Screens.tapNotification(main, "Second note from Lina");
        ChartActivity chat = Screens.next(main, ChartActivity.class);
        assertEquals(linaUid, chat.getIntent().getStringExtra("to"));
        assertEquals("Second note from Lina", chat.messageList.getLast().getBody());
    }

    /**
     * Two senders with notifications of their own: tapping the older one must still open the chat
     * with its own sender, not with the latest one.
     */
    @Test
    public void theOlderOfTwoSendersNotificationsOpensTheChatWithItsOwnSender() throws Exception {
        String linaUid = uidOf("lina@example.com", "lina1234");
        MainActivity main = signInDemo();
        lina = new Peer(ImManager.getInstance().url, linaUid);
        lina.send(DEMO, "Lina writes first", "1765000000008");
        Replies.await(() -> rowOf(main.messageFragment.listView, "Lina writes first") != null);
        // A sender whose uid starts otherwise gets a notification of its own.
        Peer other = new Peer(ImManager.getInstance().url, "200002");
        try {
            other.send(DEMO, "Another sender writes next", "1765000000009");
            Replies.await(() -> rowOf(main.messageFragment.listView, "Another sender writes next") != null);
        } finally {
            other.close();
        }

        Screens.tapNotification(main, "Lina writes first");
        assertEquals(linaUid, Screens.next(main, ChartActivity.class).getIntent().getStringExtra("to"));
    }

    /** The row of the list on screen that shows text, or null. */
    private static View rowOf(ListView list, String text) {
        // Runs pending main-looper work first, then scans only the rows currently on screen; the
        // first matching row is returned.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (containsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Covers offline delivery at sign-in, its acknowledgement to the server, and read receipts in
     * both directions.
     */
    @Test
    public void offlineMessagesArriveAtSignInAreAckedAndReadReceiptsGoBothWays() throws Exception {
        String linaUid = uidOf("lina@example.com", "lina1234");
        MainActivity main = signInDemo();
        String url = ImManager.getInstance().url;
        lina = new Peer(url, linaUid);

        // Lina writes while the demo user is offline; signing in again fetches the message,
        // which is stored unread while its chat is closed.
        ImClient.getInstance().release();
        // Waiting for the peer to see the demo user go offline makes sure the next message is sent
        // while the app is disconnected.
        Replies.await(() -> lina.statuses.contains("offline " + DEMO));
        lina.send(DEMO, "Are you there?", "1765000000001");
        // Signing in again is what fetches the message kept while the app was offline.
        main.initImClient();
        IMSqliteDb db = ImManager.getInstance().getDatabase();
        Replies.await(() -> db.queryMsgIsExist("1765000000001", DEMO));
        // Here 0 means unread: the message is stored while its chat is closed.
        assertEquals(0, stored(db, linaUid, "1765000000001").getUnRead());

        // Opening the chat shows it, marks it read and tells Lina.
        ChartActivity chat = openChat(main, linaUid, "Lina");
        assertEquals("Are you there?", chat.messageList.getLast().getBody());
        Replies.await(() -> lina.gotReceipt("read", DEMO, "1765000000001"));
        // After the chat opens, the same stored message reads 1, which means read.
        assertEquals(1, stored(db, linaUid, "1765000000001").getUnRead());

        // The app acked it: the server keeps nothing more for the demo user.
        Peer probe = new Peer(url, DEMO);
        probe.socket.emit("unreceived", "");
        probe.socket.emit("status", json("uid", linaUid));
        Replies.await(() -> !probe.statuses.isEmpty());
        probe.close();
        assertTrue(probe.messages.isEmpty());

        // Lina's read receipt turns the demo user's message from unread to read on screen.
        ((EditText) chat.findViewById(R.id.edit_content)).setText("Yes!");
        chat.findViewById(R.id.send_selfmsg).performClick();
        Replies.await(() -> !lina.messages.isEmpty());
        // The "Yes!" just sent, the last entry of the chat's list.
        IMMessage mine = chat.messageList.getLast();
        Replies.await(() -> mine.getSendState() == 0);
        int row = chat.messageList.size() - 1;
        // Once sent, the row first carries the unread label until the peer reports it read.
        assertTrue(rowShows(chat, row, chat.getString(R.string.msg_unread)));
        // This peer had received nothing before, so index 0 is the "Yes!" message, and its msg_id
        // is the one read back.
        lina.socket.emit("read", json("uid", DEMO, "msg_id", lina.messages.get(0).getString("msg_id")));
        // The receipt flips unRead on the same in-memory message object to 1, and the row then
        // shows the read label.
        Replies.await(() -> mine.getUnRead() == 1);
        assertTrue(rowShows(chat, row, chat.getString(R.string.msg_read)));
    }

    /**
     * An answer message of type 10 whose body is an empty JSON array must still be stored and
     * shown in the chat.
     */
    @Test
    public void anAnswerWithNoValueChosenReachesTheChat() throws Exception {
        String linaUid = uidOf("lina@example.com", "lina1234");
        MainActivity main = signInDemo();
        lina = new Peer(ImManager.getInstance().url, linaUid);
        ChartActivity chat = openChat(main, linaUid, "Lina");

        // Lina answers a question (type 10) without choosing any answer.
        String extra = json("fromUid", linaUid, "fromName", "Lina", "fromRole", "1", "toRole", "1").toString();
        lina.socket.emit("message", json("uid", DEMO, "message", "[]", "type", "10", "ltimestamp", "1765000000005", "extra", extra));
        Replies.await(() -> "1765000000005".equals(chat.messageList.getLast().getMsgId()));
        assertTrue(ImManager.getInstance().getDatabase().queryMsgIsExist("1765000000005", DEMO));
    }

    /**
     * The bracketed emoticon code at the start is replaced, and the later "[" that has no closing
     * bracket must stay plain text.
     */
    @Test
    public void textAfterAnUnclosedBracketStaysBesideAnEmoticon() throws Exception {
        String linaUid = uidOf("lina@example.com", "lina1234");
        MainActivity main = signInDemo();
        lina = new Peer(ImManager.getInstance().url, linaUid);
        ChartActivity chat = openChat(main, linaUid, "Lina");

        lina.send(DEMO, "[微笑] See you at 8 [or 9", "1765000000006");
        Replies.await(() -> "1765000000006".equals(chat.messageList.getLast().getMsgId()));
        // The emoticon shows as an image (U+FFFC) and the rest of the text as it is.
        assertTrue(rowShows(chat, chat.messageList.size() - 1, "\uFFFC See you at 8 [or 9"));
    }

    /**
     * While the chat with one user is open, a message from another user must raise the chat's
     * unread badge by one.
     */
    @Test
    public void aMessageFromAnotherSenderShowsOnTheChatsUnreadBadge() throws Exception {
        String linaUid = uidOf("lina@example.com", "lina1234");
        ChartActivity chat = openChat(signInDemo(), linaUid, "Lina");
        String shown = chat.msg_unread_tv.getText().toString();
        // An empty badge counts as 0, so the expected value is before + 1, e.g. "" gives "1" and
        // "3" gives "4".
        int before = shown.isEmpty() ? 0 : Integer.parseInt(shown);

        // This test leaves the field empty, so the local peer is closed in the finally block.
        Peer other = new Peer(ImManager.getInstance().url, "200002");
        try {
            other.send(DEMO, "A note from someone else", "1765000000010");
            Replies.await(() -> String.valueOf(before + 1).equals(chat.msg_unread_tv.getText().toString()));
        } finally {
            other.close();
        }
        assertEquals(View.VISIBLE, chat.msg_unread_tv.getVisibility());
    }

    /**
     * Tapping a GIF picture in the chat, as a demo user who is not a member, must show the tip
     * toast instead of opening it.
     */
    @Test
    public void aTapOnAGifThatOnlyMembersMayOpenShowsWhy() throws Exception {
        String linaUid = uidOf("lina@example.com", "lina1234");
        MainActivity main = signInDemo();
        lina = new Peer(ImManager.getInstance().url, linaUid);
        ChartActivity chat = openChat(main, linaUid, "Lina");

        // The demo user is no member (members have VIP level "2"): the GIF (type 2) shows as a still image.
        String extra = json("fromUid", linaUid, "fromName", "Lina", "fromRole", "1", "toRole", "1").toString();
        lina.socket.emit("message", json("uid", DEMO, "message", "http://127.0.0.1/wave.gif", "type", "2", "ltimestamp", "1765000000007", "extra", extra));
        Replies.await(() -> "1765000000007".equals(chat.messageList.getLast().getMsgId()));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = chat.msg_details_listview;
        // Same row lookup as in rowShows, for the last message, without requiring the row to be on
        // screen first.
        View row = list.getChildAt(list.getHeaderViewsCount() + chat.messageList.size() - 1 - list.getFirstVisiblePosition());
        row.findViewById(R.id.msg_photo).performClick();
        assertEquals(chat.getString(R.string.msg_checkimg_tips), Toasts.latest());
    }
}
