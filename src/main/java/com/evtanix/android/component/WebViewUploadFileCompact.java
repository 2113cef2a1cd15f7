/*
 * Connects a WebView's file-upload requests to the camera, the photo album and a video recorder,
 * and hands the resulting file back to the page. A WebChromeClient passes its ValueCallback to
 * openFileChooser, openFileChooserForAndroidL, openVideoRecord or openVideoRecordForAndroidL.
 * Image requests show a camera/album dialog and video requests go straight to the recorder, each
 * after a permission request, and each route starts an activity for result with code 1002, 1003 or
 * 1011. The hosting activity must then pass its onActivityResult data to
 * afterBrowserUseCamerOnActivityResult on this same instance, because the target paths chosen
 * before launch live in its fields. Images are decoded, rotated and compressed on an RxJava io
 * thread and videos are size-checked, then updateToWeb delivers the Uri on the main thread and
 * drops this helper from RuntimeDataManager.
 */
package com.evtanix.android.component;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;

import com.evtanix.android.feedback.ImageSelectManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.open.CaptureActivity;
import com.evtanix.open.camera.CameraActivity;
import com.evtanix.open.camera.CameraActivity2;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.runtimepermission.PermissionRequestHelper;
import com.evtanix.util.BitmapUtils;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.io.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/**
 * WebView上传照片在主流手机的兼容类(需要使用的地方先调用openFileChooser,openFileChooserForAndroidL,openVideoRecord,openVideoRecordForAndroidL
 * 等方法传递参数,在activity的onActivityResult方法中调用afterBrowserUseCamerOnActivityResult处理返回的数据)
 *
 */
public class WebViewUploadFileCompact {
    /**
     * log 所用
     */
    public static final String TAG = "WebViewUploadFileCompact";
    /**
     * 压缩图片质量
     */
    private static final int QUALITY_VALUE = 85;
    /**
     * 拍照限制值
     */
    private static final int PHOTO_MAX_WIDTH = 768;
    /**
     * Passed as the target width and height to the BitmapUtils sampled decode in both
     * afterOpenCamera and afterChosePic.
     */
    private static final int PHOTO_MAX_HEIGHT = 1280;
    /**
     * 压缩图片后 图片的大小上限 300k
     */
    private static final int PICTURE_MAX_LENGTH = 300 * 1024;
    /**
     * 文件类型：图片
     */
    public static final String IMAGE_TYPE = "image/*";
    /**
     * 文件类型：图片jpg后缀
     */
    public static final String IMAGE_TYPE_SUFFIX_JPG = ".jpg";
    /**
     * 文件类型：视频mp4后缀
     */
    public static final String VIDEO_TYPE_SUFFIX_MP4 = ".mp4";

    /**
     * 拍照及剪切存图路径
     */
    public static final String CAMERATEMP_PATH = "/moneyshot/camera/temp/";
    /**
     * Holds the same value as CAMERATEMP_PATH, so album copies, camera photos and videos share one
     * directory, and each of the three file builders passes that directory to FileUtils.deleteFile
     * before naming a new file.
     */
    public static final String CAMERADEFAULT_PATH = "/moneyshot/camera/temp/";
    /**
     * 默认文件名
     */
    public static final String IMAGE_DEFAULT_XX = "temp";

    /**
     * Accept type from the last selectImage call; openCamera later searches it for front, back or
     * other to pick the in-app camera over the system one.
     */
    private String mSelectType;

    /**
     * Returns the pre-21 callback still waiting for an answer; it is null once updateToWeb or
     * answerWebWithNull has answered it.
     */
    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    /**
     * Same as getUploadMessage for the array callback used from API 21.
     */
    public ValueCallback<Uri[]> getUploadMsgForAndroidL() {
        return uploadMsgForAndroidL;
    }

