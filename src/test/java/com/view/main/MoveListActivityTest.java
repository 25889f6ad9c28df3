/*
 * Checks the two likes lists of MoveListActivity as the demo user. One test reaches them from the
 * home screen's notice entry through the system notice list, the other has another account give a
 * like through a direct server call and follows the notification that results. Both read the
 * fragments' heartList data, in list order, next to what is on screen.
 */
package com.view.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.http.requstData.ajaxModel.MyHeartModel;
import com.view.main.movefagment.HeartViewFragment;
import com.view.main.notfaction.SystemNoticeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.R;
import app.user.UserSession;
import testutil.DemoUser;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;

/** The likes lists, opened from the "Who likes you" notice as the demo user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoveListActivityTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void theLikesNoticeOpensWhoLikesMeAndWhoILike() {
        MainActivity main = DemoUser.logInAndOpenMain();
        main.findViewById(R.id.msg_notice_layout).performClick();
        SystemNoticeActivity notices = Screens.next(main, SystemNoticeActivity.class);
        ListView list = notices.findViewById(R.id.notice_details_listview);
        Replies.await(() -> Screens.row(list, "Who likes you") != null);
        Screens.row(list, "Who likes you").findViewById(R.id.tv_content).performClick();
        MoveListActivity likes = Screens.next(notices, MoveListActivity.class);

        // The seed: Mei, Chen and Yuki like the demo user, who likes Lina.
        Replies.await(() -> likes.crushFragment.heartList.size() == 3);
        DemoUser.settle();
        // The count label shows the size of the crush list.
        assertEquals("3", likes.tv_heart_no_vip_count.getText().toString());
        assertEquals(Arrays.asList("Mei", "Chen", "Yuki"), names(likes.crushFragment));
        // The crush tab's placeholder gives way to its list; the heart tab's is left as it was.
        assertEquals(View.GONE, likes.iv_bg_two.getVisibility());
        assertEquals(View.VISIBLE, likes.iv_bg.getVisibility());

        // The "my heart" tab is the second fragment and lists only the users the demo user likes.
        likes.tv_my_heart.performClick();
        HeartViewFragment mine = (HeartViewFragment) likes.fragments[1];
        Replies.await(() -> mine.heartList.size() == 1);
        assertEquals(Arrays.asList("Lina"), names(mine));
    }

    @Test
    public void anotherUsersLikeIsPushedAndItsNotificationOpensTheLikesList() throws Exception {
        MainActivity main = DemoUser.logInAndOpenMain();
        // The like is given only once the push registration id for the demo uid is no longer "0".
        Replies.await(() -> !UserSession.getInstance().getJpushRegId(DemoUser.UID).equals("0"));
        // Lina likes the demo user on her phone.
        String token = StandIn.call("login", "name=lina@example.com&password=lina1234", null).getString("accessToken");
        StandIn.call("giveLike?to_uid=" + DemoUser.UID, null, token);

        Screens.tapNotification(main, "Lina likes you");
        MoveListActivity likes = Screens.next(main, MoveListActivity.class);
        // The new liker is appended after the three seeded ones, giving four.
        Replies.await(() -> likes.crushFragment.heartList.size() == 4);
        assertEquals(Arrays.asList("Mei", "Chen", "Yuki", "Lina"), names(likes.crushFragment));
    }

    /**
     * Keeps the fragment's order, so the assertions check order as well as names.
     */
    private static List<String> names(HeartViewFragment list) {
        List<String> names = new ArrayList<>();
        for (MyHeartModel person : list.heartList) {
            names.add(person.getName());
        }
        return names;
    }
}
