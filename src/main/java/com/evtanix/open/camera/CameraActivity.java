package com.evtanix.open.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evtanix.util.Log;
import com.evtanix.util.io.FileUtils;

import java.io.File;

/**
 * Takes one photo for a web page's file upload (WebViewUploadFileCompact): the picture is saved
 * to the file named by the "path" extra and RESULT_OK is returned; the "type" extra asks for the
 * front camera when it contains "front". The system camera takes the picture.
 */
public class CameraActivity extends Activity {

    private static final String TAG = "CameraActivity";
    private static final int REQUEST_CAPTURE = 1;
    /**
     * Extra understood by the system camera apps for the camera to open with; 1 is the front one.
     */
    private static final String EXTRA_CAMERA_FACING = "android.intent.extras.CAMERA_FACING";

    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mPath = intent != null ? intent.getStringExtra("path") : null;
        if (TextUtils.isEmpty(mPath)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (savedInstanceState == null) {
            String type = intent.getStringExtra("type");
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriFromFile(this, new File(mPath)));
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (type != null && type.indexOf("front") != -1) {
                capture.putExtra(EXTRA_CAMERA_FACING, 1);
            }
            try {
                startActivityForResult(capture, REQUEST_CAPTURE);
            } catch (Exception e) {
                Log.e(TAG, "no camera app", e);
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            File file = new File(mPath);
            if (resultCode == RESULT_OK && file.exists() && file.length() > 0) {
                Intent result = new Intent();
                result.putExtra("path", mPath);
                setResult(RESULT_OK, result);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
