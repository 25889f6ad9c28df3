/*
 * Shows a video on a TextureView together with a scrollable strip of its frames and a RangeSeekBar
 * over that strip, then cuts the chosen part with VideoTrimmer. A FrameExtractThread produces the
 * frames, and FrameHandler hands them to the adapter on the main thread. The bar's values are
 * relative to the visible strip window, so updateSelection adds the strip's scroll offset to turn
 * them into selectedMin and selectedMax. Those two fields are read by play, positionTask,
 * seekToStart and trim. Playback starts once the texture's surface exists, loops the selection, is
 * released in onPause and is rebuilt in onResume.
 */
package com.dev.video.trim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dev.video.R;
import com.dev.video.trim.model.VideoEditInfo;
import com.dev.video.trim.view.RangeSeekBar;

import app.config.AppConfig;
import app.service.media.VideoTrimmer;
import app.video.trim.util.DisplayUtils;
import app.video.trim.util.FilePathUtils;
import common.base.media.trim.adapter.FrameAdapter;
import common.base.media.trim.decoration.SpacesItemDecoration;
import common.base.media.trim.util.FrameExtractThread;
import common.base.media.trim.util.VideoExtractor;
import common.base.media.util.TipUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Cuts a part of at most MAX_CUT_MS (at least MIN_CUT_MS) out of a video (extra mediaUri): the
 * range is picked on the frame strip while the video plays it in a loop. Confirm returns
 * RESULT_OK with the cut video as mediaUri (and the preview turn as rotation); return returns
 * RESULT_CANCELED.
 */
public class TrimVideoActivity extends Activity implements View.OnClickListener {
    /**
     * Also the length of video that one strip width stands for, so the bar never spans more than
     * this and the rest of a longer video is reached by scrolling the strip.
     */
    public static final long MAX_CUT_MS = 15000;
    public static final long MIN_CUT_MS = 3000;
    /** Frames shown across the strip. */
    public static final int FRAMES_PER_SCREEN = 10;

    public TextView amrp_return_igview;
    public TextView amrp_confirm_igview;
    public TextView mTvShootTip;
    public RecyclerView mRecyclerView;
    public LinearLayout mIvPosition;
    public ImageView positionbg;
    public LinearLayout seekBarLayout;
    public RelativeLayout mRlVideo;
    public View mViewTrimIndicator;
    public View mViewEffectIndicator;
    public LinearLayout mLlTrimContainer;
    public HorizontalScrollView mHsvEffect;
    public LinearLayout mLlEffectContainer;
    public TextureView textureView;
    public ImageView rotation_imageView;

