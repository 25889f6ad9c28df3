/*
 * Robolectric tests of the main screen after the demo user logs in against the StandIn server
 * rule. They cover the home list, liking a row, paging, a session the server ended, and falling
 * back to cached data. The private helpers read the screen straight from the views: rows are the
 * RecyclerView's children, a row's name and country are its text views, and its like state is the
 * resource id of the heart's drawable. Waits go through Replies.await, or through later, which
 * advances the main looper's clock.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.view.loading.SplashScreenActivity;
import com.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.R;
import app.data.ApiConfig;
import app.user.UserSession;
import testutil.DemoUser;
import testutil.Replies;
import testutil.StandIn;
import testutil.Toasts;

/** The main screen's home tab (and its other tabs) signed in as the demo user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** The seeded people (stubs/backend/seed_main.json) and their countries. */
    private static final Map<String, String> COUNTRIES = new HashMap<>();
    static {
        // Maps each name to the text its row must show in the gj view.
        COUNTRIES.put("Lina", "Singapore");
        COUNTRIES.put("Mei", "Japan");
        COUNTRIES.put("Chen", "China");
        COUNTRIES.put("Yuki", "Japan");
        COUNTRIES.put("Arjun", "Singapore");
        COUNTRIES.put("Hana", "China");
    }

    @Rule
    public final StandIn server = new StandIn();

    @Test
    public void theHomeTabListsThePeopleFromTheServerAndTheTabsSwitchToMessagesAndMe() {
        MainActivity main = DemoUser.logInAndOpenMain();

        List<View> rows = rows(main.homeFragment);
        // Without this, an empty list would pass the loop below with nothing checked.
        assertFalse(rows.isEmpty());
        for (View row : rows) {
            String name = text(row, R.id.nick_name);
            assertTrue(name + " is not a seeded person", COUNTRIES.containsKey(name));
            assertEquals(COUNTRIES.get(name), text(row, R.id.gj));
        }

        main.findViewById(R.id.main_bottom_item_msg).performClick();
        // The tab buttons map to ViewPager pages: messages is page 1 and me is page 4.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.main_bottom_item_msg_cb)).isChecked());

        main.findViewById(R.id.main_bottom_item_mine).performClick();
        assertEquals(4, main.viewPager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.main_bottom_item_mine_cb)).isChecked());
        assertEquals("Demo", text(main.mineFragment.getView(), R.id.nick_name_text));
        // The me tab shows the demo user's nickname and uid as the server holds them.
        assertEquals("100001", text(main.mineFragment.getView(), R.id.uid_text));
    }

    @Test
    public void tappingTheHeartOfARowLikesThatPersonOnTheServerAndShowsTheRowLiked() {
        MainActivity main = DemoUser.logInAndOpenMain();
        // Starting from an unliked row makes the icon change the proof of the like.
        View row = firstRowNotLiked(main.homeFragment);
        String name = text(row, R.id.nick_name);

        row.findViewById(R.id.like).performClick();
        // The row shows the like once the server has answered and the heart's animation is over.
        Replies.await(() -> {
            // Each poll lets 100 ms of main-looper time pass, so the delayed row update can run
            // before the icon is read again.
            later(100);
            return likeIcon(rowOf(main.homeFragment, name)) == R.mipmap.yi_dian_z1;
        });

        // A new start of the app shows the like state the server keeps.
        MainActivity again = DemoUser.openMain(new Intent());
        // A fresh MainActivity has to get the like back from the server, not from the old screen's
        // views.
        Replies.await(() -> likeIcon(rowOf(again.homeFragment, name)) == R.mipmap.yi_dian_z1);
    }

    @Test
    public void theListShowsPeopleOfTheOtherSexWithTheLikesTheServerKeeps() {
        // The demo user is a man; the seed has him liking Lina.
        MainActivity main = DemoUser.logInAndOpenMain();
        List<String> women = Arrays.asList("Lina", "Mei", "Yuki", "Hana");
        for (View row : rows(main.homeFragment)) {
            assertTrue(text(row, R.id.nick_name) + " is not a woman", women.contains(text(row, R.id.nick_name)));
        }
        // The like state here comes from the seed, not from a tap in this test.
        assertEquals(R.mipmap.yi_dian_z1, likeIcon(rowOf(main.homeFragment, "Lina")));
    }

    @Test
    public void loadingMoreKeepsTheRowsOnAnEmptyPageAndStopsAfterThreePagesForNonMembers() {
        MainActivity main = DemoUser.logInAndOpenMain();
        HomeFragment home = main.homeFragment;
        List<String> firstPage = names(home);

        // Pages 2 and 3 are asked for and come back empty: the rows stay, no empty view shows.
        for (int i = 0; i < 2; i++) {
            // true means a further page was requested.
            assertTrue(home.onLoadMore(home.refreshLayout));
            DemoUser.settle();
            // The empty pages leave the first page's rows unchanged.
            assertEquals(firstPage, names(home));
            assertEquals(View.GONE, home.emptyLayout.getVisibility());
        }
        assertNull(Toasts.latest());

        // A user who is not a member gets no fourth page, but is told so.
        assertFalse(home.onLoadMore(home.refreshLayout));
        // The refusal still shows a toast with the page-count message, and the list is untouched.
        assertEquals(main.getString(R.string.loadMore_pagecount), Toasts.latest());
        assertEquals(firstPage, names(home));
    }

    @Test
    public void afterTheServerEndedTheSessionALikeIsRefusedTheRowsStayAndTheAppGoesBackToTheSplash() {
        MainActivity main = DemoUser.logInAndOpenMain();
        HomeFragment home = main.homeFragment;
        List<String> shown = names(home);
        // From here the server treats the demo user's session as ended.
        DemoUser.endSessionOnServer();

        View row = firstRowNotLiked(home);
        String name = text(row, R.id.nick_name);
        row.findViewById(R.id.like).performClick();
        Replies.await(() -> Toasts.latest() != null);
        assertEquals("Login expired, please log in again", Toasts.latest());
        // After the refusal the heart keeps the not-liked icon.
        assertEquals(R.mipmap.c_dian_z, likeIcon(rowOf(home, name)));

        home.refreshLayout.beginRefreshing();
        DemoUser.settle();
        // A refresh with the ended session keeps the rows shown instead of clearing them.
        assertEquals(shown, names(home));

        // The move to the splash screen is delayed; one second of looper time lets it start.
        later(1000);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void whenTheServerCannotBeReachedANewStartShowsTheLastListFromTheCache() {
        List<String> shown = names(DemoUser.logInAndOpenMain().homeFragment);

        // Port 1 on localhost refuses connections, so the second start can only show what the
        // first one left in the cache.
        UserSession.getInstance().setServerHost("http://localhost:1/");
        ApiConfig.reset();
        MainActivity again = DemoUser.openMain(new Intent());
        DemoUser.settle();
        assertEquals(shown, names(again.homeFragment));
    }

    // ---- what the screen shows ----

    private static List<View> rows(HomeFragment home) {
        // Only rows the RecyclerView has laid out are its children, so rows off screen are not
        // counted.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < home.recyclerView.getChildCount(); i++) {
            rows.add(home.recyclerView.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(HomeFragment home) {
        List<String> names = new ArrayList<>();
        for (View row : rows(home)) {
            names.add(text(row, R.id.nick_name));
        }
        return names;
    }

    private static View rowOf(HomeFragment home, String name) {
        for (View row : rows(home)) {
            if (text(row, R.id.nick_name).equals(name)) {
                return row;
            }
        }
        // The message lists every name shown, so a failure tells what the screen had instead.
        throw new AssertionError("No row shows " + name + ": " + names(home));
    }

    private static View firstRowNotLiked(HomeFragment home) {
        for (View row : rows(home)) {
            if (likeIcon(row) == R.mipmap.c_dian_z) {
                return row;
            }
        }
        throw new AssertionError("Every row is liked already");
    }

    private static int likeIcon(View row) {
        // Robolectric records the resource a drawable was made from. Comparing that id tells the
        // liked heart (yi_dian_z1) from the unliked one (c_dian_z).
        return shadowOf(((ImageView) row.findViewById(R.id.like)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets time pass on the main thread (delayed steps such as the like's row update). */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
