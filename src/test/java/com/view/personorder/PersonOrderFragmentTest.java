/*
 * Checks the private tab of the logged-in demo user. It taps the bottom star item, waits for the
 * seeded post "Cooking night" to appear, opens that post full screen and closes it again. It then
 * taps the tab's button and checks that the picture screen opens with its image instead of its
 * empty view. The fragment's fullscreen flag and the add_fullRelative view are checked together,
 * since they change together.
 */
package com.view.personorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

/** The private tab (personal posts) of the demo user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonOrderFragmentTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void aPostGoesFullScreenAndBackAndTheBannerOpensItsPicture() {
        MainActivity main = DemoUser.logInAndOpenMain();
        main.findViewById(R.id.main_bottom_item_star).performClick();
        // Read after the tap, since the tab is shown by that click.
        PersonOrderFragment posts = main.personOrderFragment;
        // The rows come from a network reply, so the test waits until the named row is bound.
        Replies.await(() -> Screens.row(posts.define_sliding_recycler, "Cooking night") != null);

        // The row's share button is what puts the fragment into full-screen mode.
        Screens.row(posts.define_sliding_recycler, "Cooking night").findViewById(R.id.item_list_share).performClick();
        assertTrue(posts.fullscreen);
        assertEquals(View.VISIBLE, posts.add_fullRelative.getVisibility());
        // The back image inside the full-screen view leaves full-screen mode and hides the view
        // again.
        posts.add_fullRelative.findViewById(R.id.public_left_back_img).performClick();
        assertFalse(posts.fullscreen);
        assertEquals(View.GONE, posts.add_fullRelative.getVisibility());

        posts.getView().findViewById(R.id.button).performClick();
        // Builds the activity that the banner tap started from main, and returns it.
        PersonOrderImgDetailsActivity banner = Screens.next(main, PersonOrderImgDetailsActivity.class);
        assertEquals(View.GONE, banner.no_data_liner.getVisibility());
        assertEquals(View.VISIBLE, banner.detailImage.getVisibility());
    }
}
