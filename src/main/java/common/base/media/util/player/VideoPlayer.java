/*
 * Keeps at most one MediaPlayer. play releases the old one through stop and calls start, which
 * builds a new player, wires every MediaPlayer event to the inherited playerListener and prepares
 * it asynchronously. The SurfaceHolder callbacks keep the holder field current: a play made while
 * holder is null only sets pending, and surfaceCreated later runs start. Losing the surface
 * releases the player, so play must be called again to resume.
 */
package common.base.media.util.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import common.base.widget.screen.player.BasePlayerControl;

/**
 * Plays a video file or URL on a SurfaceView with MediaPlayer and passes its events to the
 * listener. play may come before the surface exists; playback then starts once it is created.
 */
public class VideoPlayer extends BasePlayerControl implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private MediaPlayer mediaPlayer;
    private String currentUri;
    private boolean looping;
    /**
     * Set by play when no surface is ready yet; cleared by start and by stop, so one request
     * starts at most one player.
     */
    private boolean pending;

    public VideoPlayer(Context context, SurfaceView surfaceView) {
        surfaceView.getHolder().addCallback(this);
        // A surface that already exists brings no surfaceCreated to a newly added callback, so the
        // holder is taken here.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            holder = surfaceView.getHolder();
        }
    }

    /** Same as setPlayerListener. */
    public void setListener(VideoPlayerListener.Callback callback) {
        setPlayerListener(callback);
    }

    /** The MediaPlayer of the current playback, null when stopped. */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Plays uri from the start, over and over when loop is true; any earlier playback stops. */
    public void play(String uri, boolean loop) {
        stop();
        currentUri = uri;
        looping = loop;
        pending = true;
        if (holder != null) {
            start();
        }
    }

    public void stop() {
        pending = false;
        if (mediaPlayer != null) {
            try {
                // isPlaying and stop can throw IllegalStateException in some player states, such
                // as after an error; release is still reached.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                // Not started yet: release below is enough.
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** True while uri is the one being played (or prepared for playing). */
    public boolean isPlaying(String uri) {
        // Stays true from start until stop, also while preparing and after completion, because the
        // player is not released when it finishes.
        return mediaPlayer != null && uri != null && uri.equals(currentUri);
    }

    private void start() {
        // Cleared before building, so a later surfaceCreated does not start a second player for
        // the same request.
        pending = false;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only the current player may start; a callback from one that has since been
                // replaced is ignored.
                if (mp != mediaPlayer) {
                    return;
                }
                mp.start();
                if (playerListener != null) {
                    playerListener.onPrepared();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playerListener != null) {
                    playerListener.onCompletion();
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (playerListener != null) {
                    playerListener.onBufferingUpdate(percent);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (playerListener != null) {
                    playerListener.onSeekComplete();
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (playerListener != null) {
                    playerListener.onVideoSizeChanged(width, height);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (playerListener != null) {
                    playerListener.onError(what, extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with onCompletion.
                return true;
            }
        });
        try {
            player.setDataSource(currentUri);
            player.setDisplay(holder);
            player.setLooping(looping);
            player.setScreenOnWhilePlaying(true);
            // Playback begins in onPrepared once preparation finishes, not here.
            player.prepareAsync();
        } catch (Exception e) {
            // A failed setup, such as a bad URI, releases the player at once and reports
            // MEDIA_ERROR_UNKNOWN with extra 0.
            stop();
            if (playerListener != null) {
                playerListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (pending) {
            start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        holder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The player's display is gone, so the player is released; playback does not resume by
        // itself when a new surface appears.
        holder = null;
        if (mediaPlayer != null) {
            // The picture has nowhere to go; playback resumes from the start on the next play.
            stop();
            pending = false;
        }
    }
}
