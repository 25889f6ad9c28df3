package common.base.media.util.player;

import common.base.widget.screen.player.BasePlayerControl;

/**
 * Listener types of VideoPlayer.
 */
public interface VideoPlayerListener {

    /** The player's events; the same as BasePlayerControl.PlayerListener. */
    interface Callback extends BasePlayerControl.PlayerListener {
    }
}
