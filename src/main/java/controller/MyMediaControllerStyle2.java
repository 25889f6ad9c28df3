/*
 * Binds an Aliyun player to a seek bar, two time labels and an optional floating preview label,
 * and keeps them in sync. setView finds the widgets by resource name and sets a 0..1000 per-mille
 * seek scale. setPlayer registers infoListener, which stores the current and buffered positions as
 * the player reports them. The handler's message 2 is a once-a-second tick that repaints the bar
 * and labels from those stored values while the controller is showing. The seek listener pauses
 * that tick during a drag and seeks the player either live or on release.
 */
package controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;

import util.TimeUtils;

public class MyMediaControllerStyle2 {
    public View anchorView; // 可以作为锚，用来显示MediaController的视图
    public Context context;
    public boolean showing; // 是否已经显示在屏幕上
    /**
     * play sets 1, pause 2, stop 0 and reset 3; playState only separates playing from not playing.
     */
    public int state = 0; //播放现在的状态:0=停止，1=开始，2=暂停，3=重置
    public SeekBar seekBar; // 该视图中的进度条控件
    public ImageButton controlButton;
    public TextView totalTimeView; // 总共播放的时间
    public TextView currentTimeView; // 当前播放到的时间
    public AudioManager audioManager;
    public OnHiddenListener onHiddenListener;
    public OnShownListener onShownListener;
    public PlayerListener playerListener;
    public enum PlayState {
        Playing,
        NotPlaying
    }
    public PlayState playState = PlayState.Playing;
    /**随着拖动进度条移动在进度条上方浮动显示时间*/
    public OutlineTextView previewView;
    public AliPlayer player; // 播放器对象
    /**是否需要静音，用于拖动进度条时候去掉杂音*/
    public boolean muteOnSeek = false;
    /**进度条是否处于拖动状态*/
    public boolean seeking;

    /** 视频总时长*/
    public long duration;
    /** 视频当前的缓冲程度*/
    public long bufferPosition;
    /**视频当前的缓冲比例*/
    public long bufferRatio;
    /**视频当前的位置*/
    public long currentPosition = 0;

    public MyMediaControllerStyle2(Context context) {
        init(context);
    }

