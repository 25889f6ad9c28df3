/*
 * State lives in public fields that the page may also read. mPlayState is changed by start, pause,
 * stop, reset and the info listener; currentPosition is updated by the info listener. Reporting
 * begins only once setMediaPlayer registers infoListener on the player. release cuts reporting off
 * by dropping playerListener, while the listener stays registered on the player.
 */
package controller;

import android.content.Context;
import android.view.View;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;

/**
 * Drives an AliPlayer for a full-screen video page: start, pause and stop, the play state the page
 * reads back, and the events of playback passed on to a PlayerListener. The anchor view stands for
 * the page's controls: showController and hideController show and hide it.
 */
public class MyMediaController {
    public enum PlayState {
        Playing,
        NotPlaying
    }

    public interface PlayerListener {
        /** The end of the video, or of one pass of a looping video. */
        void onCompletion();

        /** Playback started by itself once the video was prepared. */
        void onAutoPlayComplete();

        /** Whether the video now plays from the local cache. */
        void onCacheInfo(boolean isCache);

        /** The play position and the length of the video, in ms. */
        void onProgress(long progress, long duration);
    }

    public Context context;
    public AliPlayer player;
    public View anchorView;
    public PlayerListener playerListener;
    /**
     * Changed only by these methods, setmPlayState and infoListener; nothing here reads the
     * player's own state.
     */
    public PlayState mPlayState = PlayState.NotPlaying;
    public boolean isCache;
    public boolean showing;
    /**
     * The last position the player reported, in ms; stop and reset set it to 0.
     */
    public long currentPosition;

    public MyMediaController(Context context) {
        this.context = context;
    }

    /** The player must not be null; its position reports drive the listener. */
    public void setMediaPlayer(AliPlayer player) {
        this.player = player;
        player.setOnInfoListener(infoListener);
    }

    public void setAnchorView(View view) {
        anchorView = view;
    }

    public void setOnPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    /**
     * Only stored and passed to the listener; the player is not told.
     */
    public void setCache(boolean isCache) {
        this.isCache = isCache;
        if (playerListener != null) {
            playerListener.onCacheInfo(isCache);
        }
    }

    public void start() {
        // Without a player nothing happens, including to the state, unlike pause and stop, which
        // set NotPlaying anyway.
        if (player != null) {
            player.start();
            mPlayState = PlayState.Playing;
        }
    }

    public void resume() {
        start();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
        mPlayState = PlayState.NotPlaying;
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
        mPlayState = PlayState.NotPlaying;
        currentPosition = 0;
    }

    /** Back to the start of the video, not playing. */
    public void reset() {
        if (player != null) {
            player.pause();
            player.seekTo(0);
        }
        mPlayState = PlayState.NotPlaying;
        currentPosition = 0;
    }

    /** Stops the player and stops reporting to the page; the page releases the player itself. */
    public void release() {
        stop();
        playerListener = null;
        anchorView = null;
        showing = false;
    }

    /**
     * True while the video is held, paused or not started yet. The pages read it this way: a tap
     * on a held video resumes it, and back on a running video first pauses it.
     */
    public boolean isPlaying() {
        return mPlayState != PlayState.Playing;
    }

    public PlayState getmPlayState() {
        return mPlayState;
    }

    /**
     * Lets the page override the state, which changes what isPlaying returns without touching the
     * player.
     */
    public void setmPlayState(PlayState playState) {
        mPlayState = playState;
    }

    /**
     * showing changes even when no anchor view is set.
     */
    public void showController() {
        showing = true;
        if (anchorView != null) {
            anchorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideController() {
        showing = false;
        if (anchorView != null) {
            anchorView.setVisibility(View.GONE);
        }
    }

    public IPlayer.OnInfoListener infoListener = new IPlayer.OnInfoListener() {
        @Override
        public void onInfo(InfoBean infoBean) {
            // AutoPlayStart marks Playing. CurrentPosition carries the position in ms as its extra
            // value, read together with the player's duration. LoopingStart counts as a completion
            // but leaves the state Playing.
            switch (infoBean.getCode()) {
                case AutoPlayStart:
                    mPlayState = PlayState.Playing;
                    if (playerListener != null) {
                        playerListener.onAutoPlayComplete();
                    }
                    break;
                case CurrentPosition:
                    currentPosition = infoBean.getExtraValue();
                    // The listener is registered only by setMediaPlayer, which sets player first,
                    // so player is set here.
                    long duration = player.getDuration();
                    if (playerListener != null) {
                        playerListener.onProgress(currentPosition, duration);
                    }
                    // With duration 15000 and a report of 15000, onProgress(15000, 15000) comes
                    // first, then the state turns NotPlaying and onCompletion follows; a duration
                    // of 0 or less never completes here.
                    if (duration > 0 && currentPosition >= duration) {
                        mPlayState = PlayState.NotPlaying;
                        if (playerListener != null) {
                            playerListener.onCompletion();
                        }
                    }
                    break;
                case LoopingStart:
                    if (playerListener != null) {
                        playerListener.onCompletion();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
