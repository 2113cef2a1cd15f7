/*
 * Lets an activity pick an image from the media store and reports the chosen file path to a single
 * registered listener. pickImage starts the picker with request code 3. The activity must then
 * pass the result to handleActivityResult, or call notifyImageFail, because nothing here receives
 * it. Path resolution is a static helper that handles content and file URIs.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 获取照片路径
 * 
 */

public class ImagePicker {

    //单例对象
    private static ImagePicker instance;
    
    //监听对象
    private ImageListener listener;
    
    private ImagePicker(){
    }
    
    /**
     * 单例对象，实例化本类
     */
    public static ImagePicker getInstance(){
        if(instance == null){
            instance = new ImagePicker();
        }
        return instance;
    }
    
    /**
     * 获取图片
     */
    public void pickImage(Activity activity){
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 3);
    }
    
    /**
     * Only one listener is held. Setting a new one replaces the old, and null turns off both
     * callbacks.
     */
    public void setListener(ImageListener l){
        this.listener = l;
    }
    
    /**
     * Without a listener the path is not resolved at all. With one, success is reported even for
     * an empty path, so the listener must check it.
     */
    public void handleActivityResult(Intent data, Activity activity){
        if(listener != null){
            String path = getImagePathFromIntent(data, activity);
            listener.onNotifyImageReceivedSuccess(path);
        }
    }
    
    /**
     * Gets the actual path to a file from a photo selector intent.
     * 
     * @param data The intent returned by the image picker
     * @return the file path, or an empty string if none was found
     */
    public static String getImagePathFromIntent(Intent data, Activity activity) {
        String imagePath = "";
        if (data != null && activity != null) {
            Uri selectedImage = data.getData();
            if (selectedImage == null) {
                return imagePath;
            }
            String[] filePathColumn = { 
                MediaStore.Images.Media.DATA,
            };
    
            // Content URIs are resolved by querying the DATA column, and file URIs give their path
            // directly. Any other scheme yields the empty string.
            if ("content".equalsIgnoreCase(selectedImage.getScheme())) {
                // For this authority the last path segment is returned as is, without querying.
                if (isGooglePhotosUri(selectedImage)) {
                    // return the last segment of the Google Photos uri
                    return selectedImage.getLastPathSegment();
                }
                Cursor cursor = null;
                try{
                    cursor = activity.getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    if (cursor != null) {
                        // A missing column or an empty cursor makes a call here throw, and the
                        // catch then leaves the path as the empty string.
                        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                         
                        cursor.moveToFirst();
                        imagePath = cursor.getString(columnIndex);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }finally{
                if(cursor != null){
                    cursor.close();
                }
                }
    
            } else if ("file".equalsIgnoreCase(selectedImage.getScheme())) {
                imagePath = selectedImage.getPath();
            }
        }
        return imagePath;
    }

    private static boolean isGooglePhotosUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
    
    public void notifyImageFail(){
        if(listener != null){
            listener.onNotifyImageReceivedFail();
        }
    }
    
    /**
     * 图片监听接口
     * 
     */
    public interface ImageListener{
        public void onNotifyImageReceivedSuccess(String path);
        public void onNotifyImageReceivedFail();
    }
}
