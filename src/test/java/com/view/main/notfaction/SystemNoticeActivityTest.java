/*
 * Follows the demo user's system notices through listing, reading and deleting. At first both
 * seeded notices are listed; opening the likes notice marks it read, the read tab then lists that
 * notice alone, and selecting all there and deleting leaves the empty view. Replies.await and
 * DemoUser.settle give each server round trip time to finish before the list is checked.
 */
package com.view.main.notfaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.R;
import testutil.DemoUser;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;

/** The system notices (Messages, System notices) of the demo user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeActivityTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void theNoticesOfTodayListAndOneThatWasReadMovesToReadWhereItIsDeleted() {
        MainActivity main = DemoUser.logInAndOpenMain();
        main.findViewById(R.id.msg_notice_layout).performClick();
        SystemNoticeActivity notices = Screens.next(main, SystemNoticeActivity.class);
        ListView list = notices.findViewById(R.id.notice_details_listview);
        // Waits for the second notice to appear, then checks that both are in the joined row
        // texts.
        Replies.await(() -> Screens.texts(list).contains("Welcome | "));
        assertTrue(Screens.texts(list).contains("Who likes you | ") && Screens.texts(list).contains("Welcome | "));
        // The seed's notices came a minute or two ago: their rows show today's time of day.
        View likes = Screens.row(list, "Who likes you");
        // Two digits, a colon and two digits: a time of day rather than a date.
        assertTrue(((TextView) likes.findViewById(R.id.text_date)).getText().toString().matches("\\d{2}:\\d{2}"));

        // Opening a notice reads it (it also opens the likes it tells of).
        likes.findViewById(R.id.tv_content).performClick();
        DemoUser.settle();
        // The read button switches to the read notices; a single row means only the notice just
        // opened is there.
        notices.findViewById(R.id.read_btn).performClick();
        Replies.await(() -> notices.adapter.getCount() == 1);
        DemoUser.settle();
        assertTrue(Screens.texts(list).contains("Who likes you | "));
        assertFalse(Screens.texts(list).contains("Welcome | "));

        // The right button enters select mode, which select-all and delete both need.
        notices.findViewById(R.id.public_right_btn).performClick();
        notices.findViewById(R.id.selectAll_liner).performClick();
        notices.findViewById(R.id.selectDelete_textView).performClick();
        // The empty view shows once the delete reply has been handled, and the adapter is then
        // left with no rows.
        Replies.await(() -> notices.no_data_liner.getVisibility() == View.VISIBLE);
        assertEquals(0, notices.adapter.getCount());
    }
}
