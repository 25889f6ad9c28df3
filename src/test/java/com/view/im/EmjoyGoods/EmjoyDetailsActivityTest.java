/*
 * Checks that a sticker pack bought in the shop then appears as a tab in a chat's sticker panel.
 * The flow runs from the shop grid to the details screen that the shop starts, then through the
 * price prompt and the success message. After that it opens a chat with Lina, where the panel is
 * expected to have gained a third tab holding four stickers. The balance is credited before the
 * shop opens so that the purchase goes through.
 */
package com.view.im.EmjoyGoods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.view.im.ChartActivity;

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

/** The sticker shop (Me -> Stickers), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EmjoyDetailsActivityTest {

    /** Lina, the first user of seed_main.json. */
    private static final String LINA = "100002";

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void logInAndOpenMain() throws Exception {
        DemoUser.logInAndOpenMain();
    }

    @Test
    public void aBoughtPackIsListedInTheChatsStickerPanel() {
        // 30 coins exactly covers the 30-coin pack, so the purchase is not refused.
        server.api().addBalance(DemoUser.UID, 30);
        EmjoyGoodsActivity shop = Robolectric.buildActivity(EmjoyGoodsActivity.class).setup().get();
        // Three packs must be laid out before child 1 can be clicked.
        Replies.await(() -> shop.packGrid.getChildCount() == 3);
        // Love, 30 coins, the second pack of seed_gift.json.
        shop.packGrid.performItemClick(shop.packGrid.getChildAt(1), 1, 1);
        // The shop only records the details screen it starts; the test builds that screen itself
        // from the recorded intent.
        Intent next = shadowOf(shop).getNextStartedActivity();
        EmjoyDetailsActivity details = Robolectric.buildActivity(EmjoyDetailsActivity.class, next).setup().get();
        details.findViewById(R.id.get_textView).performClick();
        Replies.await(() -> Dialogs.showing(R.id.prompt_btn_confirm) != null);
        // Dialogs.tap picks the button in the prompt that carries the OK text.
        Dialogs.tap(Dialogs.showing(R.id.prompt_btn_confirm), details.getString(R.string.txt_ok));
        Replies.await(() -> Dialogs.showing(R.id.ok_error_button) != null);
        assertEquals(details.getString(R.string.gift_out_line), Dialogs.text(R.id.message_text));

        Intent chatWithLina = new Intent().putExtra("to", LINA).putExtra("toName", "Lina").putExtra("role", "1");
        ChartActivity chat = Robolectric.buildActivity(ChartActivity.class, chatWithLina).setup().get();
        // Opening the emoji input is what loads the panel's tabs.
        chat.findViewById(R.id.input_emoji_icon).performClick();
        // The panel's tabs: the own stickers, the free pack and the one bought.
        LinearLayout tabs = chat.findViewById(R.id.input_extra_layout);
        // Three tabs means the bought pack has been added after the two that were already there.
        Replies.await(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(2).findViewById(R.id.container).performClick();
        Replies.await(() -> {
            GridView stickers = chat.findViewById(R.id.emoticon_grid);
            // The grid is looked up again on each poll, because it may not exist until the tab's
            // content is shown; four stickers are expected in the bought pack.
            return stickers != null && stickers.getChildCount() == 4;
        });
    }
}
