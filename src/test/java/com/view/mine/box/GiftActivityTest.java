/*
 * Two tests of the gift box across two accounts. The first gives the demo user 10 coins and sends
 * a rose from the gift shop to account 100002, through the count dialog and a confirm prompt. It
 * then checks the sent list of the demo user's box and, after logging in as the receiver, the
 * receiver's received list. The second has the other account send a rose to the demo user through
 * direct StandIn.call requests made with its own token. It then taps the sender's avatar in the
 * demo user's received list and expects the profile screen with the sender's id. Balances are
 * seeded on the server with server.api().
 */
package com.view.mine.box;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.http.requstData.ajaxModel.PersonModel;
import com.view.im.GiftGoods.GiftGoodsActivity;
import com.view.main.MainActivity;
import com.view.main.mainpage.PersonInfoActivity;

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

/** The gift box (Me -> Gifts) of the sender and of the receiver, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void aSentGiftIsInTheSendersAndTheReceiversBox() throws InterruptedException {
        MainActivity main = DemoUser.logInAndOpenMain();
        // Ten coins cover exactly the one rose chosen below.
        server.api().addBalance(DemoUser.UID, 10);
        main.mineFragment.giftButton.performClick();
        GiftGoodsActivity shop = Screens.next(main, GiftGoodsActivity.class);
        Replies.await(() -> shop.pageViews.size() > 0);
        // A rose (10 coins) for Lina, by her ID.
        GridView gifts = shop.pageViews.get(0).findViewById(R.id.gift_gv);
        // Cell 1 of the first page's grid is the rose; its send button opens the dialog that takes
        // the receiver's ID.
        gifts.getChildAt(1).findViewById(R.id.goods_give_send).performClick();
        Dialog count = Dialogs.showing(R.id.gift_send_button);
        ((EditText) count.findViewById(R.id.edit_friend)).setText("100002");
        count.findViewById(R.id.gift_send_button).performClick();
        // Sending first asks for confirmation in a prompt; tapping its OK text places the order,
        // and the dialog with ok_error_button then shows the outcome.
        Replies.await(() -> Dialogs.showing(R.id.promptContent) != null);
        Dialogs.tap(Dialogs.showing(R.id.promptContent), shop.getString(R.string.txt_ok));
        Replies.await(() -> Dialogs.showing(R.id.ok_error_button) != null);

        // The Me tab ignores a second tap within a second of the first (a double tap).
        Thread.sleep(1100);
        main.mineFragment.giftLayout.performClick();
        GiftActivity box = Screens.next(main, GiftActivity.class);
        // The list is null until loaded, so both conditions are polled; get(0) is the only gift
        // sent, so no order of the list is relied on.
        Replies.await(() -> box.sentFragment.fromList != null && box.sentFragment.fromList.size() > 0);
        PersonModel sent = box.sentFragment.fromList.get(0);
        assertEquals("Rose to Lina", sent.giftName + " to " + sent.toName);

        // Lina logs in on this phone: her box has the rose from Demo.
        MainActivity linas = DemoUser.logInAndOpenMain("lina@example.com", "lina1234");
        linas.mineFragment.giftLayout.performClick();
        GiftActivity linasBox = Screens.next(linas, GiftActivity.class);
        Replies.await(() -> linasBox.receivedFragment.toList != null && linasBox.receivedFragment.toList.size() > 0);
        PersonModel received = linasBox.receivedFragment.toList.get(0);
        assertEquals("Rose from Demo", received.giftName + " from " + received.fromName);
    }

    @Test
    public void aReceivedGiftsRowOpensTheSender() throws Exception {
        MainActivity main = DemoUser.logInAndOpenMain();
        // Lina sends the demo user a rose on her phone.
        server.api().addBalance("100002", 10);
        // The access token from the login reply authorizes the next call as that account, while
        // the app's own session stays with the demo user.
        String token = StandIn.call("login", "name=lina@example.com&password=lina1234", null).getString("accessToken");
        // With that token the submit comes from the other account, so the demo user is the
        // receiver.
        StandIn.call("shop/gift/other/submit", "toName=" + DemoUser.UID + "&gid=102&number=1", token);

        main.mineFragment.giftLayout.performClick();
        GiftActivity box = Screens.next(main, GiftActivity.class);
        Replies.await(() -> box.receivedFragment.toList != null && box.receivedFragment.toList.size() > 0);
        // Idling binds the received rows so that child 0 exists; the idle after the click lets the
        // click start the next activity before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        box.receivedFragment.recyclerView.getChildAt(0).findViewById(R.id.contact_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent profile = shadowOf(box).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The "to" extra holds the id of the profile to open, here the sender's.
        assertEquals("100002", profile.getStringExtra("to"));
    }
}
