package com.view.main.starvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dev.baseClass.CustomClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.data.ApiConfig;
import app.user.UserSession;
import backend.ApiServer;
import testutil.DemoUser;
import testutil.Replies;

/** Watching the star videos (seeded: a free one, then paid ones) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StarVideoActivityTest {

    private ApiServer server;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        UserSession.getInstance().setServerHost("http://localhost:" + server.getPort() + "/");
        ApiConfig.reset();
        // Every address plays as a one-minute video, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ShadowMediaPlayer lastPlayer() {
        return players.isEmpty() ? null : players.get(players.size() - 1);
    }

    private void tap(View view) throws InterruptedException {
        // The screen's buttons share one listener that drops a second tap within a second.
        Thread.sleep(CustomClickListener.MIN_CLICK_DELAY_TIME);
        view.performClick();
    }

    @Test
    public void aFreeVideoStartsAndAPaidOneWithoutCoinsOnlyPlaysItsPreview() throws Exception {
        DemoUser.signIn();
        StarVideoActivity screen = Robolectric.buildActivity(StarVideoActivity.class).setup().get();
        Replies.await(() -> screen.starModel != null);
        assertEquals("1", screen.starModel.getVid());

        DataSource free = DataSource.toDataSource(ApiConfig.BASE_URL + "video/file/sunset/sunset.m3u8");
        tap(screen.video_play_liner);
        Replies.await(() -> lastPlayer() != null && lastPlayer().getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(free, lastPlayer().getDataSource());
        assertEquals(View.GONE, screen.video_btn_imageView.getVisibility());

        // The next one costs coins and the balance is 0: the app asks for its free preview.
        tap(screen.refushvideo_btn);
        Replies.await(() -> "2".equals(screen.starModel.getVid()));
        tap(screen.video_play_liner);
        Replies.await(() -> lastPlayer().getDataSource() != null && !lastPlayer().getDataSource().equals(free));
        assertEquals(DataSource.toDataSource(ApiConfig.BASE_URL + "video/file/night_market/night_market.m3u8?preview=1"),
                lastPlayer().getDataSource());
    }

    @Test
    public void tapsPauseAndResumeTheVideoAndBackPausesBeforeItLeaves() throws Exception {
        DemoUser.signIn();
        StarVideoActivity screen = Robolectric.buildActivity(StarVideoActivity.class).setup().get();
        Replies.await(() -> screen.starModel != null);
        tap(screen.video_play_liner);
        Replies.await(() -> lastPlayer() != null && lastPlayer().getState() == ShadowMediaPlayer.State.STARTED);

        tap(screen.video_play_liner);
        assertEquals(ShadowMediaPlayer.State.PAUSED, lastPlayer().getState());
        assertEquals(View.VISIBLE, screen.video_btn_imageView.getVisibility());
        tap(screen.video_play_liner);
        assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer().getState());
        assertEquals(View.GONE, screen.video_btn_imageView.getVisibility());

        tap(screen.public_left_back_btn);
        assertEquals(ShadowMediaPlayer.State.PAUSED, lastPlayer().getState());
        assertFalse(screen.isFinishing());
        tap(screen.public_left_back_btn);
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, lastPlayer().getState());
    }
}
