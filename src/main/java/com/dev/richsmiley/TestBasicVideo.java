/*
 * Full-screen landscape screen that previews the camera on a SurfaceView and records from it with
 * MediaRecorder. The SurfaceHolder callbacks keep surfaceHolder pointing at the live surface, and
 * the start button reads that field for the preview display. The recorder field is shared by both
 * buttons and by surfaceDestroyed. Start stops any running recorder before building a new one,
 * while stop and surface destruction stop it, release it and clear the field.
 */
package com.dev.richsmiley;

import app.R;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dev.baseClass.BaseActivity;

import java.io.IOException;

public class TestBasicVideo extends BaseActivity implements SurfaceHolder.Callback {
    public Button startButton;
    public Button stopButton;
    public SurfaceView surfaceView;
    public MediaRecorder recorder;
    public SurfaceHolder surfaceHolder;
    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //透明  PixelFormat.TRANSLUCENT
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.video_record_view);
        cqNav.setHalfTransparent();
        cqNav.setFitSystemWindow(false);
        // Turns off the swipe-back gesture for this screen.
        getSwipeBackLayout().setSwipeEnabled(false, 0);
        /**初始化控件*/
        initViews();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int i, int i1, int i2) {
        surfaceHolder = holder;

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Recording ends together with the surface, and clearing the field makes a later stop
        // press skip it.
        surfaceView = null;
        surfaceHolder = null;
        if (recorder != null) {
            recorder.stop();
            recorder.release();
        }
        recorder = null;
    }

    public final void initViews() {
        startButton = (Button) findViewById(R.id.start);
        stopButton = (Button) findViewById(R.id.stop);

        //为开始和停止按钮添加事件
        startButton.setOnClickListener(new ButtonClickListener());
        stopButton.setOnClickListener(new ButtonClickListener());

        //初始化surfaceview，并添加一个surface监听器
        surfaceView = (SurfaceView) findViewById(R.id.surface_camera);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        // Camera preview on older Android versions needs the push-buffer surface type, while newer
        // versions set it themselves and ignore this call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * One class serves both buttons and tells them apart by comparing the clicked view with the
     * startButton and stopButton fields.
     */
    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == startButton) {
                // A second start press ends and frees the current recorder first, so two recorders
                // never run at once.
                if (recorder != null) {
                    recorder.stop();
                    recorder.release();
                }
                recorder = new MediaRecorder();  //正式开始录制
                // MediaRecorder needs this order: source first, then output format, then encoder,
                // size and frame rate, and prepare before start.
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                //设置录制的视频的宽度和高度
                recorder.setVideoSize(176, 144);
                //设置录制的帧率
                recorder.setVideoFrameRate(20);

                // The preview uses the holder saved by the surface callbacks, and that holder is
                // null before surfaceCreated or after surfaceDestroyed.
                recorder.setPreviewDisplay(surfaceHolder.getSurface());
                String path = "/sdcard/love.mp4";
                recorder.setOutputFile(path);
                try {
                    // If prepare or start fails, the recorder is released and the field cleared,
                    // so later stop calls skip it.
                    recorder.prepare();
                    recorder.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    recorder.release();
                    recorder = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    recorder.release();
                    recorder = null;
                }

            }

            if (v == stopButton) {
                if (recorder != null) {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                }
            }
        }
    }
}
