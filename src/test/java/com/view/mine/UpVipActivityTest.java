/*
 * Opens the VIP levels screen directly, waits for its three levels to load, chooses the first
 * level and follows the order screen that the choice starts. The order is refused with a toast,
 * and the session's VIP level stays "0".
 */
package com.view.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.user.UserSession;
import testutil.DemoUser;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;
import testutil.Toasts;

/** The VIP levels screen, against the server stand-in: a level's order answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class UpVipActivityTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void aChosenLevelIsRefusedAndTheLevelStays() {
        DemoUser.logInAndOpenMain();
        // No screen of the app opens this one.
        UpVipActivity levels = Robolectric.buildActivity(UpVipActivity.class).setup().get();
        // Waiting for the three levels and then idling the main looper binds the list rows before
        // one is clicked.
        Replies.await(() -> levels.vipLevels.size() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // The rows follow the list's header: position 1 is the first level (VIP, 30 days, 9.99).
        levels.vip_list_view.performItemClick(null, 1, 1);
        OrderActivity order = Screens.next(levels, OrderActivity.class);
        Replies.await(order::isFinishing);
        // Read after the order screen finishes, so the refusal toast has already been shown.
        assertEquals("Recharging coins is not available: this server has no payment service", Toasts.latest());
        // The level comes from the session singleton, so a refused order must leave it at "0".
        assertEquals("0", UserSession.getInstance().getVipLevel());
    }
}
