/*
 * Checks how server JSON is bound into the reply model classes and how a refused request is
 * reported. bind hands a JSON string and a target class to the app's jsonHttp, then waits for the
 * object the callback receives. The second test starts its own ApiServer on a free port and points
 * the session and ApiConfig at it. It then listens on PublicHandler for the state of a request
 * made without a signed-in user.
 */
package com.http.requstData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dev.baseClass.PublicHandler;
import com.dev.baseClass.RichsmileyApp;
import com.http.requstData.ajaxModel.PublicFatherJsonObj;
import com.http.requstData.ajaxModel.PublicJsonObj;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.data.ApiConfig;
import app.user.UserSession;
import backend.ApiServer;
import testutil.Replies;

/** Server replies bound into the model classes by their @NetJsonFiled fields. */
@RunWith(RobolectricTestRunner.class)
public class ReplyBindingTest {

    private <T> T bind(String json, Class<T> cls) {
        final List<T> got = new ArrayList<>();
        // The result is gathered in a list and awaited, so the check holds whether getJsonObj
        // answers on this thread or later.
        RichsmileyApp.getInstance().jsonHttp.getJsonObj("tag", json, cls, new AjaxCallBack<T>() {
            @Override
            public void onSuccess(String tag, T t) {
                got.add(t);
            }
        });
        Replies.await(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void fieldsListsAndNestedJsonAreBoundByName() {
        // Values are converted to the field types: the string "1700000000" becomes a long time and
        // "3482" an int langId. Nested arrays bind into lists of their own model class.
        PublicJsonObj obj = bind("{\"status\":10000,\"time\":\"1700000000\",\"msg\":\"ok\","
                + "\"data\":[{\"id\":3,\"name\":\"en\",\"langId\":\"3482\",\"anwser\":[{\"name\":\"q\",\"sort\":2}]}]}",
                PublicJsonObj.class);
        assertEquals(10000, obj.status);
        assertEquals(1700000000L, obj.time);
        assertEquals(3482, obj.data.get(0).langId);
        assertEquals("q", obj.data.get(0).anwser.get(0).name);
        assertEquals(2, obj.data.get(0).anwser.get(0).sort);
        // A key absent from the JSON leaves its field null.
        assertNull(obj.list);

        // An envelope whose data is read as text keeps the object's JSON.
        PublicFatherJsonObj father = bind("{\"status\":10000,\"data\":{\"a\":1}}", PublicFatherJsonObj.class);
        assertEquals("{\"a\":1}", father.data);
    }

    @Test
    public void aRefusedRequestReachesThePublicHandlerAndTheCallerGetsAnEmptyReply() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reads back.
        ApiServer server = ApiServer.start(0);
        try {
            // The host must be set and ApiConfig reset before buildUrl, or the URL would still
            // point at the previous host.
            UserSession.getInstance().setServerHost("http://localhost:" + server.getPort() + "/");
            ApiConfig.reset();
            final List<Message> states = new ArrayList<>();
            // The handler is registered before the request, so the refusal state is not missed.
            PublicHandler.getIntences().setHandler(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    states.add(Message.obtain(msg));
                }
            });
            final List<PublicJsonObjList> got = new ArrayList<>();
            // No one is signed in: the config request is refused.
            RichsmileyApp.getInstance().getJson.getJson(ApiConfig.buildUrl("config", "uid", "1"),
                    PublicJsonObjList.class, new AjaxCallBack<PublicJsonObjList>() {
                        @Override
                        public void onSuccess(String tag, PublicJsonObjList t) {
                            got.add(t);
                        }
                    });
            // Both the callback and the PublicHandler message are awaited, without assuming which
            // comes first.
            Replies.await(() -> !got.isEmpty() && !states.isEmpty());
            // arg1 carries the server's status, which is 20005 for this refused request.
            assertEquals(20005, states.get(0).arg1);
            // The caller still gets a reply object, with its fields left null.
            assertNull(got.get(0).name);
            // getTime must be positive once this request has gone through.
            assertTrue(RichsmileyApp.getInstance().getJson.getTime() > 0);
        } finally {
            server.stop();
        }
    }
}
