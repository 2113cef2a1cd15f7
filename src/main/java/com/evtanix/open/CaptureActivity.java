/*
 * Records a video from camera 1 into the file named by the launching intent's "path" extra,
 * showing a full-screen preview behind a start/stop button. The camera is opened in onCreate,
 * reopened in onResume after onPause released it, and handed to the preview when the SurfaceView's
 * surface is created. A tap on the record button alternates between startRecord and stopRecord.
 * Stopping freezes the preview and shows a cancel button, which restarts the preview, and an ok
 * button, which finishes with RESULT_OK and the original intent. isRecording and the shared camera
 * field tie these steps together, so the camera must be unlocked for the recorder and released
 * only after recording stops.
 */
package com.evtanix.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.util.HexinUtils;
import com.evtanix.plat.android.R;

import java.io.IOException;
import java.util.List;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private final static String TAG = "CaptureActivity";
    /**
     * The field is null between onPause and the next onResume, and also when Camera.open throws.
     */
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    /**
     * Set only after MediaRecorder.start succeeds and cleared in stopRecord. The record button and
     * onPause use it to decide whether a stop is needed.
     */
    private boolean isRecording = false;
    private ImageButton mRecoder;
    ImageButton button1;
    ImageButton button2;
    private SurfaceView surfaceView;
    SurfaceHolder mHolder;
    /**
     * Output file for MediaRecorder. The same extra goes back to the caller, because the ok button
     * returns getIntent().
     */
    String path;

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // On first launch onCreate has already opened the camera, so this only reopens it after
        // onPause released it and set it to null.
        if (mCamera == null) {
            try {
                mCamera = Camera.open(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which initLayout calls further
        // down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        Log.i(TAG, "onCreate");
        // Create an instance of Camera
        try {
            mCamera = Camera.open(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Create our Preview view and set it as the content of our activity.
        path = getIntent().getStringExtra("path");
        initLayout();

    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        if (mCamera != null) {
            // Recording stops before the camera is released because the recorder is still using
            // it. stopRecord also calls mCamera.stopPreview, which is why this sits inside the
            // null check.
            if (isRecording) {
                stopRecord();
            }
            // stopRecord showed the cancel/ok buttons, so they are hidden again here and the
            // screen comes back from a pause without them.
            showButtons(false);
            mCamera.release(); // release the camera immediately on pause event
            mCamera = null;
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated");
        // The Surface has been created, now tell the camera where to draw the
        // preview.
        try {
            mCamera.setPreviewDisplay(holder);

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;// 获取屏幕分辨率宽度
            int screenHeigh = dm.heightPixels;
            // The pixel sizes are in the current orientation. In portrait, for example 1080x1920,
            // setCameraParams gets a height/width ratio above 1, matching the landscape
            // width/height of camera sizes.
            setCameraParams(mCamera, screenWidth,screenHeigh);

            mCamera.startPreview();
        } catch (Exception e) {
            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Log.i(TAG, "surfaceChanged");
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.

        if (mHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            // stopPreview can fail when no preview is running; the error is only printed so the
            // restart below still runs.
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // start preview with new settings
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();

        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed");
    }

    public void initLayout() {
        FrameLayout view1 = new FrameLayout(this);
        // Create our Preview view and set it as the content of our activity.
        surfaceView = new SurfaceView(this);
        mHolder = surfaceView.getHolder();
        // Registering this activity means surfaceCreated, not onCreate, hands the surface to the
        // camera and starts the preview.
        mHolder.addCallback(this);
        // deprecated setting, but required on Android versions prior to 3.0
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        LinearLayout.LayoutParams toplp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        toplp.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(toplp);
        view1.addView(surfaceView);

        RelativeLayout layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);

        mRecoder = new ImageButton(getBaseContext());
        // The record button is 133x133 in raw pixels, while its bottom margin is 20dp converted to
        // pixels.
        RelativeLayout.LayoutParams btnparam = new RelativeLayout.LayoutParams(133, 133);
        btnparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnparam.bottomMargin = HexinUtils.dip2px(getBaseContext(), 20);
        mRecoder.setBackgroundResource(R.drawable.szca_camera_start);
        mRecoder.setLayoutParams(btnparam);
        mRecoder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick");
                // The same button alternates; its background switches between the start and stop
                // drawables in startRecord and stopRecord.
                if (isRecording) {
                    // stop recording
                    stopRecord();
                } else {
                    startRecord();
                }
            }
        });
        layout.addView(mRecoder);

        button1 = new ImageButton(getBaseContext());
        // Both side buttons are 81x81 raw pixels with a 20dp margin on every side.
        RelativeLayout.LayoutParams btnparam1 = new RelativeLayout.LayoutParams(81, 81);
        btnparam1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnparam1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int margin = HexinUtils.dip2px(getBaseContext(), 20);
        btnparam1.setMargins(margin, margin, margin, margin);
        button1.setTag("cancel");
        button1.setBackgroundResource(R.drawable.szca_camera_cancel);
        button1.setLayoutParams(btnparam1);
        layout.addView(button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopRecord stopped the preview, so cancel restarts it for another take. The file
                // already written to path is left in place here.
                mCamera.startPreview();
                showButtons(false);
            }
        });

        button2 = new ImageButton(getBaseContext());
        RelativeLayout.LayoutParams btnparam2 = new RelativeLayout.LayoutParams(81, 81);
        btnparam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnparam2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        btnparam2.setMargins(margin, margin, margin, margin);
        button2.setTag("ok");
        button2.setBackgroundResource(R.drawable.szca_camera_ok);
        button2.setLayoutParams(btnparam2);
        layout.addView(button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showButtons(false);
                // The caller gets back its own intent, including the "path" extra, as the result
                // data.
                Intent data = getIntent();
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // The cancel/ok pair stays hidden until a recording is stopped.
        showButtons(false);
        view1.addView(layout);
        setContentView(view1);
    }

    private void showButtons(boolean show) {
        if (show) {
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
        } else {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);
    }

    public void startRecord() {
        // initialize video camera
        mCamera.unlock();
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.reset();
        mMediaRecorder.setCamera(mCamera);
        // Sets a 270-degree rotation hint in the output file. The preview gets 90 degrees in
        // setCameraParams.
        mMediaRecorder.setOrientationHint(270);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);// 设置用于录制的音源。
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // The profile is looked up for camera id 1, the same id the activity opens, at 480p
        // quality.
        CamcorderProfile profile = CamcorderProfile.get(1, CamcorderProfile.QUALITY_480P);
        mMediaRecorder.setProfile(profile);
        mMediaRecorder.setOutputFile(path);
        mMediaRecorder.setPreviewDisplay(mHolder.getSurface());// 指定一个SurfaceHolder用来显示预览。

        // prepare configured MediaRecorder
        try {
            mMediaRecorder.prepare();
        } catch (Exception e) {
            isRecording = false;
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            mCamera.lock();
            return;
        }

        mMediaRecorder.start();
        mRecoder.setBackgroundResource(R.drawable.szca_camera_stop);
        isRecording = true;
        showButtons(false);
    }

    public void stopRecord() {
        // The cancel/ok buttons are shown even when no recording was running, for example when
        // called from onPause, which hides them again right after.
        showButtons(true);
        if (mMediaRecorder != null && isRecording) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
                // for example on an immediate stop. The catch then only releases the recorder.
                mMediaRecorder.stop(); // stop the recording
                mMediaRecorder.reset(); // clear recorder configuration
                mMediaRecorder.release(); // release the recorder object
                mMediaRecorder = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            isRecording = false;
        }
        mRecoder.setBackgroundResource(R.drawable.szca_camera_start);
        // The preview stays stopped until the cancel button restarts it or the activity is paused.
        mCamera.stopPreview();
    }

    private void setCameraParams(Camera camera, int screenWidth, int screenHeight) {
        Camera.Parameters params = mCamera.getParameters();

        // For example, a 1080x1920 portrait screen gives 1920/1080 = 1.7777778, to be compared
        // with width/height of landscape camera sizes such as 1920x1080.
        float screenRatio = (float) screenHeight / screenWidth;

        // 获取最佳的图片分辨率
        List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
        Camera.Size pictureSize = getProperSize(pictureSizes, screenRatio);
        // If no size matched, the camera's current picture size is used, so pictureSize is not
        // null below.
        if (null == pictureSize) {
            pictureSize = params.getPictureSize();
        }
        //获取图片宽高.
        float esPicWidth = pictureSize.width;
        float esPicHeight = pictureSize.height;
        //设置图片
        params.setPictureSize(pictureSize.width, pictureSize.height);
        //调整surfaceview宽高，保持预览图片比例和照片比例一致.
        FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams((int) (screenHeight * (esPicHeight / esPicWidth)), screenHeight);
        surfaceView.setLayoutParams(surfaceParams);
        //获取预览最佳尺寸.
        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        Camera.Size previewSize = getProperSize(previewSizes, screenRatio);
        // With no matching preview size, the camera keeps its current preview size.
        if (null != previewSize) {
            params.setPreviewSize(previewSize.width, previewSize.height);
        }
        params.setJpegQuality(100);

        // Continuous-picture focus is set only when the device lists it, because setting an
        // unsupported mode would make setParameters fail.
        if(params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // Rotates the preview 90 degrees for a portrait display.
        mCamera.setDisplayOrientation(90);
        mCamera.setParameters(params);
    }

    /**
     *  获取最佳分辨率.
     */
    private Camera.Size getProperSize(List<Camera.Size> sizes, float targetRatio) {
        // The result is null when no size has either the target ratio or exactly 4:3. The first
        // match in list order wins, and both callers handle the null.
        Camera.Size result = null;
        Log.i(TAG, "screenRatio=" + targetRatio);

        for(Camera.Size size : sizes){
            float curRatio = ((float) size.width) / size.height;
            // The ratios must be exactly equal as floats. 1920x1080 and a 1080x1920 screen both
            // give 1.7777778 and match, but a 1080x2340 screen gives about 2.1666667, matches no
            // common size, and falls through to 4:3.
            if (curRatio - targetRatio == 0) {
                result = size;
                break;
            }
        }
        //没有找到合适的，继续找
        if (null == result) {
            for (Camera.Size size : sizes) {
                float curRatio = ((float) size.width) / size.height;
                // 4f / 3 is 1.3333334f, which 1600x1200 or 640x480 produce exactly in float
                // division.
                if (curRatio == 4f / 3) {
                    result = size;
                    break;
                }
            }
        }
        return result;
    }

}
