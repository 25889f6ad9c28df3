/*
 * Checks that tapping a help title opens its answer page, and that the page's button opens the
 * intimacy rules. The demo user signs in before each test. The test builds the help screen, waits
 * for its list and taps the second row. It then builds OrderActivity from the intent that tap
 * started, reads the loaded page's status, title and body, and replays the page's bridge call.
 */
package com.view.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.view.mine.Intimacy.AccelerationRulesActivity;
import com.view.mine.OrderActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.DemoUser;
import testutil.Replies;
import testutil.StandIn;
import testutil.WebPages;

/** The help centre against the server stand-in: a help answer's page. */
@RunWith(RobolectricTestRunner.class)
public class HelpConterActivityTest {

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void signIn() throws Exception {
        DemoUser.signIn();
    }

    @Test
    public void aHelpTitleOpensTheAnswersPage() throws Exception {
        HelpConterActivity help = Robolectric.buildActivity(HelpConterActivity.class).setup().get();
        // Waits for more than one row because the tap below uses the child at index 1, the second
        // row.
        Replies.await(() -> help.help_center_recycler.getChildCount() > 1);
        help.help_center_recycler.getChildAt(1).performClick();
        // The click only records the intent, so OrderActivity is built from it here to open the
        // answer page.
        OrderActivity answer = Robolectric.buildActivity(OrderActivity.class, shadowOf(help).getNextStartedActivity())
                .setup().get();
        WebPages page = WebPages.loaded(answer);
        assertEquals(200, page.code);
        assertTrue(page.html, page.html.contains("<title>What is intimacy and how does it grow?</title>"));
        assertTrue(page.html, page.html.contains("It grows when you chat, sign in together and give each other gifts."));
        // Its button opens the intimacy rules through the app's script bridge.
        WebPages.bridge(answer).htmlNativeSkip(page.bridgeArg("htmlNativeSkip"));
        // The bridge call is made directly with the argument taken from the page, so this checks
        // only which activity it starts.
        assertEquals(AccelerationRulesActivity.class.getName(),
                shadowOf(answer).getNextStartedActivity().getComponent().getClassName());
    }
}