    /**
     * Checked with File.exists before anything else runs, so it must name an existing file path.
     */
    public String mediaUri;
    /**
     * In ms, as reported by VideoExtractor; 0 when that value does not parse, which gives an empty
     * strip and a bar of zero length.
     */
    public long duration;
    /**
     * Cut range in video time (ms): bar value plus strip scroll offset, capped at duration. Only
     * updateSelection writes these two fields.
     */
    public long selectedMin;
    public long selectedMax;
    /**
     * Degrees, cycling 0, 90, 180, 270. It only turns the preview and is returned with the result;
     * VideoTrimmer is not given it.
     */
    public int rotation;
    /**
     * Inset in pixels on each side of the strip; the position mark is also offset by it.
     */
    public int stripPadding;
    public RangeSeekBar seekBar;
    public FrameAdapter frameAdapter;
    public FrameExtractThread frameTask;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    /**
     * Set while a cut runs so a second confirm tap cannot start another one; cleared in the
     * trimmer callback.
     */
    public boolean trimming;
    public final Handler positionHandler = new Handler(Looper.getMainLooper());
    public final FrameHandler frameHandler = new FrameHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trim_video);
        ButterKnife.bind(this);
        mediaUri = getIntent().getStringExtra("mediaUri");
        amrp_return_igview.setOnClickListener(this);
        amrp_confirm_igview.setOnClickListener(this);
        rotation_imageView.setOnClickListener(this);
        // Only trimming is offered here: the effect tab stays hidden.
        mViewTrimIndicator.setVisibility(View.VISIBLE);
        mLlTrimContainer.setVisibility(View.VISIBLE);
        mViewEffectIndicator.setVisibility(View.GONE);
        mHsvEffect.setVisibility(View.GONE);
        // Without a readable source there is nothing to extract or play. The return keeps the rest
        // of onCreate from running after finish.
        if (mediaUri == null || !new File(mediaUri).exists()) {
            TipUtils.showTip(this, getResources().getString(R.string.file_is_not_exist));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            // Long.parseLong throws NumberFormatException for a null or non-numeric string, and
            // that case is caught below.
            duration = Long.parseLong(new VideoExtractor(mediaUri).getDuration());
        } catch (NumberFormatException e) {
            duration = 0;
        }
        initFrames();
        // Playback cannot start yet; the listener calls play once the surface is available.
        textureView.setSurfaceTextureListener(textureListener);
    }

    public void initFrames() {
        stripPadding = DisplayUtils.dpToPx(20);
        // For example, on a 1080 px screen where 20 dp is 40 px, stripWidth is 1080 - 80 = 1000
        // px.
        int stripWidth = DisplayUtils.getScreenWidth() - stripPadding * 2;
        long shown = Math.min(duration, MAX_CUT_MS);
        // One strip width shows MAX_CUT_MS; longer videos scroll.
        int count = shown <= 0 ? 0 : (int) Math.max(1, FRAMES_PER_SCREEN * duration / Math.max(shown, 1));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(stripPadding, count));
        // Each frame cell gets a tenth of stripWidth, so ten cells fill the visible strip and the
        // whole strip runs at stripWidth pixels per MAX_CUT_MS (100 px per frame in the 1000 px
        // example).
        frameAdapter = new FrameAdapter(this, stripWidth / FRAMES_PER_SCREEN);
        mRecyclerView.setAdapter(frameAdapter);
        // Scrolling moves the window the bar covers, so the selection is recomputed from the bar's
        // unchanged values and the new scroll offset.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateSelection(seekBar.selectedMin, seekBar.selectedMax);
            }
        });

        // The bar covers only the visible window, 0 to shown, never the whole of a longer video.
        seekBar = new RangeSeekBar(this, 0L, shown);
        seekBar.setSelectedMinValue(0L);
        seekBar.setSelectedMaxValue(shown);
        // The bar caps this at its own range, so for a video shorter than MIN_CUT_MS the handles
        // cannot move apart from the ends.
        seekBar.setMin_cut_time(MIN_CUT_MS);
        seekBar.setNotifyWhileDragging(true);
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action,
                                                    boolean isMin, RangeSeekBar.Thumb pressedThumb) {
                updateSelection(minValue, maxValue);
                // The bar reports both release and cancel as ACTION_UP. The player jumps to the
                // new start only then, not on every move of a handle.
                if (action == MotionEvent.ACTION_UP) {
                    seekToStart();
                }
            }
        });
        seekBarLayout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Seeds selectedMin and selectedMax before play can read them.
        updateSelection(0L, shown);

        // The thread posts each frame it takes to frameHandler, so frames appear on the strip one
        // by one as they are produced.
        frameTask = new FrameExtractThread(stripWidth / FRAMES_PER_SCREEN, DisplayUtils.dpToPx(62), frameHandler,
                mediaUri, FilePathUtils.getThumbnailDir(this), 0L, duration, count);
        frameTask.start();
    }

    /** The selection on the bar plus how far the strip is scrolled, in video time. */
    public void updateSelection(long minValue, long maxValue) {
        long offset = 0;
        int stripWidth = DisplayUtils.getScreenWidth() - stripPadding * 2;
        // Only a video longer than MAX_CUT_MS has a strip wider than the screen; a shorter one
        // fits in ten cells and keeps offset 0.
        if (stripWidth > 0 && duration > MAX_CUT_MS) {
            // For example, 500 px scrolled on a 1000 px strip gives 500 * 15000 / 1000 = 7500 ms,
            // so a bar range of 0..15000 becomes 7500..22500.
            offset = mRecyclerView.computeHorizontalScrollOffset() * MAX_CUT_MS / stripWidth;
        }
        selectedMin = Math.min(minValue + offset, duration);
        selectedMax = Math.min(maxValue + offset, duration);
        // Whole seconds by integer division: a range of 14999 ms shows 14.
        mTvShootTip.setText(String.format(getResources().getString(R.string.cut_time),
                (selectedMax - selectedMin) / 1000));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.amrp_return_igview) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.amrp_confirm_igview) {
            trim();
        } else if (id == R.id.rotation_imageView) {
            // Only the view is turned; the video content and the surface size are left as they
            // are.
            rotation = (rotation + 90) % 360;
            textureView.setRotation(rotation);
        }
    }

    public void trim() {
        if (trimming) {
            return;
        }
        trimming = true;
        // The path is formed by appending "record" directly to basePath.
        File dir = new File(AppConfig.basePath + "record");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // The name comes from the current time in ms, so successive cuts get distinct files.
        String output = new File(dir, "CUT_" + System.currentTimeMillis() + ".mp4").getPath();
        amrp_confirm_igview.setEnabled(false);
        new VideoTrimmer(mediaUri, output, selectedMin, selectedMax, new VideoTrimmer.Callback() {
            @Override
            public void onTrimmed(boolean success, String outputPath) {
                trimming = false;
                amrp_confirm_igview.setEnabled(true);
                // If the activity is already going away, neither a result nor a tip is given.
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    Intent result = new Intent();
                    result.putExtra("mediaUri", outputPath);
                    // The caller gets the chosen turn and can apply it to the cut file.
                    result.putExtra("rotation", rotation);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    TipUtils.showTip(TrimVideoActivity.this, getResources().getString(R.string.trim_failed));
                }
            }
        }).start();
    }

    public final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            // Kept in a field so that play, including the call from onResume, can attach a new
            // player to the same surface.
            surface = new Surface(texture);
            play();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            stopPlaying();
            if (surface != null) {
                surface.release();
                surface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture; the player and
            // Surface are released first, so nothing still draws into it.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    public void play() {
        // Releases any earlier player, so only one exists at a time.
        stopPlaying();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mediaUri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts at the selection rather than at 0.
                    mp.seekTo((int) selectedMin);
                    mp.start();
                    // Starts the 100 ms loop that keeps playback inside the selection and moves
                    // the mark.
                    positionHandler.post(positionTask);
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            stopPlaying();
        }
    }

    public void seekToStart() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo((int) selectedMin);
            } catch (IllegalStateException e) {
                // not prepared yet; it starts at selectedMin once it is
            }
        }
    }

    public void stopPlaying() {
        // The pending task is dropped before the player goes, so the loop stops until play posts
        // it again.
        positionHandler.removeCallbacks(positionTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Plays the selection in a loop and moves the position mark along the strip. */
    public final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            // The player is null after stopPlaying; the task also stops reposting itself then.
            if (mediaPlayer == null) {
                return;
            }
            long position = mediaPlayer.getCurrentPosition();
            // Wraps back to selectedMin at the end of the selection. It also restarts a player
            // that has stopped, for example one that reached the end of the file.
            if (position >= selectedMax || !mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo((int) selectedMin);
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                position = selectedMin;
            }
            int stripWidth = DisplayUtils.getScreenWidth() - stripPadding * 2;
            long shown = Math.max(Math.min(duration, MAX_CUT_MS), 1);
            long offset = duration > MAX_CUT_MS && stripWidth > 0
                    ? mRecyclerView.computeHorizontalScrollOffset() * MAX_CUT_MS / stripWidth : 0;
            // For example, position 10000 with offset 7500, stripWidth 1000 and shown 15000 gives
            // 40 + 2500 * 1000 / 15000, about 207 px.
            mIvPosition.setTranslationX(stripPadding + (position - offset) * stripWidth / (float) shown);
            // Polled every 100 ms, so the mark moves in steps and playback can run up to about
            // that long past selectedMax before it wraps.
            positionHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the surface does not exist yet and textureListener starts playback.
        // After a pause, this rebuilds the player that onPause released.
        if (surface != null && mediaPlayer == null) {
            play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlaying();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back behaves exactly like the return button, giving RESULT_CANCELED.
            amrp_return_igview.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Adds each frame taken to the strip; holds the activity weakly. */
    public static class FrameHandler extends Handler {
        /**
         * A weak reference, so frame messages still queued do not keep a finished activity alive.
         */
        public final WeakReference<TrimVideoActivity> activityRef;

        public FrameHandler(TrimVideoActivity activity) {
            // Handling on the main looper means addFrame always runs on the UI thread, whatever
            // thread posts the messages.
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TrimVideoActivity activity = activityRef.get();
            // Drops other message codes, and frames that arrive after the activity has been
            // collected.
            if (activity != null && msg.what == FrameExtractThread.MSG_FRAME && activity.frameAdapter != null) {
                activity.frameAdapter.addFrame((VideoEditInfo) msg.obj);
            }
        }
    }
}
