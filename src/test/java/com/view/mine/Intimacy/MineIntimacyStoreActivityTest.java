/*
 * Drives the intimacy store and the intimacy rank as the demo user. Before each test the demo user
 * logs in, 100 is added to the balance on the server, and the store is opened from the Me tab. The
 * tests check the gift's price prompt, the shortfall prompt that leads to the rules screen, a
 * friend name containing a dollar sign, and the full path: roses bought in the gift shop give
 * intimacy, the rank and its detail records show it, and a store gift then succeeds and appears
 * among the spendings.
 */
package com.view.mine.Intimacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.view.im.GiftGoods.GiftGoodsActivity;
import com.view.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import app.R;
import app.comment.IntimacyMoreView;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;

/** The intimacy store (Me -> Intimacy) and the intimacy rank, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineIntimacyStoreActivityTest {

    /**
     * The friend's uid, typed into each gift dialog.
     */
    private static final String LINA = "100002";

    @Rule
    public final StandIn server = new StandIn();

    private MainActivity main;
    private MineIntimacyStoreActivity store;

    @Before
    public void openTheStore() {
        main = DemoUser.logInAndOpenMain();
        server.api().addBalance(DemoUser.UID, 100);
        main.mineFragment.intimacyLayout.performClick();
        store = Screens.next(main, MineIntimacyStoreActivity.class);
        // The store loads its items asynchronously; tests start only once the first item is on
        // screen.
        Replies.await(() -> store.findViewById(R.id.itemLayout) != null);
    }

    /** Gives the first gift of the store (a love letter, 5 intimacy points) to Lina and answers its price prompt. */
    private void giveLoveLetter() {
        store.findViewById(R.id.itemLayout).performClick();
        Dialog gift = Dialogs.showing(R.id.sendButton);
        ((EditText) gift.findViewById(R.id.messageEditText)).setText(LINA);
        gift.findViewById(R.id.sendButton).performClick();
        Replies.await(() -> Dialogs.showing(R.id.promptContent) != null);
        assertEquals("Give this gift worth 5 intimacy points to Lina?", Dialogs.text(R.id.promptContent));
        Dialogs.tap(Dialogs.showing(R.id.promptContent), store.getString(R.string.txt_ok));
        Replies.await(() -> Dialogs.showing(R.id.promptContent) != null);
    }

    @Test
    public void aGiftShortOfIntimacyExplainsAndOffersTheRules() {
        giveLoveLetter();
        // With no gifts sent before, intimacy is 0, so the gift is refused with the shortfall
        // text.
        assertTrue(Dialogs.text(R.id.promptContent).startsWith("This gift needs 5 intimacy points with Lina and you have 0"));
        // In this prompt the cancel-labelled button is the one that opens the rules screen.
        Dialogs.tap(Dialogs.showing(R.id.promptContent), store.getString(R.string.txt_cancel_order_cancel));
        shadowOf(Looper.getMainLooper()).idle();
        Screens.next(store, AccelerationRulesActivity.class);
    }

    @Test
    public void aFriendWhoseNameHoldsADollarSignIsAskedAboutByName() throws Exception {
        String token = StandIn.call("login", "name=lina@example.com&password=lina1234", null).getString("accessToken");
        // The name is sent form-encoded, where %24 is the dollar sign.
        StandIn.call("user/change/info", "uid=" + LINA + "&name=Ke%24ha", token);
        store.findViewById(R.id.itemLayout).performClick();
        Dialog gift = Dialogs.showing(R.id.sendButton);
        ((EditText) gift.findViewById(R.id.messageEditText)).setText(LINA);
        gift.findViewById(R.id.sendButton).performClick();
        Replies.await(() -> Dialogs.showing(R.id.promptContent) != null);
        // The name must appear in the prompt exactly as stored, dollar sign included.
        assertEquals("Give this gift worth 5 intimacy points to Ke$ha?", Dialogs.text(R.id.promptContent));
    }

    @Test
    public void sentGiftsRankTheFriendAndAStoreGiftSpendsTheirIntimacy() throws InterruptedException {
        // Five roses from the gift shop (Me -> Gifts): 5 intimacy points with Lina.
        // The Me tab ignores a second tap within a second of the first (a double tap).
        Thread.sleep(1100);
        main.mineFragment.giftButton.performClick();
        GiftGoodsActivity shop = Screens.next(main, GiftGoodsActivity.class);
        Replies.await(() -> shop.pageViews.size() > 0);
        GridView gifts = shop.pageViews.get(0).findViewById(R.id.gift_gv);
        // The second gift in the grid is the rose; four taps on add from the starting count make
        // the five.
        gifts.getChildAt(1).findViewById(R.id.goods_give_send).performClick();
        Dialog count = Dialogs.showing(R.id.gift_send_button);
        ((EditText) count.findViewById(R.id.edit_friend)).setText(LINA);
        for (int i = 0; i < 4; i++) {
            count.findViewById(R.id.gift_add).performClick();
        }
        count.findViewById(R.id.gift_send_button).performClick();
        Replies.await(() -> Dialogs.showing(R.id.promptContent) != null);
        Dialogs.tap(Dialogs.showing(R.id.promptContent), shop.getString(R.string.txt_ok));
        // The ok/error dialog marks the end of the purchase.
        Replies.await(() -> Dialogs.showing(R.id.ok_error_button) != null);

        store.public_right_btn.performClick();
        IntimacyActivity rank = Screens.next(store, IntimacyActivity.class);
        Screens.tapRow(rank.rankListView, "Lina");
        // The rank row shows the friend with 5 intimacy points.
        assertTrue(Screens.texts(Screens.row(rank.rankListView, "Lina")).contains("Lina | 5 | "));
        IntimacyMoreDetailsActivity details = Screens.next(rank, IntimacyMoreDetailsActivity.class);
        // The roses' record (category 6) stays one row when the list is pulled up for more.
        details.tabs.get(5).performClick();
        IntimacyMoreView records = details.pages[5];
        Replies.await(() -> records.items.size() == 1);
        AtomicInteger replies = new AtomicInteger();
        // The wrapper still forwards each reply to the page's own callback, so the items are
        // processed as usual, and it counts the replies so the test knows when loading more has
        // finished.
        records.netCallback.setOnNetRequstAjaxCallBack((ok, code, data) -> {
            records.callback.AjaxCallBack(ok, code, data);
            replies.incrementAndGet();
        });
        records.onBeginLoadingMore(records.refreshLayout);
        Replies.await(() -> replies.get() == 1);
        // After the load-more reply the list must still hold one row, not a repeat of it.
        assertEquals(1, records.items.size());

        // Now that intimacy is 5, the same love letter is accepted.
        giveLoveLetter();
        assertEquals(store.getString(R.string.intimacy_give_success), Dialogs.text(R.id.promptContent));
        details.public_right_btn.performClick();
        IntimacyConsumeDetailsActivity spent = Screens.next(details, IntimacyConsumeDetailsActivity.class);
        // The spending appears on the first page of the consumption details.
        Replies.await(() -> Screens.row(spent.pages[0].listView, "Demo gave 1 × Love letter") != null);
    }
}