    /**
     * Each player action sets playState before calling the player and sets the numeric state after
     * it, and does nothing when no player has been set.
     */
    public void replay() {
        if (player != null) {
            playState = PlayState.Playing;
            player.seekTo(0);
            player.start();
            state = 1;
        }
    }
    public void setBufferRatio(long bufferRatio) {
        this.bufferRatio = bufferRatio;
    }
    /**
     * The player must be non-null, because the listener is registered on it right away; without
     * this call currentPosition is never updated and the bar stays at its floor.
     */
    public void setPlayer(AliPlayer player) {
        this.player = player;
        player.setOnInfoListener(infoListener);
    }

    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }


    public void show() {
        showFor(3000);
    }

    /**
     * Message 1 hides the controller and message 2 is the progress tick, which re-posts itself
     * only while showing and not dragging.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hide();
                    break;
                case 2:
                    long pos = updateProgress();
                    if (!seeking && showing) {
                        msg = obtainMessage(2);
                        // Aligns the next tick to the next whole second of playback: pos 2350
                        // gives a 650 ms delay. When updateProgress returns 0, the delay is a full
                        // 1000 ms.
                        sendMessageDelayed(msg, 1000-(pos%1000));
                    }
                    break;
            }
        }
    };
    /**
     * Reads the position stored by infoListener rather than polling the player, and returns 0
     * without touching the views while a drag is in progress, so the thumb is not pulled back
     * under the finger.
     */
    public final long updateProgress() {
        if (player == null || seeking) {
            return 0;
        }

        long position = currentPosition;
        long duration = player.getDuration();

        if (seekBar != null) {
            if (duration > 0) {
                // Per-mille of the duration: 30000 of 600000 ms gives 50. Anything below 12, for
                // example 3000 ms giving 5, is raised to the same floor of 12 that setView starts
                // from.
                long pos = 1000L * position / duration;
                //设置默认进度,默认进度12
                if (pos < 12){
                    pos = 12;
                }
                seekBar.setProgress((int) pos);
            }
        }

        //设置当前总时长
        this.duration = duration;
        if (totalTimeView != null)
            totalTimeView.setText(TimeUtils.formatTime(duration));
        //设置当前播放到的时间
        if (currentTimeView != null)
            currentTimeView.setText(TimeUtils.formatTime(position));
        return position;
    }

    /**
     * Starts the tick immediately even when already showing; any nonzero time only removes queued
     * hide messages, and the value itself is not used as a delay.
     */
    public void showFor(int time) {
        // Only counts as shown once the anchor is attached to a window, so calls made before
        // attachment fire no onShown.
        if (!showing && anchorView != null && anchorView.getWindowToken() != null) {
            if (controlButton != null) {
                controlButton.requestFocus();
            }
            showing = true;
            if (onShownListener != null) {
                onShownListener.onShown();
            }
        }
        handler.sendEmptyMessage(2);
        if (time != 0) {
            handler.removeMessages(1);
        }
    }
    public void setOnShownListener(OnShownListener l) {
        onShownListener = l;
    }
    public void setOnHiddenListener(OnHiddenListener l) {
        onHiddenListener = l;
    }

    public interface OnHiddenListener {
        void onHidden();
    }
    public interface OnShownListener {
        void onShown();
    }

    public final boolean init(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    /**
     * Views are looked up by id name at runtime, so the layout must define
     * mediacontroller_seekbar, mediacontroller_time_total and mediacontroller_time_current; any
     * that is missing stays null and is skipped later.
     */
    public void setView(View v) {
        anchorView = v;
        seekBar = (SeekBar) anchorView.findViewById(context.getResources().getIdentifier("mediacontroller_seekbar", "id", context.getPackageName()));
        if (seekBar != null) {
            if (seekBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) seekBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }
            // Progress is set while the default maximum of 100 still applies; the 1000 maximum
            // then makes every progress value per-mille.
            seekBar.setProgress(12);
            seekBar.setMax(1000);
        }

        totalTimeView = (TextView) v.findViewById(context.getResources().getIdentifier("mediacontroller_time_total", "id", context.getPackageName()));
        currentTimeView = (TextView) v.findViewById(context.getResources().getIdentifier("mediacontroller_time_current", "id", context.getPackageName()));
    }

    @SuppressLint("LongLogTag")
    public void hide() {
        if (anchorView == null) {
            return;
        }

        if (showing) {
            try {
                handler.removeMessages(2);
            } catch (IllegalArgumentException ex) {
                Log.d("MediaController already removed","---");
            }
            showing = false;
            if (onHiddenListener != null) {
                onHiddenListener.onHidden();
            }
        }
    }

    public void play() {
        if (player != null) {
            playState = PlayState.Playing;
            player.start();
            state = 1;
        }
    }

    public void pause() {
        if (player != null) {
            playState = PlayState.NotPlaying;
            player.pause();
            state = 2;
        }
    }

    public void stop() {
        if (player != null) {
            playState = PlayState.NotPlaying;
            player.stop();
            player.seekTo(0);
            state = 0;
            currentPosition = 0;
            bufferPosition = 0;
            bufferRatio = 0;
        }
    }

    /**
     * pause() also sets state to 2, so the assignment of 3 must come after it.
     */
    public void reset() {
        if (player != null) {
            playState = PlayState.NotPlaying;
            player.seekTo(0);
            currentPosition = 0;
            bufferPosition = 0;
            bufferRatio = 0;
            if (seekBar != null) {
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
            }
            pause();
            state = 3;
        }
    }

    public void resetProgressDisplay() {
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }

        if (currentTimeView != null) {
            currentTimeView.setText(TimeUtils.formatTime(0));
        }

        if (totalTimeView != null) {
            totalTimeView.setText(TimeUtils.formatTime(0));
        }
    }

    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Stopping the tick keeps updateProgress from overwriting the drag position. The long
            // showFor time is nonzero, so it also cancels a pending hide.
            seeking = true;
            showFor(3600000);
            handler.removeMessages(2);
            // With muteOnSeek the player follows the thumb live, in onProgressChanged, and the
            // audio is muted to hide the noise. Without it, a single seek happens on release.
            if (muteOnSeek) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
            if (previewView != null) {
                previewView.setText("");
                previewView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (!muteOnSeek) {
                // Maps per-mille back to milliseconds: progress 250 of a 600000 ms duration seeks
                // to 150000.
                player.seekTo((int) ((duration * bar.getProgress()) / 1000L));
            }
            if (previewView != null) {
                previewView.setText("");
                previewView.setVisibility(View.GONE);
            }
            showFor(3000);
            handler.removeMessages(2);
            // Unmutes whether or not muteOnSeek muted anything. The tick resumes a second later,
            // after the seek has had time to report a new position.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            seeking = false;
            handler.sendEmptyMessageDelayed(2, 1000);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Ignores the setProgress calls made by updateProgress, so only drags update the
            // labels or seek.
            if (!fromuser) {
                return;
            }
            long children = duration * progress / 1000L;
            String displayText = TimeUtils.formatTime(children);
            if (muteOnSeek) {
                player.seekTo((int) children);
            }
            if (previewView != null) {
                previewView.setText(displayText);
            }
            if (currentTimeView != null){
                currentTimeView.setText(displayText);
            }
        }
    };

    public void setOnPlayerListener(PlayerListener listener){
        this.playerListener = listener;
    }

    /**
     * 播放器信息回调
     */
    public IPlayer.OnInfoListener infoListener = new IPlayer.OnInfoListener() {
        @Override
        public void onInfo(InfoBean infoBean) {
            switch (infoBean.getCode()) {
                case AutoPlayStart: //视频开始播放 onInfo
                    if (playerListener != null){
                        playerListener.onStart();
                    }
                    break;
                case CurrentPosition: //当前播放位置
                    currentPosition = infoBean.getExtraValue();
                    //视频播放完成
                    if (currentPosition >= player.getDuration()){
                        if (playerListener != null){
                            playerListener.onCompletion();
                        }
                    }else {
                        //视频的播放进度
                        if (playerListener != null){
                            playerListener.onProgress(currentPosition);
                        }
                    }
                    break;
                case BufferedPosition: //缓冲位置
                    bufferPosition = infoBean.getExtraValue();
                    //视频的缓冲进度
                    if (bufferRatio != 1000 && duration != 0) {
                        bufferRatio = bufferPosition*1000/duration;
                        if (seekBar != null) {
                            seekBar.setSecondaryProgress((int) bufferRatio);
                        }
                    }
                    break;
            }
        }
    };
    public interface PlayerListener{
        void onStart();
        void onCompletion();
        void onProgress(long current);
    }
}
