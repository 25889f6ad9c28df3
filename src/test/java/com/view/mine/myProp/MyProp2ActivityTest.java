/*
 * Buys a gift card in the gift shop with exactly its price in coins, confirms the prompt and
 * checks that the success message names the card. Then it opens My props, where the bought card is
 * listed first. The right button there leads to the expired cards screen, which must show its
 * empty view.
 */
package com.view.mine.myProp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.view.im.GiftGoods.GiftGoodsActivity;
import com.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.R;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;

/** Gift cards bought in the gift shop become the user's props (Me -> My props), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyProp2ActivityTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void aBoughtCardIsAmongThePropsAndNotExpired() throws InterruptedException {
        MainActivity main = DemoUser.logInAndOpenMain();
        // Twenty coins match the photo card's price, so the purchase can go through with nothing
        // left over.
        server.api().addBalance(DemoUser.UID, 20);
        main.mineFragment.giftButton.performClick();
        GiftGoodsActivity shop = Screens.next(main, GiftGoodsActivity.class);
        // The cards are on the second page (index 1), so at least two pages must be loaded.
        Replies.await(() -> shop.pageViews.size() > 1);
        // The photo card (20 coins) is the second of the cards.
        GridView cards = shop.pageViews.get(1).findViewById(R.id.gift_list_view);
        cards.getChildAt(1).findViewById(R.id.goods_give_send).performClick();
        assertEquals("Buy this gift card for 20 coins?", Dialogs.text(R.id.promptContent));
        Dialogs.tap(Dialogs.showing(R.id.promptContent), shop.getString(R.string.txt_ok));
        // The dialog with message_tv appears only once the purchase has been answered.
        Replies.await(() -> Dialogs.showing(R.id.message_tv) != null);
        assertTrue(Dialogs.text(R.id.message_tv).contains("Photo card"));

        // The Me tab ignores a second tap within a second of the first (a double tap).
        Thread.sleep(1100);
        main.mineFragment.propLayout.performClick();
        MyProp2Activity props = Screens.next(main, MyProp2Activity.class);
        // cards is null until loaded, so it is checked before size() to keep the polling lambda
        // from throwing.
        Replies.await(() -> props.sendFragment.cards != null && props.sendFragment.cards.size() > 0);
        assertEquals("Photo card", props.sendFragment.cards.get(0).name);

        props.public_right_btn.performClick();
        MyInvalidCardActiviry expired = Screens.next(props, MyInvalidCardActiviry.class);
        // The expired list shows no_data_liner when it is empty, so this wait proves the new card
        // is not counted as expired.
        Replies.await(() -> expired.no_data_liner.getVisibility() == View.VISIBLE);
    }
}
