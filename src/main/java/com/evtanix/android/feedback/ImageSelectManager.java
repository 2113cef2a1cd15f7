/*
 * Lets the feedback screen pick an image from the system gallery and turn the returned result into
 * a file path. A single shared instance holds one callback. The caller registers it with
 * setOnSelectImageCallBack, starts the picker with requestSysteImageSelect, and from its activity
 * result calls notifyImageReceivedSuccess or notifyImageReceivedFail. On success getFilePath
 * resolves the path from the result Intent, through the content resolver for content URIs or the
 * URI path for file URIs, and the callback gets that path with the original Intent.
 */
package com.evtanix.android.feedback;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 
 * 意见反馈页面的图片选择管理：请求系统图库选择图片，并解析返回的图片文件路径。
 */
public class ImageSelectManager {
    /**
     * 只接受图片文件
     */
    public static final String MIME_TYPE = "image/*";
    /**
     * content标识
     */
    private static final String SCHEME_CONTENT = "content";
    /**
     * file标识
     */
    private static final String SCHEME_FILE = "file";
    /**
     * google图片的标记
     */
    private static final String AUTHORITY_GOOGLE_PHOTO = "com.google.android.apps.photos.content";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ImageSelectManager mInstance ;
    
    /**
     * Only one listener is kept; registering another replaces it, and null turns notification off.
     */
    private OnSelectImageCallBack mImageCallBack;
    
    private ImageSelectManager(){
        
    }
    
    public static ImageSelectManager getInstance(){
        if (mInstance == null) {
            mInstance = new ImageSelectManager();
        }
        return mInstance;
    }
    
    /**
     * 
     * 请求系统图片文件
     */
    public void requestSysteImageSelect(Activity activity){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType(MIME_TYPE);
        // The pick result comes back to this activity's onActivityResult with request code 3.
        activity.startActivityForResult(intent, 3);
    }
    
    /**
     * 设置监听图片接收通知
     * @param calBack
     */
    public void setOnSelectImageCallBack(OnSelectImageCallBack calBack){
        this.mImageCallBack = calBack;
    }
    
    /**
     * 通知监听的类去处理图片接收成功
     *
     */
    public void notifyImageReceivedSuccess(Intent data , Activity activity){
        if (mImageCallBack != null) {
            // The path is resolved only when a listener exists, and it is an empty string when
            // resolution fails.
            String path = getFilePath(data, activity);
            mImageCallBack.onNotifyImageReceivedSuccess(path, data);
        }
    }
    
    /**
     * 
     * 通过系统返回的Intent来得到Uri, 通过Uri来得到图片文件路径
     * @param intent 图片数据
     * @param mContext 上下文。
     * @return 返回图片文件路径，失败时返回空字符串
     */
    public static String getFilePath(final Intent intent, Activity mContext) {
        String path = "";
        if(intent == null || mContext == null){
            return path; 
        }
        Uri data = intent.getData();
        if (data == null) {
            return "";
        }

        Cursor cursor = null;
        try {
            // Scheme comparison ignores case; a URI with no scheme, or one that is neither content
            // nor file, leaves the path empty.
            if (SCHEME_CONTENT.equalsIgnoreCase( data.getScheme())) {// 如果系统返回的是content协议的URI
                if (isGoogleAuthority(data)) {
                    // For this authority the last path segment is returned as it is, without
                    // querying the resolver.
                    path = data.getLastPathSegment();
                } else {
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    cursor = mContext.getContentResolver().query(data, filePathColumn, null, null, null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                        // If the cursor has no rows, getString throws and the catch below returns
                        // an empty string.
                        cursor.moveToFirst();
                        path = cursor.getString(columnIndex);
                    }
                }
            } else if (SCHEME_FILE.equalsIgnoreCase(data.getScheme())) {
                path = data.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Exact match of the URI authority against AUTHORITY_GOOGLE_PHOTO; a null URI gives false.
     */
    private static boolean isGoogleAuthority(Uri uri) {
        if(uri == null){
            return false;
        }
        return AUTHORITY_GOOGLE_PHOTO.equals(uri.getAuthority());
    }

    
    public void notifyImageReceivedFail(){
        if(mImageCallBack != null){
            mImageCallBack.onNotifyImageReceivedFail();
        }
    }
    /**
     * 选中图片回调
     *
     */
    public interface OnSelectImageCallBack{
        void onNotifyImageReceivedSuccess(String filePath,Intent data);
        void onNotifyImageReceivedFail();
    }
    
}
