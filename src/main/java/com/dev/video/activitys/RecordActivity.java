/*
 * Owns the camera, the MediaRecorder and the chain of screens that follows a take. The camera
 * opens when the preview surface is created and is released when it is destroyed. startRecording
 * unlocks the camera to the recorder, and stopRecording locks it back through releaseRecorder, so
 * the preview stays live between takes. While recording, a half-second task on the main looper
 * updates the elapsed time. onActivityResult moves between the follow-up screens by request code,
 * and close always stops any recording before leaving.
 */
package com.dev.video.activitys;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dev.baseClass.BaseActivity;
import com.dev.video.R;
import com.dev.video.bean.item.MediaItem;
import com.dev.video.trim.SelectVideoCoverActivity;
import com.dev.video.trim.TrimVideoActivity;
import com.dev.video.widget.RecordLoadDialog;

import app.config.AppConfig;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.video.cache.VideoThumbnailExtractor;
import common.base.media.trim.util.VideoExtractor;
import util.TimeUtils;

import java.io.File;
import java.util.List;

/**
 * Records a video with the camera for a post (extra page "1") or for a chat (page "2", extra to =
 * the receiver). After recording: preview (MediaResultPreActivity), trimming when the video is
 * longer than TRIM_OVER_MS (TrimVideoActivity), then the cover and publish screen
 * (SelectVideoCoverActivity), which gets the video's frames taken beforehand.
 */
