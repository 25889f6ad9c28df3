/*
 * Makes the demo user a member with 100 coins and buys the scented candle from the real gifts tab
 * of the intimacy store for the account in LINA, through the buy screen's bottom sheet and a
 * confirm prompt. It then finds the order in My orders and in the order search, and opens its
 * details to check the number's prefix and the receiver's ID. Each step waits for loaded data with
 * Replies.await before it touches views.
 */
package com.view.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.os.Looper;

import com.view.main.MainActivity;
import com.view.mine.Intimacy.MineIntimacyStoreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.R;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;

/** A real gift of the intimacy store bought by a member, then found among the orders, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderBuyActivityTest {

    /**
     * The receiver's user ID, typed into the sheet and expected back on the order's details.
     */
    private static final String LINA = "100002";

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void aMemberOrdersARealGiftAndFindsItInTheOrders() throws InterruptedException {
        MainActivity main = DemoUser.logInAndOpenMain();
        // Membership and a balance of 100 coins, above the candle's 80, are set on the server
        // before the store loads them.
        server.api().makeVip(DemoUser.UID);
        server.api().addBalance(DemoUser.UID, 100);
        // Me -> Intimacy, the real gifts' tab: the scented candle, 80 coins.
        main.mineFragment.intimacyLayout.performClick();
        MineIntimacyStoreActivity store = Screens.next(main, MineIntimacyStoreActivity.class);
        Replies.await(() -> store.topbarTitles != null && store.topbarTitles.size() == 2);
        // Of the two titles, index 1 is the real gifts tab.
        store.topbarTitles.get(1).performClick();
        // The tab refills the first page, which lays out its rows in the frames that follow.
        Replies.await(() -> {
            // Each poll moves the main looper on by 100 ms, so the refilled page gets laid out
            // before its text is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Screens.texts(store.pageViews.get(0)).contains("Scented candle");
        });
        // findViewById returns the page's first itemLayout, which is taken to be the candle row.
        store.pageViews.get(0).findViewById(R.id.itemLayout).performClick();
        OrderBuyActivity buy = Screens.next(store, OrderBuyActivity.class);
        Replies.await(() -> buy.detailData != null);
        assertEquals(View.VISIBLE, buy.buy_btn.getVisibility());
        buy.buy_btn.performClick();
        // The sheet is a fragment added under the tag "bottomDialogFragment"; its fields are
        // touched only once the fragment can be found.
        Replies.await(() -> buy.getSupportFragmentManager().findFragmentByTag("bottomDialogFragment") != null);
        OrderBuyDialogFragment sheet = (OrderBuyDialogFragment) buy.getSupportFragmentManager().findFragmentByTag("bottomDialogFragment");
        sheet.other_editText.setText(LINA);
        sheet.buy_btn.performClick();
        Replies.await(() -> Dialogs.showing(R.id.promptContent) != null);
        // The toast count is read before the OK tap, so the wait below notices a new toast
        // whatever its text.
        int toasts = ShadowToast.shownToastCount();
        Dialogs.tap(Dialogs.showing(R.id.promptContent), buy.getString(R.string.txt_ok));
        // The order's reply is told in a toast.
        Replies.await(() -> ShadowToast.shownToastCount() > toasts);

        // The Me tab ignores a second tap within a second of the first (a double tap).
        Thread.sleep(1100);
        main.mineFragment.mineOrderLayout.performClick();
        MineOderActivity orders = Screens.next(main, MineOderActivity.class);
        Replies.await(() -> orders.pageHolders.get(0).page.orderList.size() == 1);
        assertEquals("Scented candle", orders.pageHolders.get(0).page.orderList.get(0).giftName);

        orders.help_search_textView.performClick();
        OrderSearchActivity search = Screens.next(orders, OrderSearchActivity.class);
        // "teapot" matches no order and must show the empty view; "candle" must then bring back
        // the row.
        search.search_edit.setText("teapot");
        Replies.await(() -> search.no_data_liner.getVisibility() == View.VISIBLE);
        search.search_edit.setText("candle");
        Replies.await(() -> Screens.row(search.recyclerView, "Scented candle") != null);
        Screens.row(search.recyclerView, "Scented candle").performClick();
        OrderDatailsActivity order = Screens.next(search, OrderDatailsActivity.class);
        assertTrue(order.order_number.getText().toString().startsWith("RG"));
        assertEquals("ID:" + LINA, order.receiver_id.getText().toString());
    }
}