    // 录制视频 拍摄图片的 uploadMessage
    private ValueCallback<Uri> uploadMessage = null;
    // android5.0以后
    private ValueCallback<Uri[]> uploadMsgForAndroidL = null;
    // 图片路径
    private String mImagePaths = null;
    /**
     * Path of the album copy, set by getSavedDefaultImageExternalFile inside afterChosePic and
     * written and returned within that same background task.
     */
    private String mDeaultPath = null;
    /**
     * Target path handed to the recorder in openRecordVideo and checked again in afterRecordVideo.
     */
    private String mVideoPath = null;

    /**
     * 拍照完成后续操作(给WebChromeClient使用)
     *
     * @param argIntent     onActivityResult得到的intent
     * @param argReqCode    onActivityResult得到的reqCode
     * @param argActivity   webView 所在的activity
     * @param argResultCode onActivityResult 得到的resultCode
     */
    public void afterBrowserUseCamerOnActivityResult(Intent argIntent,
                                                     int argReqCode, Activity argActivity, int argResultCode) {
        // Debug trace of both codes, shown as a toast by showLog only when logging is open.
        if (Log.isLogOpen())
            showLog("afterSelectPictureOnActivityResult requestCode:"
                    + argReqCode + "resultCode" + argResultCode, argActivity);
        // Only RESULT_OK results are processed; a cancel or failure from any launched screen just
        // drops this helper from RuntimeDataManager.
        if (argResultCode == Activity.RESULT_OK) {
            // Codes match the launches: 1002 from openCamera, 1003 from chosePic, 1011 from
            // openRecordVideo; any other code with RESULT_OK does nothing.
            if (argReqCode == 1002) {
                afterOpenCamera(argIntent, argActivity);
            } else if (argReqCode == 1003) {
                // 获得了本地照片的路径
                afterChosePic(argIntent, argActivity);
            } else if (argReqCode == 1011) {
                // 视频录制
                afterRecordVideo(argIntent, argActivity);
            }
        } else {
            clearResInRuntimeDataManager();
        }
    }

