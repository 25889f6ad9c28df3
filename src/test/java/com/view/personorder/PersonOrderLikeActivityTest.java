package com.view.personorder;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.DemoUser;
import testutil.Replies;
import testutil.StandIn;

/** Who liked and who viewed a post of the private tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonOrderLikeActivityTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void aViewerFoundByARefreshIsShownWithoutTheEmptyView() throws Exception {
        // The demo user must be logged in, since the likes screen asks the server as that user.
        DemoUser.logInAndOpenMain();
        // The viewers' tab of "Weekend by the sea", which nobody has opened yet.
        Intent intent = new Intent().putExtra("id", "1").putExtra("type", "1").putExtra("pageNumber", "1");
        BrowseFragment viewers = Robolectric.buildActivity(PersonOrderLikeActivity.class, intent).setup().get().browseFragment;
        // Waiting for the empty view proves the first load has answered before anything changes.
        Replies.await(() -> viewers.no_data_liner.getVisibility() == View.VISIBLE);

        // Lina opens the post on her phone; the list is pulled down.
        String token = StandIn.call("login", "name=lina@example.com&password=lina1234", null).getString("accessToken");
        // Fetching the post's details as that user is what records her as a viewer.
        StandIn.call("private/details?id=1", null, token);
        // Calls the pull-down callback directly instead of simulating a drag gesture.
        viewers.onBGARefreshLayoutBeginRefreshing(viewers.mBGARefreshLayout);
        Replies.await(() -> viewers.dataList.size() == 1);
        assertEquals(View.GONE, viewers.no_data_liner.getVisibility());
    }
}
