/*
 * Previews a recorded file and hands the caller the user's choice as a result code. Playback
 * starts only when the TextureView's surface is ready: the listener wraps the SurfaceTexture in a
 * Surface, and play builds a new looping MediaPlayer on it that prepares asynchronously. onPause
 * releases the player and onResume rebuilds it on the surface still held. Surface destruction
 * releases both. Every exit goes through finishWith, which copies the incoming extras into the
 * result so the caller gets back what it sent.
 */
package com.dev.video.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dev.video.R;

import common.base.media.util.TipUtils;

import java.io.File;

/**
 * Shows a recorded video (extra mediaUri), playing it in a loop. Confirm returns RESULT_OK with the
 * extras received; "take again" returns RESULT_CANCELED, so the recorder records anew; return
 * gives up recording and returns RESULT_FIRST_USER.
 */
public class MediaResultPreActivity extends Activity implements View.OnClickListener {
    public TextureView amrp_surfaceview;
    public RelativeLayout mRlVideo;
    public ImageView amrp_takepic_igview;
    public ImageView amrp_return_igview;
    public ImageView amrp_confirm_igview;

    public String mediaUri;
    public MediaPlayer mediaPlayer;
    /**
     * Held from onSurfaceTextureAvailable until onSurfaceTextureDestroyed; while it is non-null a
     * player can be built on it.
     */
    public Surface surface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_media_result_pre);
        ButterKnife.bind(this);
        mediaUri = getIntent().getStringExtra("mediaUri");
        amrp_takepic_igview.setOnClickListener(this);
        amrp_return_igview.setOnClickListener(this);
        amrp_confirm_igview.setOnClickListener(this);
        // A missing file ends with RESULT_CANCELED, the same code as "take again", so the caller
        // treats it as a discarded take.
        if (mediaUri == null || !new File(mediaUri).exists()) {
            TipUtils.showTip(this, getResources().getString(R.string.file_is_not_exist));
            finishWith(RESULT_CANCELED);
            return;
        }
        // The listener is only set for an existing file, so play never runs on a missing path.
        amrp_surfaceview.setSurfaceTextureListener(textureListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.amrp_confirm_igview) {
            finishWith(RESULT_OK);
        } else if (id == R.id.amrp_takepic_igview) {
            finishWith(RESULT_CANCELED);
        } else if (id == R.id.amrp_return_igview) {
            finishWith(RESULT_FIRST_USER);
        }
    }

    public void finishWith(int resultCode) {
        Intent result = new Intent();
        // Without incoming extras the result Intent is empty but is still set.
        if (getIntent().getExtras() != null) {
            result.putExtras(getIntent().getExtras());
        }
        setResult(resultCode, result);
        finish();
    }

    public final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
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
            // Returning true lets the TextureView release its SurfaceTexture now that the player
            // and the Surface no longer use it.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    public void play() {
        // Any earlier player is released first, so only one player ever holds the surface.
        stopPlaying();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mediaUri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(true);
            // prepareAsync returns at once, so start waits for this prepared callback.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad data source releases the half-built player and shows the same missing-file
            // tip.
            stopPlaying();
            TipUtils.showTip(this, getResources().getString(R.string.file_is_not_exist));
        }
    }

    public void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onPause the player is rebuilt only if the surface survived; otherwise the texture
        // listener starts playback when the surface comes back.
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
            // Back is "take again".
            amrp_takepic_igview.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
