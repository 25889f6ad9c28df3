package com.view.mine.box;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.http.requstData.ajaxModel.PersonModel;
import com.view.im.GiftGoods.GiftGoodsActivity;
import com.view.newloading.UserLoading.UserLoadingFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.R;
import backend.ApiServer;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.Replies;

/** The gift box (Me -> Gifts) of the sender and of the receiver, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    private static final String LINA = "100002";

    private ApiServer server;

    @Before
    public void logIn() throws Exception {
        server = DemoUser.logInOnNewServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aSentGiftIsInTheSendersAndTheReceiversBox() {
        server.addBalance(DemoUser.UID, 10);
        GiftGoodsActivity shop = Robolectric.buildActivity(GiftGoodsActivity.class,
                new Intent().putExtra("fromPage", "person").putExtra("to", LINA)).setup().get();
        Replies.await(() -> shop.pageViews.size() > 0);
        GridView gifts = shop.pageViews.get(0).findViewById(R.id.gift_gv);
        gifts.getChildAt(1).findViewById(R.id.goods_give_send).performClick();
        Dialogs.showing(R.id.gift_send_button).findViewById(R.id.gift_send_button).performClick();
        Replies.await(() -> Dialogs.showing(R.id.promptContent) != null);
        Dialogs.tap(Dialogs.showing(R.id.promptContent), shop.getString(R.string.txt_ok));
        Replies.await(() -> Dialogs.showing(R.id.ok_error_button) != null);

        GiftActivity box = Robolectric.buildActivity(GiftActivity.class).setup().get();
        Replies.await(() -> box.sentFragment.fromList != null && box.sentFragment.fromList.size() > 0);
        PersonModel sent = box.sentFragment.fromList.get(0);
        assertEquals("Rose to Lina", sent.giftName + " to " + sent.toName);

        // Lina logs in on this phone: her box has the rose from Demo.
        UserLoadingFragmentActivity login = Robolectric.buildActivity(UserLoadingFragmentActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText("lina@example.com");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("lina1234");
        login.findViewById(R.id.btn_login).performClick();
        Replies.await(() -> shadowOf(login).getNextStartedActivity() != null);
        GiftActivity linasBox = Robolectric.buildActivity(GiftActivity.class).setup().get();
        Replies.await(() -> linasBox.receivedFragment.toList != null && linasBox.receivedFragment.toList.size() > 0);
        PersonModel received = linasBox.receivedFragment.toList.get(0);
        assertEquals("Rose from Demo", received.giftName + " from " + received.fromName);
    }
}
