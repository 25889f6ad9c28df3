package com.view.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.R;
import backend.ApiServer;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.Replies;

/** A real gift of the intimacy store bought by a member, then found among the orders, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderBuyActivityTest {

    private static final String LINA = "100002";

    private ApiServer server;

    @Before
    public void logInAsAMember() throws Exception {
        server = DemoUser.logInOnNewServer();
        server.makeVip(DemoUser.UID);
        server.addBalance(DemoUser.UID, 100);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aMemberOrdersARealGiftAndFindsItInTheOrders() {
        // As the intimacy store's real-gift tab opens it: the scented candle, 80 coins.
        OrderBuyActivity buy = Robolectric.buildActivity(OrderBuyActivity.class, new Intent().putExtra("storeId", "303")
                .putExtra("viewSource", "mine").putExtra("toId", "").putExtra("storeName", "Scented candle")).setup().get();
        Replies.await(() -> buy.detailData != null);
        assertEquals(View.VISIBLE, buy.buy_btn.getVisibility());
        buy.buy_btn.performClick();
        Replies.await(() -> buy.getSupportFragmentManager().findFragmentByTag("bottomDialogFragment") != null);
        OrderBuyDialogFragment sheet = (OrderBuyDialogFragment) buy.getSupportFragmentManager().findFragmentByTag("bottomDialogFragment");
        sheet.other_editText.setText(LINA);
        sheet.buy_btn.performClick();
        Replies.await(() -> Dialogs.showing(R.id.promptContent) != null);
        int toasts = ShadowToast.shownToastCount();
        Dialogs.tap(Dialogs.showing(R.id.promptContent), buy.getString(R.string.txt_ok));
        // The order's reply is told in a toast.
        Replies.await(() -> ShadowToast.shownToastCount() > toasts);

        MineOderActivity orders = Robolectric.buildActivity(MineOderActivity.class).setup().get();
        Replies.await(() -> orders.pageHolders.get(0).page.orderList.size() == 1);
        assertEquals("Scented candle", orders.pageHolders.get(0).page.orderList.get(0).giftName);

        OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        search.search_edit.setText("teapot");
        Replies.await(() -> search.no_data_liner.getVisibility() == View.VISIBLE);
        search.search_edit.setText("candle");
        Replies.await(() -> search.orders.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        search.recyclerView.getChildAt(0).performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(OrderDatailsActivity.class.getName(), details.getComponent().getClassName());
        OrderDatailsActivity order = Robolectric.buildActivity(OrderDatailsActivity.class, details).setup().get();
        assertTrue(order.order_number.getText().toString().startsWith("RG"));
        assertEquals("ID:" + LINA, order.receiver_id.getText().toString());
    }
}
