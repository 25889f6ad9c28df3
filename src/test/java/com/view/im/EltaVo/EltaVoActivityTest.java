package com.view.im.EltaVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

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

/** The couple spaces of the chat with Lina (chat menu -> Couple space), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EltaVoActivityTest {

    /** Lina, the first user of seed_main.json. */
    private static final String LINA = "100002";

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void logInAndOpenMain() throws Exception {
        DemoUser.logInAndOpenMain();
    }

    /**
     * Taps the price of the first space of the first tab (all spaces) and OK in the prompt that
     * asks to pay it. The second tab, whose list may arrive first, holds only the tile that adds
     * a space of one's own.
     */
    private static void buyFirstSpace(EltaVoActivity spaces) {
        // A one-slot array lets the wait lambda store the grid it found, since a lambda cannot
        // assign a local variable.
        GridView[] all = new GridView[1];
        // Waits until the tab keyed "0" exists, its grid has been created and at least one tile is
        // laid out, so getChildAt(0) below cannot return null.
        Replies.await(() -> spaces.fragmentMap.containsKey("0") && (all[0] = spaces.fragmentMap.get("0").myGridView) != null
                && all[0].getChildCount() > 0);
        // The price tap is on the tile's own view, not an item click on the grid.
        all[0].getChildAt(0).findViewById(R.id.linear_eltavo_invisible1).performClick();
        Replies.await(() -> Dialogs.showing(R.id.btn_global_dialog_left) != null);
        Dialogs.showing(R.id.btn_global_dialog_left).findViewById(R.id.btn_global_dialog_left).performClick();
    }

    @Test
    public void aSpaceIsRefusedWithoutCoinsAndBoughtWithThem() {
        // As the chat's menu opens it.
        EltaVoActivity spaces = Robolectric.buildActivity(EltaVoActivity.class, new Intent().putExtra("to", LINA)).setup().get();
        buyFirstSpace(spaces);
        Replies.await(() -> Dialogs.showing(R.id.prompt_message_view_alt) != null);
        assertTrue(Dialogs.text(R.id.prompt_message_view_alt).startsWith("Not enough coins"));
        Dialogs.showing(R.id.prompt_message_view_alt).dismiss();

        // With 20 coins credited, the second attempt on the same screen reaches the success
        // message rather than the refusal.
        server.api().addBalance(DemoUser.UID, 20);
        buyFirstSpace(spaces);
        Replies.await(() -> Dialogs.showing(R.id.ok_error_button) != null);
        assertEquals(spaces.getString(R.string.gift_out_line), Dialogs.text(R.id.message_text));
    }
}
