/*
 * Tests the shared IMSqliteDb instance for user 400004. Setup signs that user in, points the
 * instance at them and creates their tables. The tests insert messages and accounts and query them
 * back, and they drive onUpgrade on a separate in-memory database. The instance and its store
 * outlive each test, so assertions filter out rows that other tests may have left.
 */
package com.ZenraVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.user.UserSession;

/** The chat store of the signed-in user: messages, the chat list and the accounts on the device. */
@RunWith(RobolectricTestRunner.class)
public class IMSqliteDbTest {

    private IMSqliteDb db;

    @Before
    public void openForUser() {
        // A user whom no other test signs in as: the app keeps its store open for the whole run,
        // and other tests leave their users' chats in it.
        UserSession.getInstance().saveUserInfo("400004", "Ann", "", "", "", "", "3482", "", "1",
                "tok", "1900000000", "", "0", "", "", "", "1", "");
        db = IMSqliteDb.getInstance(RuntimeEnvironment.getApplication());
        // setUserId and createUserTable must follow getInstance and come before any insert or
        // query, so that 400004's per-user tables exist.
        db.setUserId("400004");
        db.createUserTable("400004");
    }

    private IMMessage message(String id, String from, String to, String body) {
        IMMessage m = new IMMessage();
        m.setMsgId(id);
        m.setForm(from);
        m.setTo(to);
        m.setBody(body);
        m.setMsgType(1);
        // Chat type "1" is the value the chat queries below pass as their second argument.
        m.setChatType("1");
        return m;
    }

    @Test
    public void messagesAreStoredOnceAndListedUnderTheirPeer() {
        db.insertData(message("m1", "200002", "400004", "hi"));
        db.insertData(message("m2", "400004", "200002", "hello"));
        // Inserting m1 a second time must not add a row, as the count of 2 below shows, so
        // messages stay unique by msgId.
        db.insertData(message("m1", "200002", "400004", "hi"));

        List<IMMessage> chat = db.queryChatAllMessage("200002", "1");
        // Both directions are listed under peer 200002, in insertion order: the received message
        // first, then the one sent from 400004.
        assertEquals(2, chat.size());
        assertEquals("hi", chat.get(0).getBody());
        assertEquals("400004", chat.get(1).getForm());
        assertTrue(db.queryChatIsExist("200002", "1"));
        // The chat list holds one entry per peer, however many messages that peer has.
        assertEquals(1, db.queryChatList("200002", "1").size());
        assertTrue(db.queryMsgIsExist("m2", "400004"));
        assertFalse(db.queryMsgIsExist("m3", "400004"));
    }

    @Test
    public void accountsAreKeptPerUserAndTheirTokenUpdated() {
        UserInfo user = new UserInfo();
        user.setUserid("300003");
        user.setName("Ann");
        user.setEmail("ann@example.com");
        user.setAccessToken("old");
        db.insertUserData(user, "");
        user.setAccessToken("new");
        // A second insert with the same userid replaces the token instead of adding an account, as
        // the single match below shows.
        db.insertUserData(user, "");

        // Other tests' logins may have left their accounts in the shared store.
        List<UserInfo> accounts = new ArrayList<>();
        // queryUserInfo returns every account on the device, so only the rows for 300003 are
        // counted.
        for (UserInfo account : db.queryUserInfo()) {
            if ("300003".equals(account.getUserid())) {
                accounts.add(account);
            }
        }
        assertEquals(1, accounts.size());
        assertEquals("new", accounts.get(0).getAccessToken());
        assertEquals("ann@example.com", accounts.get(0).getEmail());
    }

    @Test
    public void anUpgradeFromVersion3GivesTheMessagesOfEveryAccountTheNewColumn() {
        // A version 3 store with the message tables of two accounts of the device; 400004 is
        // signed in.
        SQLiteDatabase old = SQLiteDatabase.create(null);
        // These tables have only msgId. The upgrade has to add isCSChat to every table with the
        // message prefix, not only to the signed-in user's table.
        old.execSQL("CREATE TABLE " + SQLValues.MSG_TABLENAME + "_400004 (id INTEGER PRIMARY KEY, msgId text)");
        old.execSQL("CREATE TABLE " + SQLValues.MSG_TABLENAME + "_500005 (id INTEGER PRIMARY KEY, msgId text)");

        // onUpgrade is called directly on the separate database, so the app's own store is left
        // untouched.
        db.onUpgrade(old, 3, 4);

        // Both accounts can store messages with the column again.
        ContentValues message = new ContentValues();
        message.put("msgId", "m9");
        message.put("isCSChat", "0");
        // insertOrThrow fails if the column is missing, so passing both inserts means both tables
        // were altered.
        old.insertOrThrow(SQLValues.MSG_TABLENAME + "_400004", null, message);
        old.insertOrThrow(SQLValues.MSG_TABLENAME + "_500005", null, message);
        old.close();
    }
}
