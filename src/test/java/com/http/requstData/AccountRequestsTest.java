/*
 * Sends the app's request classes to the server run by the StandIn rule. PostRequst reports
 * through a Handler on the main looper, and the test waits until that handler has recorded a
 * reply. NetRequst instead hands a bound reply object to an AjaxCallBack, which the test waits on
 * the same way.
 */
package com.http.requstData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.http.requstData.ajaxModel.PublicJsonObj;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.data.ApiConfig;
import testutil.Replies;
import testutil.StandIn;

/** The app's request classes against the server stand-in, reached through the server-host setting. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

    @Rule
    public final StandIn server = new StandIn();
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain copies the message, because the looper recycles the original once
            // handleMessage returns.
            replies.add(Message.obtain(msg));
        }
    };

    private JSONObject postLogin(String account, String password) throws Exception {
        // Clearing first makes the reply read below belong to this login.
        replies.clear();
        new PostRequst(handler).login(account, password, "3482");
        Replies.await(() -> !replies.isEmpty());
        Message reply = replies.get(0);
        // A right and a wrong password both arrive as UPSUCCESS with arg1 set to 1; the outcome is
        // only in the JSON status.
        assertEquals(PostRequst.UPSUCCESS, reply.what);
        assertEquals(1, reply.arg1);
        return new JSONObject((String) reply.obj);
    }

    @Test
    public void loginAnswersTheUserAndATokenOrRefusesAWrongPassword() throws Exception {
        JSONObject ok = postLogin("demo@example.com", "demo1234");
        assertEquals(10000, ok.getInt("status"));
        assertFalse(ok.getJSONObject("data").getString("accessToken").isEmpty());

        JSONObject wrong = postLogin("demo@example.com", "not-the-password");
        // A wrong password gets status 20006 and a null data field instead of the user.
        assertEquals(20006, wrong.getInt("status"));
        assertTrue(wrong.isNull("data"));
    }

    @Test
    public void languageListIsBoundIntoTheReplyModel() {
        final PublicJsonObj[] got = new PublicJsonObj[1];
        String url = NetRequst.getInstance().langlistRequst(new AjaxCallBack<PublicJsonObj>() {
            @Override
            public void onSuccess(String tag, PublicJsonObj obj) {
                got[0] = obj;
            }
        });
        // langlistRequst returns the URL it requested, which is built on BASE_URL.
        assertTrue(url.startsWith(ApiConfig.BASE_URL + "langlist"));
        Replies.await(() -> got[0] != null);
        assertEquals(10000, got[0].status);
        assertFalse(got[0].data.isEmpty());
        assertTrue(got[0].data.get(0).langId > 0);
    }
}
