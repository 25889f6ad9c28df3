package com.view.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.ApiConfig;
import app.user.UserSession;
import backend.ApiServer;
import testutil.DemoUser;
import testutil.Replies;
import testutil.Toasts;

/** Buying VIP, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        UserSession.getInstance().setServerHost("http://localhost:" + server.getPort() + "/");
        ApiConfig.reset();
        DemoUser.logInAndOpenMain();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aVipLevelChosenOnTheLevelPageIsRefused() {
        // As the VIP buttons open it (PersonInfoActivity, GiftGoodsActivity): the level page.
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("type", "11"))
                .setup().get();
        // The page reports the level the user picked through the app's script bridge.
        order.new javaScriptInterface().htmlLoge("{\"status\":10000,\"msg\":\"ok\",\"time\":\"0\",\"data\":"
                + "{\"level_id\":1,\"level\":1,\"vip_end_time\":0,\"amount\":\"9.99\",\"type\":\"1\",\"_FUNC_\":\"userLevelPay\"}}");
        Replies.await(() -> order.isFinishing());
        assertEquals("VIP membership is not available: this server has no payment service", Toasts.latest());
        assertEquals("0", UserSession.getInstance().getVipLevel());
    }
}