public class RecordActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Request codes let onActivityResult tell which screen returned.
     */
    public static final int REQUEST_PREVIEW = 2001;
    public static final int REQUEST_TRIM = 2002;
    /** Request and result code of the cover screen. */
    public static final int REQUEST_COVER = 10006;
    /**
     * Passed to the recorder as its maximum duration; reaching it stops and keeps the take, just
     * like tapping stop.
     */
    public static final int MAX_RECORD_MS = 60000;
    /**
     * Longer takes go through trimming first: a 20000 ms take is trimmed, while one of exactly
     * 15000 ms goes straight to the cover screen.
     */
    public static final long TRIM_OVER_MS = 15000;

    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public ImageButton recordButton;
    public ImageButton switchButton;
    public ImageButton closeButton;
    public TextView timeView;

    public Camera camera;
    /**
     * Starts on the back camera; the switch button toggles between back and front.
     */
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    public MediaRecorder recorder;
    /**
     * True only between a successful start and stopRecording, so a repeated stop returns early.
     */
    public boolean recording;
    /**
     * Wall-clock time the recorder started, the base for the elapsed-time label.
     */
    public long recordStart;
    public final Handler timeHandler = new Handler(Looper.getMainLooper());

    public String page;
    public String to;
    /**
     * Path of the current take; each new recording replaces it, and so does the trimmed file
     * returned by the trim screen.
     */
    public String mediaUri;
    /**
     * Orientation hint of the current take, also sent on to the preview.
     */
    public int rotation;
    public RecordLoadDialog loadDialog;
    public VideoThumbnailExtractor extractor;

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
        page = getStringExtra("page", "1");
        to = getStringExtra("to", "");
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_record);
        getSwipeBackLayout().setSwipeEnabled(false, 0);
        surfaceView = findViewById(R.id.record_surfaceview);
        recordButton = findViewById(R.id.record_btn);
        switchButton = findViewById(R.id.record_switch_btn);
        closeButton = findViewById(R.id.record_close_btn);
        timeView = findViewById(R.id.record_time_tv);
        recordButton.setOnClickListener(clickListener);
        switchButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        timeView.setText(TimeUtils.formatTime(0));
        surfaceHolder = surfaceView.getHolder();
        // The camera opens from surfaceCreated, so it waits until this surface exists.
        surfaceHolder.addCallback(this);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.record_btn) {
                if (recording) {
                    stopRecording(true);
                } else {
                    startRecording();
                }
            } else if (id == R.id.record_switch_btn) {
                // Switching is refused while the recorder is using the camera, and on devices with
                // only one camera.
                if (!recording && Camera.getNumberOfCameras() > 1) {
                    cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                            ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                    // The old camera is released first because openCamera returns early while
                    // camera is still set.
                    releaseCamera();
                    openCamera();
                }
            } else if (id == R.id.record_close_btn) {
                close();
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A take in progress is stopped without opening the preview, and the camera is freed
        // because its preview surface is gone.
        stopRecording(false);
        releaseCamera();
    }

    public void openCamera() {
        // Opening twice does nothing, so surfaceCreated and startRecording can both call this.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            List<String> focusModes = params.getSupportedFocusModes();
            // Continuous video focus is set only where the camera lists it as supported.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);
            // The screen is held upright, the camera sensor lies on its side.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            LogUtil.e("RecordActivity", "camera unavailable: " + e);
            // A failure leaves camera null, which startRecording checks before it records.
            releaseCamera();
            ToastUtil.showBottom(mContext, getResources().getString(R.string.record_camera_unavailable), 1);
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (RuntimeException e) {
                // already released
            }
            camera = null;
        }
    }

    public void startRecording() {
        if (camera == null) {
            // Opening is retried once; if it fails again, the tap ends with the unavailable toast.
            openCamera();
            if (camera == null) {
                return;
            }
        }
        // The record folder under the app base path is created on first use.
        File dir = new File(AppConfig.basePath + "record");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // The timestamp in the name gives each take its own file.
        mediaUri = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4").getPath();
        // A front camera picture is mirrored, so its hint turns the other way.
        rotation = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
        recorder = new MediaRecorder();
        try {
            // The recorder can only take the camera once it is unlocked; releaseRecorder locks it
            // again.
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Uses 480p where the camera has that profile, and otherwise the camera's highest
            // quality.
            int quality = CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_HIGH;
            recorder.setProfile(CamcorderProfile.get(cameraId, quality));
            recorder.setOrientationHint(rotation);
            recorder.setMaxDuration(MAX_RECORD_MS);
            recorder.setOutputFile(mediaUri);
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Hitting the limit ends the take as if stop were tapped, which opens the
                    // preview.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording(true);
                    }
                }
            });
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtil.e("RecordActivity", "recording failed: " + e);
            // Releases the half-set-up recorder and relocks the camera; recording stays false, so
            // stop will not run on it.
            releaseRecorder();
            ToastUtil.showBottom(mContext, getResources().getString(R.string.record_failed), 1);
            return;
        }
        recording = true;
        recordStart = System.currentTimeMillis();
        recordButton.setImageResource(R.drawable.record_stop);
        switchButton.setVisibility(View.INVISIBLE);
        // The first tick runs right away, and timeTask reposts itself every 500 ms after that.
        timeHandler.post(timeTask);
    }

    /** Stops a running recording; keep opens the preview of the video. */
    public void stopRecording(boolean keep) {
        if (!recording) {
            return;
        }
        // Cleared first, so a second call, such as onPause after the duration limit fired, returns
        // early.
        recording = false;
        // The timer is removed before the label is reset, so no later tick overwrites the zero.
        timeHandler.removeCallbacks(timeTask);
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped right after starting: no video was written
            saved = false;
        }
        releaseRecorder();
        recordButton.setImageResource(R.drawable.record_start);
        switchButton.setVisibility(View.VISIBLE);
        timeView.setText(TimeUtils.formatTime(0));
        if (!saved) {
            // The file of an unsaved take is deleted and no preview opens, even when keep is true.
            new File(mediaUri).delete();
            ToastUtil.showBottom(mContext, getResources().getString(R.string.record_too_short), 1);
        } else if (keep) {
            openPreview();
        }
    }

    public void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                // Hands the camera back to this activity for the preview and the next take.
                camera.lock();
            } catch (RuntimeException e) {
                // the camera was not unlocked
            }
        }
    }

    public final Runnable timeTask = new Runnable() {
        @Override
        public void run() {
            timeView.setText(TimeUtils.formatTime(System.currentTimeMillis() - recordStart));
            // Reposts itself until stopRecording or onDestroy removes it.
            timeHandler.postDelayed(this, 500);
        }
    };

    public void openPreview() {
        Intent intent = new Intent(this, MediaResultPreActivity.class);
        intent.putExtra("mediaUri", mediaUri);
        // The camera facing and orientation travel with the path, and the preview returns all of
        // these extras in its result.
        intent.putExtra("mediaType", MediaItem.MediaTypeEnum.VIDEO.getValue());
        intent.putExtra("mediaRotate", rotation);
        intent.putExtra("isPortrait", true);
        intent.putExtra("isFrontCamera", cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /** Takes the video's frames for the cover screen, then opens it. */
    public void openCoverScreen() {
        loadDialog = new RecordLoadDialog(this);
        // The cover screen opens only once the extractor reports back, and the loading dialog
        // stays up until then.
        loadDialog.showLoading();
        extractor = new VideoThumbnailExtractor(this);
        extractor.setOnResultListener(new VideoThumbnailExtractor.OnResultListener() {
            @Override
            public void onResult() {
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                // If the activity is finishing by the time extraction ends, no screen is started.
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(RecordActivity.this, SelectVideoCoverActivity.class);
                intent.putExtra("mediaUri", mediaUri);
                intent.putExtra("page", page);
                intent.putExtra("to", to);
                // The frames come out of the retriever upright already.
                intent.putExtra("rotation", 0);
                startActivityForResult(intent, REQUEST_COVER);
            }
        });
        extractor.loadVideo(mediaUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREVIEW) {
            if (resultCode == RESULT_OK) {
                // A duration that is missing or not a number parses to 0, so that take skips
                // trimming.
                long duration = parseLong(new VideoExtractor(mediaUri).getDuration());
                if (duration > TRIM_OVER_MS) {
                    Intent intent = new Intent(this, TrimVideoActivity.class);
                    intent.putExtra("mediaUri", mediaUri);
                    startActivityForResult(intent, REQUEST_TRIM);
                } else {
                    openCoverScreen();
                }
            } else if (resultCode == RESULT_FIRST_USER) {
                // Return in the preview leaves the recorder altogether.
                close();
            } else {
                // Recording again: the discarded video goes.
                new File(mediaUri).delete();
            }
        } else if (requestCode == REQUEST_TRIM) {
            // A cancelled trim, or one that returns no path, leaves the user back on the camera
            // with no cover screen.
            if (resultCode == RESULT_OK && data != null && data.getStringExtra("mediaUri") != null) {
                mediaUri = data.getStringExtra("mediaUri");
                openCoverScreen();
            }
        } else if (requestCode == REQUEST_COVER && data != null) {
            // "1" once the video was published: the recording is done.
            if ("1".equals(data.getStringExtra("isUpSuccess"))) {
                close();
            }
        }
    }

    public void close() {
        stopRecording(false);
        // extraMap is shared, so it is cleared before the refresh flag goes in.
        extraMap.clear();
        extraMap.put("isRefushPage", "1");
        setAminStyle(1);
        backHistory(10014, true, false, extraMap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends a take without opening the preview.
        stopRecording(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the time task in case it is still posted.
        timeHandler.removeCallbacks(timeTask);
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        // Frees the camera if the surface callback has not already done so.
        releaseCamera();
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // Null or non-numeric input gives 0.
            return 0;
        }
    }
}
