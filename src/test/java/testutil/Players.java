/*
 * Before each test, sets a Robolectric media info provider that gives every source a 60000 ms
 * duration and no preparation delay. It also sets a create listener that records the shadow of
 * each MediaPlayer the app builds, so that last() can hand a test the newest one.
 */
package testutil;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media player for the app's videos: Robolectric's knows no media, so here every
 * address plays as a one-minute video, ready at once. Keeps the players the app makes.
 */
public final class Players extends ExternalResource {

    private final List<ShadowMediaPlayer> made = new ArrayList<>();

    @Override
    protected void before() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
    }

    /** The player the app made last, or null. */
    public ShadowMediaPlayer last() {
        return made.isEmpty() ? null : made.get(made.size() - 1);
    }
}
