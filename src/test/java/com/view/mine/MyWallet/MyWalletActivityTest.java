/*
 * Tests the demo user's wallet. It checks the balance, the refusal of a recharge through
 * OrderActivity, the typed amount's lower limit and the banner's offer page. setup waits for the
 * balance text before any test reads or taps.
 */
package com.view.mine.MyWallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.view.mine.OrderActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.R;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.Replies;
import testutil.StandIn;
import testutil.Toasts;

/** The wallet of the demo user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Rule
    public final StandIn server = new StandIn();
    private MyWalletActivity wallet;

    @Before
    public void openTheWallet() throws Exception {
        DemoUser.logInAndOpenMain();
        wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The balance text stays empty until the reply arrives, so a non-empty text marks it.
        Replies.await(() -> wallet.visitor_btn.getText().length() > 0);
    }

    @Test
    public void theWalletShowsTheBalanceAndARechargeIsRefused() {
        assertEquals("0", wallet.visitor_btn.getText().toString());

        // The first offer is selected: $10 for 100 coins.
        wallet.cz_textView_btn.performClick();
        Dialog prompt = Dialogs.showing(R.id.promptContent);
        assertEquals("Recharge 100?", Dialogs.text(R.id.promptContent));
        Dialogs.tap(prompt, wallet.getString(R.string.txt_ok));
        // idle runs the start that the OK tap posts, so the next started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());

        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
        Replies.await(() -> order.isFinishing());
        assertEquals("Recharging coins is not available: this server has no payment service", Toasts.latest());
    }

    @Test
    public void aTypedAmountUnderTenIsNotOrdered() {
        // The last row takes a typed amount in dollars; the rate makes coins of it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the recharge offers are on show", wallet.recyclerView.isShown());
        // The last adapter position is used as a child index, which holds only while every row is
        // laid out.
        int last = wallet.exchangeAdapter.getItemCount() - 1;
        wallet.recyclerView.getChildAt(last).findViewById(R.id.cart_item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText amount = wallet.recyclerView.getChildAt(last).findViewById(R.id.purchase_count_edit);

        // 5 is under ten, so the toast appears and no prompt shows.
        amount.setText("5");
        wallet.cz_textView_btn.performClick();
        assertEquals(wallet.getString(R.string.mywallet_input_overten_money), Toasts.latest());
        assertNull(Dialogs.showing(R.id.promptContent));

        // 20 dollars makes 200 coins, the same rate as the first offer's 10 dollars for 100 coins.
        amount.setText("20");
        wallet.cz_textView_btn.performClick();
        assertEquals("Recharge 200?", Dialogs.text(R.id.promptContent));
    }

    @Test
    public void theWalletsOfferOpensItsPage() {
        // The banner turns every 3 s; after two turns it shows the purse's second offer, which
        // has a page of its own (the first opens a dialog).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        wallet.adViewPaper.getChildAt(0).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(AdDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The offer's id reaches the page screen as the "id" extra.
        assertEquals("2", next.getStringExtra("id"));
    }
}
