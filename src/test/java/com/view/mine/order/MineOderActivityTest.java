/*
 * Seeds two orders for the demo user through direct StandIn.call requests, opens My orders with no
 * extras and uses the OrderListController of its first page. A swipe loads the next page, which is
 * empty, and then an order is deleted from its details screen while the list screen is paused.
 * Resuming reloads the first page, and the list must then hold the one order left instead of the
 * pages appended twice.
 */
package com.view.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.R;
import app.order.list.OrderListController;
import app.user.UserSession;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;

/** Me -> My orders of the demo user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineOderActivityTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void afterLoadingMoreADeletedOrderLeavesTheListWithoutDoublingIt() throws Exception {
        DemoUser.logInAndOpenMain();
        // 160 coins pay for exactly two candles at 80 coins each.
        server.api().addBalance(DemoUser.UID, 160);
        // Two scented candles (80 coins each) for Lina.
        for (int i = 0; i < 2; i++) {
            // The session's token makes each purchase as the demo user without going through the
            // store screens.
            StandIn.call("intimacy/realbuy", "for_uid=100002&real_gift_id=303&real_num=1", UserSession.getInstance().getToken());
        }
        // As Me -> My orders opens it, with no extras.
        ActivityController<MineOderActivity> screen = Robolectric.buildActivity(MineOderActivity.class).setup();
        OrderListController all = screen.get().pageHolders.get(0).page;
        Replies.await(() -> all.orderList.size() == 2);

        // An upward swipe on the list asks for the next page, which is empty.
        swipeUp(all.refreshLayout);
        View footer = all.refreshHeader.getLoadMoreFooterView();
        // The footer is shown while the next page loads and hidden once the empty reply arrives,
        // so both states are checked.
        assertTrue(footer.isShown());
        Replies.await(() -> !footer.isShown());

        // The first order is opened and deleted; back on the list, its first page is loaded again.
        all.recyclerView.getChildAt(0).performClick();
        OrderDatailsActivity details = Screens.next(screen.get(), OrderDatailsActivity.class);
        // Pausing the list screen as the details screen comes to the front lets resume() below
        // reload the first page, as when the user comes back.
        screen.pause();
        details.delete_btn.performClick();
        Dialogs.tap(Dialogs.showing(R.id.promptContent), details.getString(R.string.txt_ok));
        Replies.await(details::isFinishing);
        screen.resume();
        // Waiting for any change and then asserting exactly one turns a list that grew to three or
        // more into an assertion failure instead of a timeout.
        Replies.await(() -> all.orderList.size() != 2);
        assertEquals(1, all.orderList.size());
    }

    /** A finger drawn up the whole list, which scrolls it to its end. */
    private static void swipeUp(View view) {
        // All the events share one down time; the finger starts 10 px above the bottom edge and
        // ends 10 px below the top.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        int bottom = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bottom, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i raises the finger by i/10 of the travel, 20 ms apart: with a height of 1000,
            // bottom is 990 and step 5 is at 990 - 5 * 980 / 10 = 500.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, bottom - i * (bottom - 10) / 10f, 0));
        }
        // The finger lifts 20 ms after the last move (at 200 ms), at the y of 10 where the moves
        // ended.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, 10, 0));
    }
}
