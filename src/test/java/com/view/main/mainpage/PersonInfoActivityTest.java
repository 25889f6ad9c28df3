/*
 * Opens people's profiles from the last visible row of the home list and checks what the profile
 * shows and what the like does. open taps the row, checks that the started intent names
 * PersonInfoActivity, and builds that screen from the same intent, because Robolectric does not
 * start activities on its own. Going back is done by handing the profile's result to main by hand.
 * Two tests end the demo user's session on the server first, to show that a profile the server
 * refuses leaves the screen open and empty.
 */
package com.view.main.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.R;
import app.home.HomeFragment;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.Replies;
import testutil.StandIn;

/** A person's profile, opened from a row of the home list as the demo user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    /** The seeded people (stubs/backend/seed_main.json): name -> {age, country}. */
    private static final Map<String, String[]> PEOPLE = new HashMap<>();
    static {
        // The ages and countries must match the seed data, since the first test looks up whichever
        // name the last row happens to show.
        PEOPLE.put("Lina", new String[] {"24", "Singapore"});
        PEOPLE.put("Mei", new String[] {"27", "Japan"});
        PEOPLE.put("Chen", new String[] {"29", "China"});
        PEOPLE.put("Yuki", new String[] {"22", "Japan"});
        PEOPLE.put("Arjun", new String[] {"31", "Singapore"});
        PEOPLE.put("Hana", new String[] {"25", "China"});
    }

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void tappingARowOpensThatPersonsProfileWithTheirNameAgeAndCountry() {
        MainActivity main = DemoUser.logInAndOpenMain();
        View row = lastRow(main.homeFragment);
        // The name is read before the tap, since any of the seeded people may be in the last row.
        String name = text(row, R.id.nick_name);

        PersonInfoActivity profile = open(main, row);
        // The name field stays empty until the server's reply is shown, so the test polls for it.
        Replies.await(() -> !text(profile, R.id.user_name_textView).isEmpty());
        assertEquals(name, text(profile, R.id.user_name_textView));
        // The age shows as the number followed by " years old", for example "24 years old" for
        // Lina.
        assertEquals(PEOPLE.get(name)[0] + " years old", text(profile, R.id.tv_age));
        assertEquals(PEOPLE.get(name)[1], text(profile, R.id.tv_address));
    }

    @Test
    public void aLikeGivenOnTheProfileShowsOnTheRowWhenGoingBack() {
        MainActivity main = DemoUser.logInAndOpenMain();
        HomeFragment home = main.homeFragment;
        View row = lastRow(home);
        // The row starts with the not-liked icon; the icons are told apart by the resource id each
        // drawable was created from.
        assertEquals(R.mipmap.c_dian_z, likeIcon(row));

        PersonInfoActivity profile = open(main, row);
        Replies.await(() -> profile.userInfo != null);
        // The bottom bar that holds the heart shows on another person's profile.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bottom_other_liner).getVisibility());
        profile.findViewById(R.id.heart_btn).performClick();
        Replies.await(() -> profile.liked);
        // The screen's buttons share one listener that drops a second tap within a second.
        pause(1000);
        profile.findViewById(R.id.public_left_back_btn).performClick();

        // The back button finishes the profile, and main learns of the like only through the
        // result passed to it next.
        assertTrue(profile.isFinishing());
        shadowOf(main).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        // Runs the row update main posts after the result, before the icon is read again.
        shadowOf(Looper.getMainLooper()).idle();
        // The row is looked up again, since the list may have rebound its rows.
        assertEquals(R.mipmap.yi_dian_z1, likeIcon(lastRow(home)));
    }

    @Test
    public void aProfileTheServerRefusesLeavesThePageAsItWas() {
        MainActivity main = DemoUser.logInAndOpenMain();
        View row = lastRow(main.homeFragment);
        // The session ends after the home list has loaded, so only the profile request is refused.
        DemoUser.endSessionOnServer();

        PersonInfoActivity profile = open(main, row);
        // settle gives the refused reply time to arrive before the checks: the name stays empty
        // and the screen stays open.
        DemoUser.settle();
        assertEquals("", text(profile, R.id.user_name_textView));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void theHeartTappedOnAProfileThatDidNotLoadLeavesThePageOpen() {
        MainActivity main = DemoUser.logInAndOpenMain();
        View row = lastRow(main.homeFragment);
        DemoUser.endSessionOnServer();

        PersonInfoActivity profile = open(main, row);
        // Waits until no message dialog is showing, so any dialog seen later can only come from
        // the heart tap.
        Replies.await(() -> Dialogs.showing(R.id.txt_message) == null);
        profile.findViewById(R.id.heart_btn).performClick();
        assertFalse(profile.isFinishing());
        // On a profile that did not load, the heart neither closes the screen nor shows a message.
        assertNull(Dialogs.showing(R.id.txt_message));
    }

    /** Taps the row and opens the screen it starts. */
    private static PersonInfoActivity open(MainActivity main, View row) {
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent main started, so it gets whatever extras the
        // row put in it.
        return Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of quietly cutting the pause short.
            throw new AssertionError(e);
        }
    }

    private static View lastRow(HomeFragment home) {
        // The last child of the RecyclerView is the last row laid out on screen, which is not
        // necessarily the last item in the data.
        return home.recyclerView.getChildAt(home.recyclerView.getChildCount() - 1);
    }

    private static int likeIcon(View row) {
        // Robolectric's drawable shadow remembers the resource id the drawable was created from,
        // and that id is the value compared.
        return shadowOf(((ImageView) row.findViewById(R.id.like)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A separate overload for the activity, since an Activity is not a View; both return the
     * view's text as a String.
     */
    private static String text(PersonInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
