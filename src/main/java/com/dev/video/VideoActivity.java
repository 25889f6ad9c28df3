/*
 * Shows a full-screen camera preview and records MPEG-4 video on a button tap. initContentView
 * inflates the layout and calls viewInit, which wires the buttons and registers this activity as
 * the SurfaceHolder callback; the camera is opened from surfaceChanged only after surfaceCreated
 * has set surfaceReady. The record button alternates between prepareRecorder plus startRecording,
 * which unlock the camera and hand it to a MediaRecorder, and stopRecording, which relocks it and
 * releases the recorder. These steps share the camera, recorder, holder and recording fields, and
 * onDestroy stops recording before releasing the camera.
 */
package com.dev.video;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.dev.baseClass.BaseActivity;

import java.io.File;
import java.util.List;

public class VideoActivity extends BaseActivity implements SurfaceHolder.Callback {
	public SurfaceHolder surfaceHolder;
	public Camera camera;

	public ImageButton recordButton,pictureButton,optionButton;
	public Button closeButton;
	/**
	 * Set and cleared by the surface callbacks; openCamera does nothing while it is false.
	 */
	public boolean surfaceReady=false;
	public MediaRecorder mediaRecorder;
	/**
	 * True only between a successful start and stopRecording; the record button and onDestroy
	 * branch on it.
	 */
	public boolean recording = false;

	@Override
	public void deaultDataInit() {
		super.deaultDataInit();

	}

	public void viewInit() {
		closeButton=(Button)findViewById(R.id.mvvac_close_button);
		pictureButton=(ImageButton)findViewById(R.id.mvvac_picture_igbutton);
		optionButton=(ImageButton)findViewById(R.id.mvvac_option_igbutton);
		recordButton=(ImageButton)findViewById(R.id.mvvac_record_igbutton);

		closeButton.setOnClickListener(clickListener);
		optionButton.setOnClickListener(clickListener);
		pictureButton.setOnClickListener(clickListener);
		recordButton.setOnClickListener(clickListener);

		initSurfaceHolder();
	}
	@Override
	public void initContentView(Bundle arg0) {
		super.initContentView(arg0);
		setContentView(R.layout.av_vedio_activity_camera);
		this.getSwipeBackLayout().setSwipeEnabled(false, 0);
		this.setSoftInputMode();
		viewInit();
	}



	@Override
	public void onDestroy() {
		// The recorder is stopped before the camera is released, since it uses that camera while
		// recording.
		if (recording) {
			stopRecording();
		}
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}


	public void initSurfaceHolder() {
		SurfaceView surfaceView=(SurfaceView)findViewById(R.id.mvvac_surfaceview);
		surfaceHolder=surfaceView.getHolder();
		bindPreviewHolder(surfaceHolder);
	}
	public void bindPreviewHolder(SurfaceHolder previewHolder) {
		initCamera(previewHolder);
	}
	public final void initCamera(SurfaceHolder holder) {

		// Registering this activity as the callback is what later drives openCamera through
		// surfaceChanged.
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	public final void openCamera() {

		// Guards against opening a second camera when surfaceChanged fires again, and against
		// binding a preview before the surface exists.
		if(camera != null || !surfaceReady){
			return;
		}
		camera = Camera.open(0);
		Camera.Parameters cameraParams = camera.getParameters();
		// When no supported size fits the screen resolution, previewSize is null and the camera
		// keeps its default preview size.
		Camera.Size previewSize = chooseOptimalPreviewSize( app.phoneResolution_w,  app.phoneResolution_h, cameraParams);
		if(previewSize != null){
			cameraParams.setPreviewSize(previewSize.width,  previewSize.height);
		}

		cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		cameraParams.setPreviewFrameRate(20);
		// Rotates the preview 90 degrees; prepareRecorder uses the same value as its orientation
		// hint so the saved file is rotated to match.
		camera.setDisplayOrientation(90);
		camera.setParameters(cameraParams);
		try {
			// A failure here is ignored and startPreview still runs.
			camera.setPreviewDisplay(surfaceHolder);
		} catch (Exception ex) {
		}
		camera.startPreview();
	}
	// Picks the largest supported preview size that fits within w x h
	public final Camera.Size chooseOptimalPreviewSize(int w, int h, Camera.Parameters parameters) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

		Camera.Size best = null;
		for(Camera.Size candidate : sizes){

			// Sizes over either bound are skipped; with w 1280 and h 960, 1920x1080 is skipped and
			// 1280x720 (area 921600) beats 640x480 (307200). If none fit, null is returned.
			if(candidate.width > w | candidate.height > h)
			{
				continue;
			}

			// The first fitting size seeds best; comparing it with itself then changes nothing.
			if(best == null){
				best = candidate;
			}

			int cArea = candidate.width * candidate.height;
			int bArea = best.width * best.height;

			if(cArea > bArea){
				best = candidate;
			}
		}
		return best;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		openCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	/**
	 * Returns null if the WindowManager is missing or any step throws.
	 */
	public static DisplayMetrics getDisplayMetrics(Context context){
		try {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (wm != null) {
				DisplayMetrics metrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(metrics);
				return metrics;
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static int getScreenHeight(Context context) {
		// Stays -1 when neither the metrics nor the display height can be read.
		int height = -1;
		try {
			DisplayMetrics metrics = getDisplayMetrics(context);
			if (metrics != null) {
				height = metrics.heightPixels;
			} else {
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				if (wm != null) {
					height = wm.getDefaultDisplay().getHeight();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return height;
	}

	public final void startRecording() {
		if (mediaRecorder != null) {
			try {
				// prepare must come before start, and both rely on the settings made in
				// prepareRecorder.
				mediaRecorder.prepare();
				mediaRecorder.start();
				recording = true;
			} catch (Exception e) {
				e.printStackTrace();
				recording = false;
				// On failure the recorder is freed and camera.lock takes the camera back from it
				// so the preview keeps working; camera must be non-null here.
				mediaRecorder.release();
				mediaRecorder = null;
				camera.lock();
			}
		}
	}


	public final void stopRecording() {
		if (camera != null) {
			// Locking first returns camera control to this activity after prepareRecorder unlocked
			// it for the recorder.
			camera.lock();
		}
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;

		}
		recording = false;

		// openCamera returns at once while camera is still set, so the existing preview is left as
		// it is.
		openCamera();
	}


	public final void prepareRecorder() {
		mediaRecorder = new MediaRecorder();
		// camera must already be open; unlock comes before setCamera so the recorder can take it,
		// and the setters follow MediaRecorder's order: sources, then output format, then encoders
		// and video settings, then the output file.
		camera.unlock();
		mediaRecorder.setCamera(camera);
		mediaRecorder.setOrientationHint(90);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mediaRecorder.setVideoSize(176, 144);
		mediaRecorder.setVideoFrameRate(20);
		mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
				+File.separator+"VideoRecorder");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// Each recording gets a new file named from the current time in milliseconds, as
		// VID_<millis>.mp4 under Movies/VideoRecorder.
		String mRecAudioFilePath = dir.getPath() + File.separator+"VID_" + System.currentTimeMillis() + ".mp4";
		mediaRecorder.setOutputFile(mRecAudioFilePath);
	}


	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Close finishes the activity and leaves cleanup to onDestroy; any other id, such as
			// the picture and option buttons, falls to default and does nothing.
			switch (v.getId()) {
				case R.id.mvvac_close_button:
					finish();
					break;
				case R.id.mvvac_record_igbutton:
					if (recording) {
						stopRecording();
					}
					else {
						prepareRecorder();
						startRecording();
					}
					break;
				default:
					break;
			}
		}
	};


}
