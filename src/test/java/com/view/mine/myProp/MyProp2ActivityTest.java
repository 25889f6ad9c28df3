package com.view.mine.myProp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.view.im.GiftGoods.GiftGoodsActivity;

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

/** Gift cards bought in the gift shop become the user's props (Me -> My props), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyProp2ActivityTest {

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
    public void aBoughtCardIsAmongThePropsAndNotExpired() {
        server.addBalance(DemoUser.UID, 20);
        // As Me -> Gifts opens the shop; the photo card (20 coins) is the second of the cards.
        GiftGoodsActivity shop = Robolectric.buildActivity(GiftGoodsActivity.class,
                new Intent().putExtra("fromPage", "mine").putExtra("to", DemoUser.UID)).setup().get();
        Replies.await(() -> shop.pageViews.size() > 1);
        GridView cards = shop.pageViews.get(1).findViewById(R.id.gift_list_view);
        cards.getChildAt(1).findViewById(R.id.goods_give_send).performClick();
        Dialog prompt = Dialogs.showing(R.id.promptContent);
        assertEquals("Buy this gift card for 20 coins?", Dialogs.text(R.id.promptContent));
        Dialogs.tap(prompt, shop.getString(R.string.txt_ok));
        Replies.await(() -> Dialogs.showing(R.id.message_tv) != null);
        assertTrue(Dialogs.text(R.id.message_tv).contains("Photo card"));

        MyProp2Activity props = Robolectric.buildActivity(MyProp2Activity.class).setup().get();
        Replies.await(() -> props.sendFragment.cards != null && props.sendFragment.cards.size() > 0);
        assertEquals("Photo card", props.sendFragment.cards.get(0).name);

        MyInvalidCardActiviry expired = Robolectric.buildActivity(MyInvalidCardActiviry.class).setup().get();
        Replies.await(() -> expired.no_data_liner.getVisibility() == View.VISIBLE);
    }
}
