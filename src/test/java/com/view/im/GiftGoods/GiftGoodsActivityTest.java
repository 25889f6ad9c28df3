/*
 * Checks the gift shop opened from Lina's profile. Each test opens the shop in @Before as the
 * profile would, and waits for the first gift page. The helpers follow the dialog chain in order:
 * chooseGift opens the count dialog, send produces the price prompt, confirm pays, and
 * awaitRefusal reads the refusal. The tests cover a refusal that offers the wallet, a later paid
 * send, how the price scales with the count, and checks on the receiver that run before any price
 * is shown.
 */
package com.view.im.GiftGoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.view.mine.MyWallet.MyWalletActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.R;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.Replies;
import testutil.StandIn;
import testutil.Toasts;

/** The gift shop opened from Lina's profile, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftGoodsActivityTest {

    /**
     * The demo user's uid, used to credit coins directly.
     */
    private static final String DEMO = "100001";
    /** Seeded users (seed_main.json, uids in order): Lina is a woman, Chen a man like the demo user. */
    private static final String LINA = "100002";
    /**
     * Chen is a man like the demo user, so he serves as a receiver of the same sex.
     */
    private static final String CHEN = "100004";
    /** Rose, 10 coins, the second gift of the first panel (seed_gift.json). */
    private static final int ROSE = 1;

    @Rule
    public final StandIn server = new StandIn();
    private GiftGoodsActivity shop;

    @Before
    public void openTheShop() throws Exception {
        DemoUser.logInAndOpenMain();
        // As PersonInfoActivity opens it.
        Intent intent = new Intent().putExtra("fromPage", "person").putExtra("to", LINA);
        shop = Robolectric.buildActivity(GiftGoodsActivity.class, intent).setup().get();
        // The gift grid lives in pageViews.get(0), so the helpers cannot run before at least one
        // page exists.
        Replies.await(() -> shop.pageViews.size() > 0);
    }

    /** Taps a gift's send button: the count dialog opens with the friend's ID filled in. */
    private Dialog chooseGift(int position) {
        // Only the first panel's grid is used; positions index its laid-out children.
        GridView grid = shop.pageViews.get(0).findViewById(R.id.gift_gv);
        grid.getChildAt(position).findViewById(R.id.goods_give_send).performClick();
        // Returns the dialog found by its send button; the friend field is expected to be filled
        // in with Lina's ID.
        return Dialogs.showing(R.id.gift_send_button);
    }

    /** Sends from the count dialog and waits for the prompt that asks to confirm the price. */
    private Dialog send(Dialog count) {
        count.findViewById(R.id.gift_send_button).performClick();
        Replies.await(() -> Dialogs.showing(R.id.prompt_btn_confirm) != null);
        return Dialogs.showing(R.id.prompt_btn_confirm);
    }

    /** Taps OK on the price prompt: that sends the gift (Cancel keeps the coins). */
    private void confirm(Dialog prompt) {
        Dialogs.tap(prompt, shop.getString(R.string.txt_ok));
    }

    /** The refusal the shop shows for a price the balance does not cover. */
    private String awaitRefusal() {
        Replies.await(() -> Dialogs.showing(R.id.prompt_message_view_alt) != null);
        return Dialogs.text(R.id.prompt_message_view_alt);
    }

    @Test
    public void aPaidGiftIsRefusedWithNoCoinsAndSentOnceTheUserHasCoins() throws Exception {
        // One Rose at 10 coins with no balance: the prompt names the price, and paying is refused.
        Dialog prompt = send(chooseGift(ROSE));
        assertEquals("Send gifts worth 10 coins to Lina?", Dialogs.text(R.id.promptContent));
        confirm(prompt);
        assertTrue(awaitRefusal().startsWith("Not enough coins"));
        // The refusal offers the wallet.
        Dialogs.showing(R.id.prompt_message_view_alt).findViewById(R.id.btn_alert_dialog_alt_confirm).performClick();
        // Runs the main looper's pending tasks before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        // 25 coins minus the 10-coin Rose leaves the 15 that the wallet shows at the end of the
        // test.
        server.api().addBalance(DEMO, 25);
        confirm(send(chooseGift(ROSE)));
        Replies.await(() -> Dialogs.showing(R.id.ok_error_button) != null);
        assertEquals(shop.getString(R.string.success_gift_buy), Dialogs.text(R.id.message_text));

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The balance text arrives from the server after setup, so the test waits for it to be
        // non-empty.
        Replies.await(() -> wallet.visitor_btn.getText().length() > 0);
        assertEquals("15", wallet.visitor_btn.getText().toString());
    }

    @Test
    public void theCountMultipliesThePriceAndTheReceiverIsCheckedBeforeThePrice() {
        Dialog count = chooseGift(ROSE);
        // Two taps take the count from 1 to 3, so the price is 3 × 10 = 30 coins.
        count.findViewById(R.id.gift_add).performClick();
        count.findViewById(R.id.gift_add).performClick();
        Dialog prompt = send(count);
        assertEquals("Send gifts worth 30 coins to Lina?", Dialogs.text(R.id.promptContent));
        confirm(prompt);
        // The refusal spells out the count, the gift and the total.
        assertTrue(awaitRefusal().contains("3 × Rose costs 30 coins"));

        // No friend chosen: the dialog stays open and says so.
        count = chooseGift(ROSE);
        ((EditText) count.findViewById(R.id.edit_friend)).setText("");
        count.findViewById(R.id.gift_send_button).performClick();
        // An empty friend field is caught on the client: a toast appears and no request or prompt
        // follows.
        assertEquals(shop.getString(R.string.giftId_message), Toasts.latest());
        assertTrue(count.isShowing());

        // A friend of the same sex: the server's check refuses before any price is asked.
        ((EditText) count.findViewById(R.id.edit_friend)).setText(CHEN);
        count.findViewById(R.id.gift_send_button).performClick();
        // The same-sex refusal comes from the server, so the test waits for its toast instead of
        // reading it at once.
        Replies.await(() -> "Gifts can only go to someone of the other sex".equals(Toasts.latest()));
        // No price prompt means the receiver check ran before the price was asked.
        assertNull(Dialogs.showing(R.id.prompt_btn_confirm));
    }
}
