/*
 * Logs in as a second seeded account, finds the demo user at the end of that account's home list
 * and opens their profile, which is the visit under test. Then it logs back in as the demo user
 * and opens the visitors list from the main screen. The row found by the visitor's name must show
 * their ID and be laid out with a real size.
 */
package com.view.mine;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.view.main.MainActivity;
import com.view.main.mainpage.PersonInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.DemoUser;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;

/** Who visited the demo user's profile (Me, Visitors), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VisitorActivityTest {

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void someoneWhoOpenedTheProfileIsARowWithTheirNameAndId() {
        // The demo user has been seen by the server, so Mei finds them at the end of her home list.
        DemoUser.logInAndOpenMain();
        MainActivity mei = DemoUser.logInAndOpenMain("mei@example.com", "mei1234");
        RecyclerView home = mei.homeFragment.recyclerView;
        // The demo user is the last item of the list, so the list is scrolled there before its row
        // is looked for.
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        // A one-element array lets the polling lambda hand back the row it found, because a lambda
        // may capture only effectively final locals.
        View[] demo = new View[1];
        Replies.await(() -> (demo[0] = Screens.row(home, "Demo")) != null);
        demo[0].performClick();
        PersonInfoActivity visit = Screens.next(mei, PersonInfoActivity.class);
        // Waiting for userInfo makes sure the profile has loaded, and so the visit has been made,
        // before the user is switched.
        Replies.await(() -> visit.userInfo != null);
        DemoUser.settle();

        MainActivity main = DemoUser.logInAndOpenMain();
        main.findViewById(R.id.image_visitor).performClick();
        VisitorActivity visitors = Screens.next(main, VisitorActivity.class);
        Replies.await(() -> Screens.row(visitors.visitor_listView, "Mei") != null);
        View row = Screens.row(visitors.visitor_listView, "Mei");
        assertTrue(Screens.texts(row).contains("ID:100003"));
        // A row that is present but collapsed or stretched fails here: its name must take up width
        // and the row must be under half the list's height.
        assertTrue(row.findViewById(R.id.name).getWidth() > 0);
        assertTrue(row.getHeight() < visitors.visitor_listView.getHeight() / 2);
    }
}
