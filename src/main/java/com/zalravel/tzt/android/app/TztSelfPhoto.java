/*
 * The camera's life follows the preview surface and the activity. openCamera runs once the surface
 * exists, or on resume if the surface is still valid. releaseCamera runs on pause or when the
 * surface is destroyed, so at most one camera is held, in mCamera. A Timer repeats autofocus, and
 * the helper callbacks built on this activity reach back through AutoFocus, onSwitchCamera,
 * saveJpeg1 and the public fields. releaseCamera, AutoFocus and takePicture are synchronized on
 * the activity, because the timer task runs off the main thread.
 */
package com.zalravel.tzt.android.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalravel.tzt.android.base.TztResourceInitData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;

import unnamed.AutoFocusClickListener;
import unnamed.AutoFocusLogCallback;
import unnamed.AutoFocusTimerTask;
import unnamed.JpegSaveCallback;
import unnamed.PictureLogCallback;
import unnamed.ShutterLogCallback;
import unnamed.SwitchCameraClickListener;

/**
 * The app's own camera page: a preview that refocuses now and then (and on a tap), a button to
 * switch between the cameras and one to take the photo. The photo, scaled to at most
 * TztResourceInitData.PICSIZE on its longest side, is saved as JPEG (quality PICVOLUME) to the
 * file named by the MediaStore.EXTRA_OUTPUT extra, then the page closes with RESULT_OK.
 */
public class TztSelfPhoto extends Activity implements SurfaceHolder.Callback {
	/**
	 * In milliseconds: the first autofocus comes 3 s after the preview starts, and another every 3
	 * s after that.
	 */
	private static final long AUTOFOCUS_PERIOD = 3000;

	/**
	 * takePicture returns early while this is true; this class only reads it, never sets it.
	 */
	public boolean isCallBacked = false;
	public Bitmap mBitmap;

	/**
	 * Null whenever no camera is held; every use checks it first.
	 */
	private Camera mCamera;
	/**
	 * The index passed to Camera.open. It starts at the first camera, and onSwitchCamera cycles
	 * it.
	 */
	private int mCameraId = 0;
	private SurfaceHolder mHolder;
	private Timer mFocusTimer;
	private String mOutputPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Without the extra, the photo goes to selfphoto.jpeg in the app-specific external files
		// dir.
		mOutputPath = output != null ? output.getPath()
				: new File(getExternalFilesDir(null), "selfphoto.jpeg").getPath();

		FrameLayout root = new FrameLayout(this);
		SurfaceView preview = new SurfaceView(this);
		preview.setOnClickListener(new AutoFocusClickListener(this));
		mHolder = preview.getHolder();
		mHolder.addCallback(this);
		root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER);
		Button switchButton = new Button(this);
		switchButton.setText("切换");
		switchButton.setOnClickListener(new SwitchCameraClickListener(this));
		// Hidden on a device with one camera, where onSwitchCamera would do nothing anyway.
		switchButton.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
		Button takeButton = new Button(this);
		takeButton.setText("拍照");
		takeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		bar.addView(switchButton);
		bar.addView(takeButton);
		root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// openCamera attaches the preview to mHolder, so it waits for the surface to exist.
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// releaseCamera returns at once when nothing is held, so running it from both here and
		// onPause is harmless.
		releaseCamera();
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a pause, a surface that stayed valid gets no new surfaceCreated call, so the
		// camera is reopened here. The null check avoids a second open when surfaceCreated has
		// run.
		if (mCamera == null && mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
			openCamera();
		}
	}

	private void openCamera() {
		try {
			// Camera.open throws a RuntimeException when the camera is busy. The catch below then
			// calls releaseCamera, which also frees a camera that opened but whose preview failed.
			mCamera = Camera.open(mCameraId);
			// Turns only the preview 90 degrees clockwise for portrait display; the captured
			// picture is not rotated by this call.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
			mFocusTimer = new Timer();
			// Timer tasks run on the Timer's own thread, which is why AutoFocus shares the lock
			// with releaseCamera.
			mFocusTimer.schedule(new AutoFocusTimerTask(this), AUTOFOCUS_PERIOD, AUTOFOCUS_PERIOD);
		} catch (Exception e) {
			Log.e("SelfPhoto", "openCamera: " + e.getMessage());
			releaseCamera();
		}
	}

	private synchronized void releaseCamera() {
		if (mFocusTimer != null) {
			// The timer is stopped before the camera is released, so no later focus run finds a
			// half-released camera.
			mFocusTimer.cancel();
			mFocusTimer = null;
		}
		if (mCamera != null) {
			// The preview is stopped before release, and mCamera is cleared so later calls see
			// that no camera is held.
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	public synchronized void AutoFocus() {
		if (mCamera != null) {
			try {
				mCamera.autoFocus(new AutoFocusLogCallback(this));
			} catch (RuntimeException e) {
				Log.i("SelfPhoto", "AutoFocus: " + e.getMessage());
			}
		}
	}

	public void onSwitchCamera() {
		int count = Camera.getNumberOfCameras();
		if (count > 1) {
			releaseCamera();
			// With two cameras the index goes 0, 1, 0; the modulo keeps it below count.
			mCameraId = (mCameraId + 1) % count;
			openCamera();
		}
	}

	private synchronized void takePicture() {
		if (mCamera != null && !isCallBacked) {
			if (mFocusTimer != null) {
				// Periodic focusing stops for the capture and is not restarted here; a new timer
				// starts only in openCamera.
				mFocusTimer.cancel();
				mFocusTimer = null;
			}
			// The Camera API calls these for the shutter, the raw data and the JPEG data, in that
			// order.
			mCamera.takePicture(new ShutterLogCallback(this), new PictureLogCallback(this), new JpegSaveCallback(this));
		}
	}

	/** Writes the photo to the output file. */
	public void saveJpeg1(Bitmap bitmap) {
		FileOutputStream fos = null;
		try {
			File file = new File(mOutputPath);
			if (file.getParentFile() != null) {
				// The output folder may not exist yet; the result of mkdirs is ignored, and any
				// failure shows up when the stream opens.
				file.getParentFile().mkdirs();
			}
			fos = new FileOutputStream(file);
			// Bitmap.compress takes a quality from 0 to 100; any error is only logged, so the
			// caller is not told.
			bitmap.compress(Bitmap.CompressFormat.JPEG, TztResourceInitData.PICVOLUME, fos);
			fos.flush();
		} catch (Exception e) {
			Log.e("SelfPhoto", "saveJpeg1: " + e.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
