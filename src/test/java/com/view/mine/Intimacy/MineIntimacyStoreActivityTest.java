package com.view.mine.Intimacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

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

/** The intimacy store (Me -> Intimacy) and the intimacy rank, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineIntimacyStoreActivityTest {

    private static final String LINA = "100002";

    private ApiServer server;
    private MineIntimacyStoreActivity store;

    @Before
    public void openTheStore() throws Exception {
        server = DemoUser.logInOnNewServer();
        server.addBalance(DemoUser.UID, 100);
        store = Robolectric.buildActivity(MineIntimacyStoreActivity.class, new Intent().putExtra("fromPage", "person"))
                .setup().get();
        Replies.await(() -> store.findViewById(R.id.itemLayout) != null);
    }

    @After
    public void stopServer() {
        server.stop();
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
    }

    @Test
    public void aGiftShortOfIntimacyExplainsAndOffersTheRules() {
        giveLoveLetter();
        Replies.await(() -> Dialogs.showing(R.id.promptContent) != null);
        assertTrue(Dialogs.text(R.id.promptContent).startsWith("This gift needs 5 intimacy points with Lina and you have 0"));
        Dialogs.tap(Dialogs.showing(R.id.promptContent), store.getString(R.string.txt_cancel_order_cancel));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AccelerationRulesActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sentGiftsRankTheFriendAndAStoreGiftSpendsTheirIntimacy() {
        // Five roses from the gift shop: 5 intimacy points with Lina.
        GiftGoodsActivity shop = Robolectric.buildActivity(GiftGoodsActivity.class,
                new Intent().putExtra("fromPage", "person").putExtra("to", LINA)).setup().get();
        Replies.await(() -> shop.pageViews.size() > 0);
        GridView gifts = shop.pageViews.get(0).findViewById(R.id.gift_gv);
        gifts.getChildAt(1).findViewById(R.id.goods_give_send).performClick();
        Dialog count = Dialogs.showing(R.id.gift_send_button);
        for (int i = 0; i < 4; i++) {
            count.findViewById(R.id.gift_add).performClick();
        }
        count.findViewById(R.id.gift_send_button).performClick();
        Replies.await(() -> Dialogs.showing(R.id.promptContent) != null);
        Dialogs.tap(Dialogs.showing(R.id.promptContent), shop.getString(R.string.txt_ok));
        Replies.await(() -> Dialogs.showing(R.id.ok_error_button) != null);

        IntimacyActivity rank = Robolectric.buildActivity(IntimacyActivity.class).setup().get();
        Replies.await(() -> rank.rankList.size() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = rank.rankListView.getChildAt(0).findViewById(R.id.name_text);
        TextView intimacy = rank.rankListView.getChildAt(0).findViewById(R.id.intimacy_text);
        assertEquals("Lina 5", name.getText() + " " + intimacy.getText());
        rank.rankListView.performItemClick(rank.rankListView.getChildAt(0), 0, 0);
        Intent details = shadowOf(rank).getNextStartedActivity();
        assertEquals(IntimacyMoreDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(LINA, details.getStringExtra("to"));

        giveLoveLetter();
        Replies.await(() -> Dialogs.showing(R.id.promptContent) != null);
        assertEquals(store.getString(R.string.intimacy_give_success), Dialogs.text(R.id.promptContent));
        IntimacyConsumeDetailsActivity spent = Robolectric.buildActivity(IntimacyConsumeDetailsActivity.class,
                new Intent().putExtra("to", LINA).putExtra("name", "Lina")).setup().get();
        Replies.await(() -> spent.pages[0].items.size() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView what = spent.pages[0].listView.getChildAt(0).findViewById(R.id.title);
        assertEquals("Demo gave 1 × Love letter", what.getText().toString());
    }
}
