/*
 * Loads images downscaled with a two-pass decode: a bounds-only pass fills outWidth and outHeight,
 * calculateInSampleSize turns them into a subsampling factor aimed at 480 px, and a second pass
 * decodes the pixels. The result is either returned as a Base64 JPEG string or written under the
 * app's private files directory. Helpers also delete files, create an external album directory and
 * ask the media scanner to index a file. All methods are static and share no state.
 */
package com.zalravel.tzt.android.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PictureUtil {
	/**
	 * 将图片转换成字符串
	 * @param str 图片路径
	 */
	public static String bitmapToString(String str){
        // A missing or undecodable file gives a null bitmap, which is returned as null instead of
        // a string.
        Bitmap bitmap = PictureUtil.getSmallBitmap(str);  
        if (bitmap == null) {
            return null;
        }
        //将bitmap转换成base64字符串
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();  
        // Quality 40 keeps the encoded string small. Base64.DEFAULT inserts line breaks into the
        // output.
        bitmap.compress(Bitmap.CompressFormat.JPEG,40,bStream);  
        byte[] bytes = bStream.toByteArray();  
        return Base64.encodeToString(bytes,Base64.DEFAULT);  
    }
	

	//计算图片的缩放值  
    public static int calculateInSampleSize(BitmapFactory.Options options,  
            int reqWidth, int reqHeight) {  
        final int height = options.outHeight;  
        final int width = options.outWidth;  
        int inSampleSize = 1;  
       
        // Images already within 480x480 keep factor 1 and are never upscaled.
        if (height > reqHeight || width > reqWidth) {  
              
            final int heightRatio = Math.round((float) height/ (float) reqHeight);  
            final int widthRatio = Math.round((float) width / (float) reqWidth);  
              
            // Takes the smaller ratio so the shorter side stays near the target. Example: 1080
            // wide by 1920 high gives round(1920/480)=4 and round(1080/480)=2, so the factor is 2.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;  
        }  
        return inSampleSize;  
    }  
      
    //根据路径获得图片并压缩返回bitmap用于显示  
    public static Bitmap getSmallBitmap(String filePath) {  
        final BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inJustDecodeBounds = true;  
        // With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(filePath, options);  
          
          
        options.inSampleSize = calculateInSampleSize(options, 480, 480);  
       
        // Must be cleared, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;  
          
        return BitmapFactory.decodeFile(filePath, options);  
    }  
    public static void getSmallBitmap(Activity context,android.net.Uri uri,String name) {  
    	try{
	        final BitmapFactory.Options options = new BitmapFactory.Options();  
	        options.inJustDecodeBounds = true;  
	        ContentResolver resolver =context.getContentResolver();
	        // The stream is consumed by the bounds pass, so it is closed and a fresh one is opened
	        // for the real decode.
	        InputStream in = resolver.openInputStream(uri);
	        BitmapFactory.decodeStream(in , null, options);
	        in.close();
	          
	          
	        options.inSampleSize = calculateInSampleSize(options, 480, 480);  
	       
	        options.inJustDecodeBounds = false;  
	          
	        in = resolver.openInputStream(uri);
	        Bitmap bitmap = BitmapFactory.decodeStream(in , null, options);
	        in.close();
	        
	        if(bitmap != null){
	        	String path =context.getApplicationContext().getFilesDir().getPath();
	        	// Ensures exactly one separator before the relative name is appended.
	        	if(!path.endsWith("/")){
	        		path += "/";
	        	}
	        	if(name.indexOf("/") >= 0){
	        		
	        		if(name.startsWith("/")){
	        			name =name.substring(1,name.length());
	        		}
	        		// Moves each directory part of name onto path. Example: "/img/a/pic.jpg.d"
	        		// loses its leading slash, path gains "img/" and then "a/", and name ends as
	        		// "pic.jpg.d".
	        		while (name.indexOf("/") >= 0) {
						String end1 =name.substring(0,name.indexOf("/") + 1);
						path += end1;
						name =name.substring(name.indexOf("/") + 1,name.length());
					}
	        	}
	        	File file =new File(path);
	        	if(!file.exists()){
	        		// mkdirs also creates any missing parent levels.
	        		file.mkdirs();
	        	}
	        	Bitmap.CompressFormat format =Bitmap.CompressFormat.PNG;
	        	
	        	// Names ending in jpg.d or jpeg.d are saved as JPEG; all others are saved as PNG,
	        	// which ignores the quality value of 70.
	        	if(name.toLowerCase().endsWith("jpg.d") || name.toLowerCase().endsWith("jpeg.d")){
	        		format =Bitmap.CompressFormat.JPEG;
	        	}
	        	file =new File(path + name);
	        	BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file)); 
	            bitmap.compress(format,70, bos);  
	            // The bitmap is recycled once compress has returned, so it cannot be used
	            // afterwards.
	            bitmap.recycle();
	            bos.flush();  
	            bos.close();  
	        	
	        }
        }catch(Exception e){
        	// Any failure, such as an unopenable Uri or an unwritable file, is printed and
        	// swallowed, and the caller gets no signal.
        	e.printStackTrace();
        }       
    }  
    
    public static void deleteTempFile(String path){
    	File file =new File(path);
    	if(file.exists()){
    		// The boolean result of delete is ignored, so a failed delete goes unreported.
    		file.delete();
    	}
    }

	public static String getAlbumName() {
		return "yiqi";
	}

	public static File getAlbumDir() {
		// Resolves a fixed-name folder under the external storage root and creates it and any
		// missing parents on first use.
		File storageDir = new File(Environment.getExternalStorageDirectory(), getAlbumName());
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		return storageDir;
	}

	public static void galleryAddPic(Context context, String pathName) {
		// Asks the system media scanner to index the file so gallery apps can list it.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(pathName);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);
	}
}