    /**
     * 清空RuntimeDataManager里面的实例对象
     */
    private void clearResInRuntimeDataManager() {
        // Drops the reference RuntimeDataManager holds to a WebViewUploadFileCompact; pending page
        // callbacks are left as they are.
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setWebViewUploadFileCompact(null);
        }
    }

    /**
     * 以空值回复web端等待中的回调
     */
    private void answerWebWithNull() {
        // Each callback is answered once and then nulled, so a repeat call does nothing; both are
        // checked because either one may be pending.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMsgForAndroidL != null) {
            uploadMsgForAndroidL.onReceiveValue(null);
            uploadMsgForAndroidL = null;
        }
    }

    /**
     * 返回文件路径给web
     *
     * @param context
     * @param argFileUri
     */
    public void updateToWeb(Activity context, Uri argFileUri) {
        // A null Uri means no file was produced: the user sees a failure toast and no callback is
        // answered, but the helper is still dropped below.
        if (argFileUri != null) {
            // The callback is chosen by API level, not by which field is set: below 21 only
            // uploadMessage is answered, from 21 only uploadMsgForAndroidL, which gets a
            // one-element array holding the Uri.
            if (android.os.Build.VERSION.SDK_INT < 21) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(argFileUri);
                    uploadMessage = null;
                }
            }
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                if (uploadMsgForAndroidL != null) {
                    uploadMsgForAndroidL.onReceiveValue(new Uri[]{argFileUri});
                    uploadMsgForAndroidL = null;
                }
            }
        } else {
            HXToast.makeText(context,
                    context.getResources().getString(R.string.picture_chooser_fail_info),
                    2000, 4).show();
        }
        // Runs on both branches, ending this upload session.
        clearResInRuntimeDataManager();
    }

    /**
     * web端 android.5.0以前 录制视频功能js回调
     *
     * @param uploadMsg
     */
    public void openVideoRecord(ValueCallback<Uri> uploadMsg) {
        // Stored before selectVideo runs because the answer arrives much later, through
        // afterBrowserUseCamerOnActivityResult and updateToWeb, which reads this field.
        this.uploadMessage = uploadMsg;
        // 选择视频
        selectVideo();
    }

    /**
     * web端 android.5.0及以后 录制视频功能js回调
     *
     * @param uploadMsg
     */
    public void openVideoRecordForAndroidL(ValueCallback<Uri[]> uploadMsg) {
        // Same as openVideoRecord but for the array callback used from API 21.
        this.uploadMsgForAndroidL = uploadMsg;
        // 选择视频
        selectVideo();
    }

    /**
     * web端 android.5.0以前 选择文件功能js回调
     *
     * @param uploadMsg
     * @param acceptType 类型
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Stored for updateToWeb, which answers it after the camera or album result is processed.
        this.uploadMessage = uploadMsg;
        // 选择图片
        selectImage(acceptType);
    }

    /**
     * web端 android.5.0及以后 选择文件功能js回调
     *
     * @param uploadMsg
     * @param argFileParams 类型
     */
    public void openFileChooserForAndroidL(ValueCallback<Uri[]> uploadMsg, String argFileParams) {
        // The parameter string doubles as the select type that openCamera inspects.
        this.uploadMsgForAndroidL = uploadMsg;
        // 选择图片
        selectImage(argFileParams);
    }

    /**
     * 选择视频
     */
    public void selectVideo() {
        // Proceeds only when the foreground activity is a Hexin that is not finishing; otherwise
        // it returns silently and the stored callback stays pending.
        final Activity acactivity = MiddlewareProxy.getCurrentActivity();
        if (!(acactivity instanceof Hexin) || acactivity.isFinishing())
            return;
        // External storage is required because the recording target is built under the external
        // storage directory.
        if (!HexinUtils.isCanUseSdcard()) {
            HXToast.makeText(
                    acactivity,
                    acactivity.getResources().getString(
                            R.string.needSdcard),
                    2000, 4).show();
            return;
        }
        // Permissions are requested against MiddlewareProxy.getHexin rather than the current
        // activity; the four are asked together, granted opens the recorder and deny drops this
        // helper.
        final Activity acthexin = MiddlewareProxy.getHexin();
        // 申请拍摄视频权限
        PermissionRequestHelper.requestPermission(acthexin, new String[]
                {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO},
                acthexin.getString(R.string.permission_takephoto_denied_notic),
                new PermissionRequestHelper.PermissionGrantedCallback() {
                    @Override
                    public void granted() {
                        openRecordVideo();
                    }

                    @Override
                    public void deny() {
                        clearResInRuntimeDataManager();
                    }
                });
    }

    /**
     * 选择文件
     *
     * @param argSelectParam 类型，含 front、back、other 时使用自带的拍照界面
     */
    private void selectImage(String argSelectParam) {
        // Kept for openCamera, which runs later from the dialog's camera entry after permission is
        // granted.
        mSelectType = argSelectParam;
        final Activity acactivity = MiddlewareProxy.getCurrentActivity();
        if (!(acactivity instanceof Hexin) || acactivity.isFinishing())
            return;
        if (!HexinUtils.isCanUseSdcard()) {
            HXToast.makeText(
                    acactivity,
                    acactivity.getResources().getString(
                            R.string.needSdcard),
                    2000, 4).show();
            return;
        }
        // The dialog content comes from dialog_contentview_items; both entries dismiss it before
        // asking for permissions.
        LayoutInflater factory = LayoutInflater.from(acactivity);
        View contentView = factory.inflate(
                R.layout.dialog_contentview_items, null);
        final Dialog dialog = DialogFactory.getDialogWithNoTitleAndBtn(
                acactivity, contentView);
        // Without a dialog there is no way to choose, so this helper is dropped at once.
        if (dialog == null) {
            clearResInRuntimeDataManager();
            return;
        }
        View viewOfCamera = dialog.findViewById(R.id.camera);
        viewOfCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The camera entry needs CAMERA plus read and write storage; the target file is
                // only named inside openCamera, after the grant.
                final Activity acthexin = MiddlewareProxy.getHexin();
                // 申请拍照权限
                PermissionRequestHelper.requestPermission(acthexin, new String[]
                        {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        acthexin.getString(R.string.permission_takephoto_denied_notic),
                        new PermissionRequestHelper.PermissionGrantedCallback() {
                            @Override
                            public void granted() {
                                openCamera();
                            }

                            @Override
                            public void deny() {
                                clearResInRuntimeDataManager();
                            }
                        });
            }
        });
        View photoAlbumView = dialog.findViewById(R.id.photoAlbum);
        photoAlbumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The album entry requests READ_PHONE_STATE along with storage access; on grant
                // chosePic opens the system picker.
                final Activity acthexin = MiddlewareProxy.getHexin();
                // 申请从照片选择权限
                PermissionRequestHelper.requestPermission(acthexin, new String[]
                        {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        acthexin.getString(R.string.permission_accessphoto_denied_notic),
                        new PermissionRequestHelper.PermissionGrantedCallback() {
                            @Override
                            public void granted() {
                                chosePic();
                            }

                            @Override
                            public void deny() {
                                clearResInRuntimeDataManager();
                            }
                        });
            }
        });

        // Backing out of the dialog drops this helper the same way clearResInRuntimeDataManager
        // does, leaving the page callback as it is.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                if (runtimeDataManager != null) {
                    runtimeDataManager.setWebViewUploadFileCompact(null);
                }
            }
        });

        dialog.show();
    }

    /**
     * 跳转到录视频界面
     */
    public void openRecordVideo() {
        // Any exception here, including one while building the target file, is only printed.
        try {
            Activity acactivity = MiddlewareProxy.getCurrentActivity();
            if (!(acactivity instanceof Hexin) || acactivity.isFinishing())
                return;
            if (!HexinUtils.isCanUseSdcard()) {
                HXToast.makeText(
                        acactivity,
                        acactivity.getResources().getString(
                                R.string.needSdcard),
                        2000, 4).show();
                return;
            }
            // The recorder opens only when the device reports more than one camera. With a single
            // camera nothing is started and the web callback is answered with null.
            if (isCanPreCamera()) {
                // CaptureActivity receives the target as the path extra;
                // getSavedVideoExeternalFile stores the same path in mVideoPath, which
                // afterRecordVideo checks.
                Intent intentCapture = new Intent(acactivity, CaptureActivity.class);
                intentCapture.putExtra("path", getSavedVideoExeternalFile().getAbsolutePath());
                acactivity.startActivityForResult(intentCapture,
                        1011);
            } else {
                answerWebWithNull();
                clearResInRuntimeDataManager();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否存在前置镜头 防止部分机型没有前置镜头 跳转视频录制界面无前置镜头切换
     */
    public boolean isCanPreCamera() {
        // Any exception from Camera.getNumberOfCameras counts as no second camera: one camera or
        // an exception returns false, two or more return true.
        try {
            int numberOfCameras = Camera.getNumberOfCameras();
            if (numberOfCameras > 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开摄像头
     */
    private void openCamera() {
        // Failures inside, including a null mSelectType reaching indexOf, land in the catch, which
        // answers the page with null and drops this helper.
        try {
            Activity activity = MiddlewareProxy.getCurrentActivity();
            if (!(activity instanceof Hexin) || activity.isFinishing()) {
                return;
            }
            if (!HexinUtils.isCanUseSdcard()) {
                HXToast.makeText(
                        activity,
                        activity.getResources().getString(R.string.needSdcard),
                        2000, 4).show();
                return;
            }
            if (mSelectType.indexOf("front") != -1
                    || mSelectType.indexOf("back") != -1
                    || mSelectType.indexOf("other") != -1) {
                Intent intent;
                // CameraActivity2 serves API 21 and above, CameraActivity older releases; both get
                // the target path and use request code 1002 like the system camera.
                if (Build.VERSION.SDK_INT >= 21) {
                    intent = new Intent(activity, CameraActivity2.class);
                } else {
                    intent = new Intent(activity, CameraActivity.class);
                }
                // getSavedImageExternalFile also records the path in mImagePaths, which
                // afterOpenCamera reads when the result comes back.
                intent.putExtra("path", getSavedImageExternalFile().getAbsolutePath());
                intent.putExtra("type", mSelectType);
                activity.startActivityForResult(intent, 1002);
            } else {
                Intent intentCamera = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The system camera gets a Uri built by getUriForShare for that same file, so its
                // output is written where mImagePaths points.
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                        getUriForShare(getSavedImageExternalFile()));
                intentCamera.putExtra("orientation", 0);
                activity.startActivityForResult(intentCamera,
                        1002);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answerWebWithNull();
            clearResInRuntimeDataManager();
        }
    }

    /**
     * 根据时间戳创建一个保存视频的文件
     */
    private File getSavedVideoExeternalFile() {
        File f;
        boolean isvalid_path = true;
        String defaultPathStr = Environment.getExternalStorageDirectory().getPath() + CAMERATEMP_PATH;
        File fdir = new File(defaultPathStr);
        // The shared temp directory is passed to FileUtils.deleteFile each time a new target is
        // named, before the parent directory is recreated below.
        FileUtils.deleteFile(fdir);
        // The name is the current time in milliseconds plus .mp4, e.g. 123456789 gives
        // 123456789.mp4 under the temp directory.
        String timeStr = System.currentTimeMillis() + VIDEO_TYPE_SUFFIX_MP4;
        mVideoPath = defaultPathStr + timeStr;
        f = new File(mVideoPath);
        if (!f.exists()) {
            File parentDirStr = f.getParentFile();
            // Validity trace: if the directory already exists, mkdirs returns false but
            // isParentDir stays true, so the path is valid; if it was missing and mkdirs creates
            // it, the path is valid; only missing and not creatable makes it invalid.
            boolean isParentDir = true;
            if (!parentDirStr.isDirectory()) {
                Log.e(TAG,
                        "WebViewUploadFileCompact_getSavedAvatarExternalFile(): parent dirs not exsit...");
                isParentDir = false;
            }
            // 目录创建失败且原本不存在时才视为路径无效
            if (!parentDirStr.mkdirs()) {
                Log.e(TAG,
                        "WebViewUploadFileCompact_getSavedAvatarExternalFile(): create avatar dirs fail...");
                isvalid_path = isParentDir;
            }
        }
        boolean isvalid = isvalid_path;
        // The fallback keeps the same timestamp name but places the file in the public Pictures
        // directory.
        if (!isvalid) {
            Log.i(TAG,
                    "\r\nWebViewUploadFileCompact_getSavedAvatarExternalFile(): normal path create failed and use system picture directory.....\r\n");
            f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), timeStr);
        }
        return f;
    }

    /**
     * 根据时间戳创建一个保存图片的文件
     */
    private File getSavedImageExternalFile() {
        File f;
        boolean isvalid_path = true;
        String defaultPathStr = Environment.getExternalStorageDirectory().getPath() + CAMERATEMP_PATH;
        File fdir = new File(defaultPathStr);
        FileUtils.deleteFile(fdir);
        String timeStr = System.currentTimeMillis() + IMAGE_TYPE_SUFFIX_JPG;
        // Recorded before validation so afterOpenCamera can find the photo; the fallback below
        // overwrites it with the Pictures path.
        mImagePaths = defaultPathStr + timeStr;
        f = new File(mImagePaths);
        if (!f.exists()) {
            File parentDirStr = f.getParentFile();
            boolean isParentDir = true;
            if (!parentDirStr.isDirectory()) {
                Log.e(TAG,
                        "WebViewUploadFileCompact_getSavedAvatarExternalFile(): parent dirs not exsit...");
                isParentDir = false;
            }
            // 目录创建失败且原本不存在时才视为路径无效
            if (!parentDirStr.mkdirs()) {
                Log.e(TAG,
                        "WebViewUploadFileCompact_getSavedAvatarExternalFile(): create avatar dirs fail...");
                isvalid_path = isParentDir;
            }
        }
        boolean isvalid = isvalid_path;
        if (!isvalid) {
            Log.i(TAG,
                    "\r\nWebViewUploadFileCompact_getSavedAvatarExternalFile(): normal path create failed and use system picture directory.....\r\n");
            f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), timeStr);
            // Written back so mImagePaths names the file handed to the camera even on the fallback
            // path.
            mImagePaths = f.getAbsolutePath();
        }
        return f;
    }

    /**
     * 根据时间戳创建一个保存图片的文件
     */
    private boolean getSavedDefaultImageExternalFile() {
        // Builds the destination for an album copy, e.g. temp123456789.jpg; unlike the camera
        // builders it also creates the empty file and reports success as a boolean.
        String defaultPathStr = Environment.getExternalStorageDirectory().getPath() + CAMERADEFAULT_PATH;
        File fdir = new File(defaultPathStr);
        FileUtils.deleteFile(fdir);
        String timeStr = IMAGE_DEFAULT_XX + System.currentTimeMillis() + IMAGE_TYPE_SUFFIX_JPG;
        mDeaultPath = defaultPathStr + timeStr;
        File f = new File(mDeaultPath);
        if (!f.exists()) {
            File parentDirStr = f.getParentFile();
            // The mkdirs result is not checked; a directory that still does not exist shows up as
            // the IOException from createNewFile and a false return.
            if (!parentDirStr.isDirectory()) {
                parentDirStr.mkdirs();
            }
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

        }
        return true;
    }

    /**
     * 获取图片的文件路径
     *
     * @param sourceFile
     * @return Uri
     */
    private Uri getUriForShare(File sourceFile) {
        // A null file gives a null Uri; otherwise the application context and file go to
        // FileUtils.getUriFromFile.
        if (sourceFile == null) {
            return null;
        }
        return FileUtils.getUriFromFile(HexinApplication.getHxApplication(), sourceFile);
    }

    /**
     * 从本地相册中取
     */
    private void chosePic() {
        Activity currentActivity = MiddlewareProxy.getCurrentActivity();
        if (!(currentActivity instanceof Hexin)) {
            return;
        }
        // ACTION_PICK on the external images collection opens the system picker, and its result
        // returns with code 1003 to afterChosePic.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 只选择图片
        intent.setType(IMAGE_TYPE);
        currentActivity.startActivityForResult(intent, 1003);
    }

    /**
     * 打开相机完成后的处理工作
     */
    private void afterOpenCamera(Intent argIntent, final Activity argActivity) {
        // Work runs on an io thread, since subscribeOn applies to the whole chain wherever it is
        // placed, while observeOn delivers the Uri or error on the main thread for updateToWeb.
        Observable.create(new ObservableOnSubscribe<Uri>() {
            @Override
            public void subscribe(ObservableEmitter<Uri> emitter) throws Exception {
                // Orientation is read from the original file first, because saveBitmpToFile below
                // overwrites that same path.
                int readPictureOrientationDegree = BitmapUtils.readPictureOrientationDegree(mImagePaths);
                Uri fileUri = Uri.fromFile(new File(mImagePaths));
                // Pipeline: sampled decode within 768 by 1280, rotate by the read degree, compress
                // at quality 85 toward the 300 KB limit, then write back to mImagePaths; the
                // emitted Uri is a file Uri for that path.
                Bitmap bp = BitmapUtils.decodeSampleBitmapFromURI(argActivity.getContentResolver(),
                        fileUri, PHOTO_MAX_WIDTH, PHOTO_MAX_HEIGHT);
                bp = BitmapUtils.rotaingImageView(readPictureOrientationDegree, bp);
                bp = BitmapUtils.compressToLimitByteSize(bp, QUALITY_VALUE, PICTURE_MAX_LENGTH);
                boolean saveBitmpToFile = BitmapUtils.saveBitmpToFile(mImagePaths, bp);
                if (saveBitmpToFile) {
                    emitter.onNext(fileUri);
                } else {
                    // A failed save ends in the error consumer, which only drops this helper.
                    emitter.onError(new Throwable("文件转换错误"));
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(Uri uri) throws Exception {
                        if (uri != null) {
                            updateToWeb(argActivity, uri);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        clearResInRuntimeDataManager();
                    }
                });
    }

    /**
     * 选取本地照片之后
     */
    private void afterChosePic(final Intent argIntent, final Activity argActivity) {
        // A missing intent or activity returns before any work, leaving the page callback and this
        // helper in place.
        if (argActivity == null || argIntent == null) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<Uri>() {
            @Override
            public void subscribe(ObservableEmitter<Uri> emitter) throws Exception {
                // The copy destination is created first; if that fails the picked image is never
                // processed.
                boolean defaultImageExternalFile = getSavedDefaultImageExternalFile();
                if (defaultImageExternalFile) {
                    // ImageSelectManager resolves the picked result to a file path; the processed
                    // copy is saved to mDeaultPath rather than over the picked file.
                    final String filePath = ImageSelectManager.getFilePath(argIntent, argActivity);
                    int readPictureOrientationDegree = BitmapUtils.readPictureOrientationDegree(filePath);
                    Bitmap bp = BitmapUtils.decodeSampleBitmapFromPath(filePath,
                            PHOTO_MAX_WIDTH, PHOTO_MAX_HEIGHT);
                    bp = BitmapUtils.rotaingImageView(
                            readPictureOrientationDegree, bp);
                    bp = BitmapUtils.compressToLimitByteSize(bp, QUALITY_VALUE,
                            PICTURE_MAX_LENGTH);
                    boolean saveBitmpToFile = BitmapUtils.saveBitmpToFile(mDeaultPath, bp);
                    if (saveBitmpToFile) {
                        emitter.onNext(Uri.fromFile(new File(mDeaultPath)));
                    } else {
                        emitter.onError(new Throwable("文件转换错误"));
                    }
                } else {
                    emitter.onError(new Throwable("文件转换错误"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(Uri uri) throws Exception {
                        if (uri != null) {
                            updateToWeb(argActivity, uri);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        clearResInRuntimeDataManager();
                    }
                });
    }

    /**
     * afterRecordVideo 录制视频之后
     *
     * @param argIntent
     * @param argActivity
     */
    public void afterRecordVideo(Intent argIntent, final Activity argActivity) {
        // Runs the size check on an io thread and reports on the main thread, as in
        // afterOpenCamera.
        Observable.create(new ObservableOnSubscribe<Uri>() {
            @Override
            public void subscribe(ObservableEmitter<Uri> emitter) throws Exception {
                final File videoFile = new File(mVideoPath);
                if (videoFile.exists()) {
                    long length = videoFile.length();
                    // Integer division to whole megabytes: 11429478 bytes becomes 11161 KB, then
                    // 10, and passes; only 11534336 bytes or more reaches 11 and fails the
                    // greater-than-10 test.
                    long fileSize = length / 1024 / 1024;
                    if (fileSize > 10) {
                        emitter.onError(new Throwable("视频数据过大，请重新录制，并在15秒内录制完成"));
                    } else {
                        emitter.onNext(Uri.fromFile(videoFile));
                    }
                } else {
                    // No file at mVideoPath takes the error path with a conversion error message.
                    emitter.onError(new Throwable("文件转换错误"));
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(Uri uri) throws Exception {
                        if (uri != null) {
                            updateToWeb(argActivity, uri);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error text reaches the user only when logging is open, since showLog
                        // shows nothing otherwise.
                        showLog(throwable.getMessage(), argActivity);
                        clearResInRuntimeDataManager();
                    }
                });
    }

    /**
     * Shows a 4000 ms toast only when Log.isLogOpen is true; it carries both the result-code trace
     * and the video error messages.
     */
    private void showLog(String str, Context context) {
        if (Log.isLogOpen()) {
            HXToast.makeText(context, str, 4000,
                    4).show();
        }
    }

}
