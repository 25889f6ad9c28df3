package com.view.main.starvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.baseClass.CustomClickListener;
import com.dev.video.activitys.VideoAliPlayActivity;
import com.dev.video.trim.UpVideoActivity;
import com.view.main.MainActivity;
import com.view.main.starvideo.videolist.VideoListActivity;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.R;
import app.data.ApiConfig;
import app.ui.feed.video.adapter.FeedVideoItem;
import app.video.cache.M3u8Downloader;
import testutil.DemoUser;
import testutil.Dialogs;
import testutil.DownloaderService;
import testutil.MailedCodes;
import testutil.Players;
import testutil.Replies;
import testutil.Screens;
import testutil.StandIn;
import testutil.Toasts;

/**
 * Watching the star videos (seeded: a free one, then paid ones), the video mailbox and publishing a
 * video, against the server stand-in. The download test runs first: the downloads that the others
 * start wait for a downloader service that only it runs.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StarVideoActivityTest {

    @Rule
    public final StandIn server = new StandIn();
    @Rule
    public final DownloaderService downloader = new DownloaderService();
    @Rule
    public final Players players = new Players();

    /**
     * Sleeping before the click, not after it, also covers a tap that follows a click made
     * elsewhere in the test. The cost is that delay of real time on every call.
     */
    private void tap(View view) throws InterruptedException {
        // The screen's buttons share one listener that drops a second tap within a second.
        Thread.sleep(CustomClickListener.MIN_CLICK_DELAY_TIME);
        view.performClick();
    }

    @Test
    public void aDownloadedVideoPlaysFromTheAppsLocalServer() throws Exception {
        DemoUser.signIn();
        // setup() runs create, start and resume. starModel is filled only when the first star
        // video reply arrives, so tapping play before the await would find nothing to play.
        StarVideoActivity screen = Robolectric.buildActivity(StarVideoActivity.class).setup().get();
        Replies.await(() -> screen.starModel != null);
        String remote = ApiConfig.BASE_URL + "video/file/sunset/sunset.m3u8";
        tap(screen.video_play_liner);
        // The player is created after the tap, not during it. The null check keeps the poll from
        // throwing before it exists.
        Replies.await(() -> players.last() != null && players.last().getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(remote), players.last().getDataSource());

        // The video cache downloads the playlist; the phone runs the downloader's service.
        downloader.run();
        // The downloader hands its progress to the main thread with a short delay: the clock moves on.
        Replies.await(() -> {
            // Each poll moves the main looper's clock 100 ms so the downloader's delayed messages
            // are delivered. Without this, isCache would never turn true and the await would time
            // out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.mediaController.isCache;
        });

        // At the end of a pass the player moves to the download, which the app serves itself.
        String local = M3u8Downloader.getLocalPath(remote);
        // The served URL is the downloaded playlist's local path appended to the app's own local
        // server address.
        String served = "http://127.0.0.1:8081/" + local;
        Replies.await(() -> {
            // Each poll moves the clock 61 s instead of 100 ms, so the end of a pass comes within
            // few polls. The player holds a DataSource, so the served URL is wrapped the same way
            // before comparing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            return DataSource.toDataSource(served).equals(players.last().getDataSource());
        });
        assertArrayEquals(Files.readAllBytes(Paths.get(local)), get(served));
        assertArrayEquals(get(ApiConfig.BASE_URL + "video/file/sunset/seg1.ts"), get(served.replace("sunset.m3u8", "seg1.ts")));
    }

    @Test
    public void theBadgeCountsUnreadMailboxVideosAndTheMailboxListsReceivedAndSent() throws Exception {
        DemoUser.signIn();
        StarVideoActivity screen = Robolectric.buildActivity(StarVideoActivity.class).setup().get();
        // The badge stays hidden until the unread count arrives, so visibility marks the reply.
        // The seed gives two unread videos.
        Replies.await(() -> screen.star_unread_tv.getVisibility() == View.VISIBLE);
        assertEquals("2", screen.star_unread_tv.getText().toString());

        tap(screen.video_email_btn);
        // The intent the star screen started is passed on, so the mailbox gets whatever extras the
        // star screen put in it.
        VideoEmailActivity mailbox = Robolectric.buildActivity(VideoEmailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The read waits for both rows. rows pairs each row's nickname with the text of the view
        // whose id is given.
        Replies.await(() -> mailbox.recyclerView.getChildCount() == 2);
        assertEquals(Arrays.asList("Leo 1", "Mia 1"), rows(mailbox.recyclerView, R.id.unread_count));
        // setemail_btn switches the list to the videos the user sent. The list shrinking to one
        // row shows that the reply has landed.
        mailbox.setemail_btn.performClick();
        Replies.await(() -> mailbox.recyclerView.getChildCount() == 1);
        assertEquals(Arrays.asList("Mia Read"), rows(mailbox.recyclerView, R.id.content));
    }

    @Test
    public void aMailboxSearchThatMatchesNoOneEmptiesTheList() throws Exception {
        DemoUser.signIn();
        VideoEmailActivity mailbox = Robolectric.buildActivity(VideoEmailActivity.class).setup().get();
        Replies.await(() -> mailbox.recyclerView.getChildCount() == 2);
        // Setting the text runs the search. A name that nobody has leaves zero rows and makes the
        // empty view visible.
        mailbox.search_edit.setText("Zed");
        Replies.await(() -> mailbox.recyclerView.getChildCount() == 0);
        assertEquals(View.VISIBLE, mailbox.no_data_liner.getVisibility());
    }

    @Test
    public void theMailboxButtonPausesThePlayingVideo() throws Exception {
        DemoUser.signIn();
        // The controller is kept so the test can drive the lifecycle itself.
        ActivityController<StarVideoActivity> controller = Robolectric.buildActivity(StarVideoActivity.class).setup();
        StarVideoActivity screen = controller.get();
        Replies.await(() -> screen.starModel != null);
        tap(screen.video_play_liner);
        Replies.await(() -> players.last() != null && players.last().getState() == ShadowMediaPlayer.State.STARTED);

        tap(screen.video_email_btn);
        // Robolectric does not pause the current activity when another one is started, so pause()
        // stands in for the mailbox covering this screen. The player must then be PAUSED.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.last().getState());
    }

    @Test
    public void aPublishedVideoKeepsItsFileCoverTitleAndTagAndShowsInMyVideos() throws Exception {
        DemoUser.signIn();
        // What the cover screen hands on: the recorded file and the chosen frame.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The files go in the app's cache directory, and their paths go into the extras below.
        File video = new File(dir, "VID_1.mp4");
        byte[] recorded = "a recorded video".getBytes(StandardCharsets.UTF_8);
        Files.write(video.toPath(), recorded);
        File frame = new File(dir, "frame_0.jpg");
        try (FileOutputStream out = new FileOutputStream(frame)) {
            // A blank 64×64 bitmap saved as JPEG gives the cover a real image file. Only its
            // format matters, not its content.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent().putExtra("mVideoPath", video.getPath()).putExtra("cover", frame.getPath())
                .putExtra("page", "1").putExtra("to", DemoUser.UID);
        UpVideoActivity screen = Robolectric.buildActivity(UpVideoActivity.class, intent).setup().get();
        // The four tags come from the server, so the test waits for them before choosing. Index 1
        // is the tag checked at the end as "Food".
        Replies.await(() -> screen.tagViews.size() == 4);
        screen.etTitle.setText("Beach run");
        screen.tagViews.get(1).performClick();
        screen.amrp_confirm_igview.performClick();
        // upSuccess becomes 1 only after the upload has succeeded, and only then is the toast
        // checked.
        Replies.await(() -> screen.upSuccess == 1);
        assertEquals("Published", Toasts.latest());

        // My videos lists it first: its file is the recording, its cover the uploaded frame.
        VideoListActivity mine = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // The list holds the seeded video plus the new one, and the new one comes first.
        Replies.await(() -> mine.videoList != null && mine.videoList.size() == 2);
        FeedVideoItem item = mine.videoList.get(0);
        // get asserts HTTP 200, and the bytes must be exactly the text written into the recording.
        assertArrayEquals(recorded, get(item.path));
        assertTrue(item.cover.endsWith(".jpg") && get(item.cover).length > 0);

        // Another user meets it among the star videos, with its title and tag.
        MailedCodes codes = MailedCodes.watch();
        String token;
        try {
            StandIn.call("sendcode?source=1&email=viewer@example.com", null, null);
            token = StandIn.call("register", "email=viewer@example.com&password=viewer12&code="
                    + codes.codeFor("viewer@example.com"), null).getString("accessToken");
        } finally {
            codes.stop();
        }
        JSONObject star = StandIn.call("video/refresh/index", null, token).getJSONArray("list").getJSONObject(0);
        // At most five refreshes, each taking the first entry of the new list. The loop stops as
        // soon as the vid matches; after five misses, the assert below fails with the last entry
        // seen.
        for (int i = 0; i < 5 && !star.getString("vid").equals(item.vid); i++) {
            star = StandIn.call("video/refresh", null, token).getJSONArray("list").getJSONObject(0);
        }
        assertEquals(item.vid, star.getString("vid"));
        assertEquals("Beach run", star.getString("title"));
        assertEquals("Food", star.getString("tag"));
    }

    @Test
    public void aFreeVideoStartsAndAPaidOneWithoutCoinsOnlyPlaysItsPreview() throws Exception {
        DemoUser.signIn();
        StarVideoActivity screen = Robolectric.buildActivity(StarVideoActivity.class).setup().get();
        Replies.await(() -> screen.starModel != null);
        // In the seed the free video comes first, with vid "1".
        assertEquals("1", screen.starModel.getVid());

        DataSource free = DataSource.toDataSource(ApiConfig.BASE_URL + "video/file/sunset/sunset.m3u8");
        tap(screen.video_play_liner);
        Replies.await(() -> players.last() != null && players.last().getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(free, players.last().getDataSource());
        // The play icon is hidden while the video plays.
        assertEquals(View.GONE, screen.video_btn_imageView.getVisibility());

        // The next one costs coins and the balance is 0: the app asks for its free preview.
        tap(screen.refushvideo_btn);
        // refushvideo_btn loads the next star video. Its arrival is marked by vid "2".
        Replies.await(() -> "2".equals(screen.starModel.getVid()));
        tap(screen.video_play_liner);
        // The wait keys on the data source, not the state, because the last player may still show
        // STARTED with the free video.
        Replies.await(() -> players.last().getDataSource() != null && !players.last().getDataSource().equals(free));
        // The "?preview=1" query shows the app asked for the preview, not the full video.
        assertEquals(DataSource.toDataSource(ApiConfig.BASE_URL + "video/file/night_market/night_market.m3u8?preview=1"),
                players.last().getDataSource());
    }

    @Test
    public void aVideoSentToTheUserIsOfferedAtTheStartAndPlaysOnceAccepted() throws Exception {
        // Logging in through the main screen is what brings up the offer dialog that this test
        // reads.
        MainActivity main = DemoUser.logInAndOpenMain();
        // The newest video sent to the demo user (seed_video.json): Leo's, which costs coins.
        Replies.await(() -> Dialogs.showing(R.id.video_accept_image) != null);
        assertEquals("Leo", Dialogs.text(R.id.star_video_name));
        assertEquals("5", Dialogs.text(R.id.pub_video_price));
        // The accept image is looked up inside the dialog that shows it, and then tapped.
        Dialogs.showing(R.id.video_accept_image).findViewById(R.id.video_accept_image).performClick();

        // The balance is 0: the app plays its free preview.
        StarMoveActivity move = Screens.next(main, StarMoveActivity.class);
        // Screens.next follows each started intent in turn: main, then StarMoveActivity, then
        // StarVideoActivity, then VideoAliPlayActivity, where the player is.
        Screens.next(Screens.next(move, StarVideoActivity.class), VideoAliPlayActivity.class);
        Replies.await(() -> players.last() != null && players.last().getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(ApiConfig.BASE_URL + "video/file/night_market/night_market.m3u8?preview=1"),
                players.last().getDataSource());
    }

    @Test
    public void tapsPauseAndResumeTheVideoAndBackPausesBeforeItLeaves() throws Exception {
        DemoUser.signIn();
        StarVideoActivity screen = Robolectric.buildActivity(StarVideoActivity.class).setup().get();
        Replies.await(() -> screen.starModel != null);
        tap(screen.video_play_liner);
        Replies.await(() -> players.last() != null && players.last().getState() == ShadowMediaPlayer.State.STARTED);

        // Taps on the same area toggle the video: the second tap pauses it and shows the icon, and
        // the third resumes it and hides the icon again.
        tap(screen.video_play_liner);
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.last().getState());
        assertEquals(View.VISIBLE, screen.video_btn_imageView.getVisibility());
        tap(screen.video_play_liner);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().getState());
        assertEquals(View.GONE, screen.video_btn_imageView.getVisibility());

        // The first back press only pauses, and the screen stays open.
        tap(screen.public_left_back_btn);
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.last().getState());
        assertFalse(screen.isFinishing());
        // The second back press finishes the screen, and the player ends in END.
        tap(screen.public_left_back_btn);
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, players.last().getState());
    }

    /** Each row's name and the text of its view "detail". */
    private static List<String> rows(RecyclerView list, int detail) {
        // Only rows attached to the RecyclerView are read, so the count is the laid-out children.
        // Both ids must name TextViews, or the cast throws.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.nicknameTv)).getText() + " "
                    + ((TextView) row.findViewById(detail)).getText());
        }
        return rows;
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A reply other than 200 fails the test at this assert, with the code shown, before the
        // body is read.
        assertEquals(200, c.getResponseCode());
        return c.getInputStream().readAllBytes();
    }
}
