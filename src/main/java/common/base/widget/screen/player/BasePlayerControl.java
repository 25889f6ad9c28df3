/*
 * Subclasses report a player's events to one PlayerListener, which callers set through
 * setPlayerListener.
 */
package common.base.widget.screen.player;

/**
 * Base of the app's players: holds the listener that receives the player's events.
 */
public abstract class BasePlayerControl {

    /** Events of a player, as MediaPlayer reports them. */
    public interface PlayerListener {
        void onPrepared();

        void onCompletion();

        void onBufferingUpdate(int percent);

        void onSeekComplete();

        void onError(int what, int extra);

        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Null until set, and setting it again replaces it; subclasses check for null before each
     * call.
     */
    protected PlayerListener playerListener;

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }
}
