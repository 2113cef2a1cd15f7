/*
 * Decodes images from files, resources and content URIs into bitmaps bounded by a requested size,
 * and also rotates, scales, crops, re-compresses to JPEG and box-blurs them. Each decode method
 * first reads only the image bounds, then picks a power-of-two sample size with a
 * calculateInSampleSize overload, then decodes for real. The path and URI variants also raise the
 * sample while a rough byte estimate exceeds half the heap headroom or the 15 MiB cap, and end
 * with a rescale that keeps aspect ratio. Several transforms recycle their input when they produce
 * a new bitmap, so callers must keep only the returned one.
 */
package com.evtanix.util;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.evtanix.open.utils.CommonUtils;
import com.integralblue.httpresponsecache.compat.java.io.IOException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtils {
	/**
	 * Lowest JPEG quality compressToLimitByteSize steps down to; reaching it ends the loop with
	 * whatever size that encoding gives.
	 */
	private static final int BITMAP_QUALITY_LOW = 50;
	private static final int BITMAP_QUALITY_GRADE = 10;
	/**
	 * Cap on the estimated decoded size, 15 × 1024 × 1024 = 15,728,640 bytes; the URI and path
	 * decoders keep doubling the sample until the estimate is below it.
	 */
	private static final long BITMAP_SIZE_LIMIT = 15 * 1024 * 1024;

	/**
	 * Degrees returned by readPictureOrientationDegree for the matching EXIF orientation tags.
	 */
	private static final int ROTATE_ANGLE_90 = 90;
	private static final int ROTATE_ANGLE_180 = 180;
	private static final int ROTATE_ANGLE_270 = 270;

	/**
	 * Bytes per pixel in ARGB_8888, used to estimate the decoded size before decoding.
	 */
	private static final int RGB_8888_LENGTH = 4;

	private static final int PHOTO_MAX_WIDTH = 768;
	private static final int PHOTO_MAX_HEIGHT = 1280;
	
	/**
	 * Returns null for a null or empty path. The first decode only fills outWidth and outHeight.
	 * The second decodes at the chosen sample size, and the result is then stretched to exactly
	 * reqWidth × reqHeight, so aspect ratio is not kept.
	 */
	public static Bitmap decodeSampleBitmapFromFile(String pathName,
			int reqWidth, int reqHeight) {
		if (TextUtils.isEmpty(pathName)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		// createBitmapByScale turns a failed (null) decode into a null result, and it recycles the
		// sampled bitmap once the scaled one exists.
		return BitmapUtils.createBitmapByScale(BitmapFactory.decodeFile(pathName, options), reqWidth, reqHeight);
	
	}
	
	/**
	 * Same two-pass decode as decodeSampleBitmapFromFile, but for a resource id; the result is
	 * stretched to exactly the requested size.
	 */
	public static Bitmap decodeSampleBitmapFromResource(Resources res, int resId,
			int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapUtils.createBitmapByScale(BitmapFactory.decodeResource(res, resId, options), reqWidth, reqHeight);
	}
	
	/**
	 * Picks the largest power of two that still leaves both halved dimensions above the request.
	 * Example: a 4000×3000 image for 1000×750 gives halves of 2000×1500. Since 2000/1 > 1000 and
	 * 1500/1 > 750, the sample becomes 2. Then 2000/2 is not > 1000, so the result is 2 (decoded
	 * at 2000×1500). Returns 1 for null options, for a non-positive request, and when the image
	 * already fits.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {  
        // Raw height and width of image  
        int height = 0;
        int width = 0;
        if( options != null && reqWidth > 0 && reqHeight > 0 ) {
        	height = options.outHeight;  
            width = options.outWidth;  
            int inSampleSize = 1;  
      
            if (height > reqHeight || width > reqWidth) {  
      
                final int halfHeight = height / 2;  
                final int halfWidth = width / 2;  
      
                // Calculate the largest inSampleSize value that is a power of 2 and keeps both  
                // height and width larger than the requested height and width.  
                while ((halfWidth / inSampleSize) > reqWidth  
                        && (halfHeight / inSampleSize) > reqHeight) {  
                    inSampleSize *= 2;  
                }  
            }  
            return inSampleSize;  
        } else {
        	return 1;      	
        }
	}
	
	/**
	 * Swaps reqWidth and reqHeight unless isFromPath is true and the image is taller than wide.
	 * After a swap, the tests reduce to height against the original reqHeight and width against
	 * reqWidth, the same as the other overload. Only for a portrait image with isFromPath true are
	 * the request's sides crossed. Every caller in this class passes false.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight, boolean isFromPath) {  
        // Raw height and width of image  
        int height = 0;
        int width = 0;
        if( options != null && reqWidth > 0 && reqHeight > 0 ) {
        	height = options.outHeight;  
            width = options.outWidth;  
            int inSampleSize = 1;  
            if (!isFromPath || height <= width) {
    			int temp = reqWidth; 
    			reqWidth = reqHeight; 
    			reqHeight = temp; 
    		}
      
            // Example with a swap: a 3000-high, 4000-wide image for a 1000-wide, 750-high request.
            // 3000 > 750, so the loop runs: 2000/1 > 1000 and 1500/1 > 750 gives 2, then 2000/2 is
            // not > 1000, so the result is 2.
            if (height > reqWidth || width > reqHeight) {  
      
                final int halfHeight = height / 2;  
                final int halfWidth = width / 2;  
      
                // Calculate the largest inSampleSize value that is a power of 2 and keeps both  
                // height and width larger than the requested height and width.  
                while ((halfWidth / inSampleSize) > reqHeight  
                        && (halfHeight / inSampleSize) > reqWidth) {  
                    inSampleSize *= 2;  
                }  
            }  
            return inSampleSize;  
        } else {
        	return 1;      	
        }
	}
	
	/**
	 * Stretches to exactly width × height without filtering and returns null for a null input. The
	 * source is recycled only when a different object comes back, so callers must drop their
	 * reference to the argument.
	 */
	public static Bitmap createBitmapByScale(Bitmap bitmap, int width, int height){
		if(bitmap ==null ){
			return null;
		}
    	Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
		if(bitmap != scaled){
			bitmap.recycle();
		}
    	return scaled;
    }
	
    /**
     * Scales each axis on its own, through a matrix with bilinear filtering, to exactly x × y.
     * Example: 200×100 to 100×100 gives factors 0.5 and 1.0. A null bitmap or a non-positive
     * target returns the input unchanged. Otherwise, when the new bitmap differs, the input is
     * recycled and the new one returned.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int x, int y) {
        if (null != bitmap && x > 0 && y > 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            float wp = x / (float) w;
            float hp = y / (float) h;

            Matrix matrix = new Matrix();
            matrix.postScale(wp, hp);

            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            if (null != result && result != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = result;
            }
        }
        return bitmap;
    }

	/**
	 * Decodes the image behind intent.getData() in three stages. A bounds-only pass chooses the
	 * sample size. A memory check may switch to RGB_565 and double the sample until the estimate
	 * fits. A real decode then follows, and a final scale keeps aspect ratio while fitting both
	 * sides in the request. The stream is opened twice because the bounds pass consumes it. Any
	 * exception, including the one from a null decode result, yields null.
	 */
	public static Bitmap decodeSampleBitmapFromURI(ContentResolver cr, Intent intent, int reqWidth, int reqHeight) {
		
        try {
			BitmapFactory.Options options = new BitmapFactory.Options();
        	options.inJustDecodeBounds = true; 
        	InputStream boundsIn = cr.openInputStream(intent.getData());
        	try {
        		BitmapFactory.decodeStream(boundsIn, null, options);
        	} finally {
        		boundsIn.close();
        	}
        	int inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
        	
        	// Heap headroom is the max heap minus the part already in use (total − free), halved.
        	// Example: max 256 MiB, total 100 MiB and free 20 MiB give (256 − 100 + 20) / 2 = 88
        	// MiB.
        	long availMemToDecodeBitmap = (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory()) / 2;
        	// Estimated ARGB_8888 size after sampling: (height/s) · (width/s) · 4 bytes, each
        	// division truncating.
        	long approxMemUsageInBytes = (long) ( (options.outHeight / inSampleSize) * (options.outWidth / inSampleSize) * RGB_8888_LENGTH );
        	
        	//if necessary , use RGB_565 to display bitmap, so approxMemUsageInBytes will be half reduce
        	if(approxMemUsageInBytes > availMemToDecodeBitmap) {
        		options.inPreferredConfig = Bitmap.Config.RGB_565;
        		approxMemUsageInBytes /= 2;
        	}
        	
        	//if approxMemUsageInBytes large than availMemToDecodeBitmap or BITMAP_SIZE_LIMIT, then scale bitmap 
        	while(approxMemUsageInBytes > availMemToDecodeBitmap || approxMemUsageInBytes >= BITMAP_SIZE_LIMIT) {
        		// Doubling the sample halves both sides, which quarters the byte estimate.
        		// Example: 20,000,000 bytes ≥ 15,728,640, so the sample doubles and the estimate
        		// becomes 5,000,000.
        		inSampleSize *= 2;
        		approxMemUsageInBytes /= 4;
        	}
        	
        	//decode bitmap with inSampleSize
        	options.inJustDecodeBounds = false;  
        	options.inSampleSize = inSampleSize;
        	// inPurgeable and inInputShareable are deprecated decode hints that newer Android
        	// versions ignore.
        	options.inPurgeable = true;       
            options.inInputShareable = true;  
        	
        	InputStream photoIn = cr.openInputStream(intent.getData());
        	Bitmap photo;
        	try {
        		photo = BitmapFactory.decodeStream(photoIn, null, options);
        	} finally {
        		photoIn.close();
        	}
        	
        	//further resize bitmap if necessary
        	int bmWidth = photo.getWidth();
        	int bmHeight = photo.getHeight();
        	// Scales by the larger of the two ratios so both sides land within the request with
        	// aspect ratio kept. Example: 2000×1500 for 1000×1000 gives ratios 2.0 and 1.5, so the
        	// scale is 2.0 and the result is 1000×750.
        	if(bmHeight > reqHeight || bmWidth > reqWidth ) {
        		float widthscale = 1.0f * bmWidth / reqWidth;
        		float heightscale = 1.0f*bmHeight/reqHeight;
        		float scale = widthscale;
        		if(widthscale < heightscale){
        			scale = heightscale;
        		}
        		 photo = BitmapUtils.createBitmapByScale(photo, (int)(bmWidth/scale),(int) (bmHeight/scale));   
        	}
            return photo;
		} catch (Exception e) {
			return null;
		} 
	}
	
	/**
	 * Same pipeline as the Intent overload, but for a Uri. The first sample comes from the
	 * orientation-aware overload with isFromPath false, which pairs the sides the same way as the
	 * plain overload.
	 */
	public static Bitmap decodeSampleBitmapFromURI(ContentResolver cr, Uri uri, int reqWidth, int reqHeight){
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
        	options.inJustDecodeBounds = true; 
        	InputStream boundsIn = cr.openInputStream(uri);
        	try {
        		BitmapFactory.decodeStream(boundsIn, null, options);
        	} finally {
        		boundsIn.close();
        	}
        	int inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight, false);
        	
        	long availMemToDecodeBitmap = (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory()) / 2;
        	long approxMemUsageInBytes = (long) ( (options.outHeight / inSampleSize) * (options.outWidth / inSampleSize) * RGB_8888_LENGTH );
        	
        	//if necessary , use RGB_565 to display bitmap, so approxMemUsageInBytes will be half reduce
        	if(approxMemUsageInBytes > availMemToDecodeBitmap) {
        		options.inPreferredConfig = Bitmap.Config.RGB_565;
        		approxMemUsageInBytes /= 2;
        	}
        	
        	//if approxMemUsageInBytes large than availMemToDecodeBitmap or BITMAP_SIZE_LIMIT, then scale bitmap 
        	while(approxMemUsageInBytes > availMemToDecodeBitmap || approxMemUsageInBytes >= BITMAP_SIZE_LIMIT) {
        		inSampleSize *= 2;
        		approxMemUsageInBytes /= 4;
        	}
        	
        	//decode bitmap with inSampleSize
        	options.inJustDecodeBounds = false;  
        	options.inSampleSize = inSampleSize;
        	options.inPurgeable = true;       
            options.inInputShareable = true;  
        	
        	InputStream photoIn = cr.openInputStream(uri);
        	Bitmap photo;
        	try {
        		photo = BitmapFactory.decodeStream(photoIn, null, options);
        	} finally {
        		photoIn.close();
        	}
        	
        	//further resize bitmap if necessary
        	int bmWidth = photo.getWidth();
        	int bmHeight = photo.getHeight();
        	if(bmHeight > reqHeight || bmWidth > reqWidth) {
        		float widthscale = 1.0f * bmWidth / reqWidth;
        		float heightscale = 1.0f * bmHeight/reqHeight;
        		float scale = widthscale;
        		if(widthscale < heightscale){
        			scale = heightscale;
        		}
        		 photo = BitmapUtils.createBitmapByScale(photo, (int)(bmWidth/scale),(int) (bmHeight/scale));   
        	}
            return photo;
		} catch (Exception e) {
			return null;
		} 
	}
	
	/**
	 * File-path version of the same pipeline. Returns null when the file does not exist. Any
	 * exception, such as from a null path or from dereferencing the null result of an undecodable
	 * file, is printed and turned into null.
	 */
	public static Bitmap decodeSampleBitmapFromPath(String path, int reqWidth, int reqHeight){
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			File imageFile = new File(path);
			
			if(!imageFile.exists()){
				return null;
			}
			
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
			int inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight, false);
        	
        	long availMemToDecodeBitmap = (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory()) / 2;
        	long approxMemUsageInBytes = (long) ( (options.outHeight / inSampleSize) * (options.outWidth / inSampleSize) * RGB_8888_LENGTH );
        	
        	if(approxMemUsageInBytes > availMemToDecodeBitmap) {
        		options.inPreferredConfig = Bitmap.Config.RGB_565;
        		approxMemUsageInBytes /= 2;
        	}
        	
        	while(approxMemUsageInBytes > availMemToDecodeBitmap || approxMemUsageInBytes >= BITMAP_SIZE_LIMIT) {
        		inSampleSize *= 2;
        		approxMemUsageInBytes /= 4;
        	}
        	
        	//decode bitmap with inSampleSize
        	options.inJustDecodeBounds = false;  
        	options.inSampleSize = inSampleSize;
        	options.inPurgeable = true;       
            options.inInputShareable = true;  
			
			
			Bitmap photo = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
			
			int bmWidth = photo.getWidth();
        	int bmHeight = photo.getHeight();
			
        	if(bmHeight > reqHeight || bmWidth > reqWidth) {
        		float widthscale = 1.0f * bmWidth / reqWidth;
        		float heightscale = 1.0f * bmHeight/reqHeight;
        		float scale = widthscale;
        		if(widthscale < heightscale){
        			scale = heightscale;
        		}
        		 photo = BitmapUtils.createBitmapByScale(photo, (int)(bmWidth/scale),(int) (bmHeight/scale));   
        	}
            return photo;
 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		

	}
	/**
	 * Returns the input as-is for angle 0. Otherwise it draws the bitmap through a rotation matrix
	 * into a new filtered bitmap and recycles the input; 90 or 270 swaps width and height.
	 */
	public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {

		if(angle == 0){
			return bitmap;
		}
      //旋转图片 动作
      Matrix matrix = new Matrix();
      matrix.postRotate(angle);
      // 创建新的图片
      Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
              bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      if(bitmap != null){
    	  bitmap.recycle();
      }
      return resizedBitmap;
  }
	
	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Everything else gives 0: mirrored
	 * orientations, a missing tag, an empty path or a read failure. The value can be passed to
	 * rotaingImageView to turn the image upright.
	 */
	public static int readPictureOrientationDegree(String filepath) {
		if(TextUtils.isEmpty(filepath)){
			return 0;
		}
        int degree = 0;
        try {
        	// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(filepath);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = ROTATE_ANGLE_90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = ROTATE_ANGLE_180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = ROTATE_ANGLE_270;
				break;
			}		
		} catch (IOException e) {
			e.printStackTrace();
		}catch (java.io.IOException e) {
			e.printStackTrace();
		}
        return degree;       
    }
	
	/**
	 * Overwrites an existing file with the bitmap as JPEG at quality 100 and returns true once
	 * compress runs without throwing. Returns false, without writing, when the file does not
	 * exist. Every path that reaches the finally block recycles the bitmap, so it cannot be used
	 * afterwards.
	 */
	public static boolean saveBitmpToFile(String path,Bitmap bitmap){
		File file = new File(path);
 		if(!file.exists()){
 			return false;
 		}
 		boolean result = false;
		FileOutputStream fos = null;
		try {
 		    fos = new FileOutputStream(file);
			bitmap.compress(CompressFormat.JPEG, 100, fos);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(fos != null){
					fos.flush();
				    fos.close();
				}
				if(bitmap != null){
					bitmap.recycle();
				}
			} catch (java.io.IOException e) {
				  e.printStackTrace();
			}
		 }
		return result;
	}
	
	/**
	 * Holds a bitmap decoded back from compressed bytes, together with the length of those bytes
	 * in memSize, as filled by compressBitmap.
	 */
	static class DataBmp{
		Bitmap bitmap ;
		int memSize;
	}
	
	/**
	 * Returns the bitmap untouched when its in-memory byte count is within the limit. Otherwise it
	 * encodes to JPEG at the given quality. While the encoded length exceeds the limit, it lowers
	 * quality and re-encodes. Once the length fits, or quality has reached 50, it decodes those
	 * bytes into the returned bitmap. A null result from compressBitmap returns the original.
	 */
	public static Bitmap compressToLimitByteSize(Bitmap bitmap, int quality, long bitmapSizeLimit){
		if(bitmap.getByteCount() <= bitmapSizeLimit){
			//no need to compress
			return bitmap;
		}
		DataBmp data = compressBitmap(bitmap, CompressFormat.JPEG, quality);
		if(data == null){
			return bitmap;
		}
		int memSize = data.memSize;
		if(memSize > bitmapSizeLimit){
			Bitmap bm = data.bitmap;
			ByteArrayOutputStream baos = null;
			boolean m=false;
			while (memSize > bitmapSizeLimit) {
				// Quality drops by 20 when the encoded length is at least 20 times the limit,
				// otherwise by 10. Example: limit 100,000 and length 2,500,000 give 250,000 /
				// 100,000 = 2.5 ≥ 2, so quality 90 becomes 70.
				if(memSize*0.1f/bitmapSizeLimit >= 2){
					quality-=20;
				}else{
					quality-= 10;
				}
				// Clamping at 50 makes this the last attempt: the next check returns that encoding
				// even if it is still over the limit.
				if (quality <= BITMAP_QUALITY_LOW) {
					quality = BITMAP_QUALITY_LOW;
					m=true;
				}
				if(baos != null){
					baos.reset();
				}else{
					baos = new ByteArrayOutputStream();
				}
				bm.compress(CompressFormat.JPEG, quality, baos);
				byte[] bytes = baos.toByteArray();
				memSize = bytes.length;
				if(m || memSize <= bitmapSizeLimit) {
					Bitmap newbm = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
					if(newbm != bm){
						// Recycles the intermediate decoded copy from compressBitmap; the caller's
						// original bitmap is left as it was.
						bm.recycle();
					}
					return newbm;
				}
			}
			//will not go to here

		}
		// Reached when the first encoding already fits; the returned bitmap is the decoded JPEG
		// copy, not the original.
		return data.bitmap;
	}

	/**
	 * Encodes with the given format and quality into memory, records the encoded length, and
	 * decodes the bytes back, so the returned bitmap carries the compression loss. Null input or
	 * any exception gives null.
	 */
	public static DataBmp compressBitmap(Bitmap bitmap, CompressFormat compressFormat, int quality) {
		if (bitmap == null) {
			return null;
		}

		DataBmp bm = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			bitmap.compress(compressFormat, quality, baos);
			byte[] bytes = baos.toByteArray();
			bm = new DataBmp();
			bm.memSize = bytes.length;
			bm.bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bm;
	}

	/**
	 * Cuts a fixed window out of the bitmap, with offsets and sizes given against 1334 wide and
	 * 750 high and scaled by the bitmap's own size. The horizontal ratio is further multiplied by
	 * 1334 over the width left after subtracting twice the navigation bar height in dp. Adding 0.5
	 * before truncation rounds to nearest. Example with a zero bar on a 1334×750 bitmap: left 144,
	 * top 40, width 896, height 573.
	 */
	public static Bitmap crop(Bitmap bitmap) {
		double topBarHeight = 1334 - CommonUtils.px2dp(CommonUtils.getNavigationBarHeightInPx()) * 2;
		double widthRatio = bitmap.getWidth() / 1334.0 * (1334.0 / topBarHeight);
		double heightRatio = bitmap.getHeight() / 750.0;
		int left = (int) (144 * widthRatio + 0.5);
		int top = (int) (40 * heightRatio + 0.5);
		int width = (int) (widthRatio * 896 + 0.5);
		int height = (int) (heightRatio * 573 + 0.5);


	    return Bitmap.createBitmap(bitmap,left,top,width,height);
	}

	/**
	 * Box blur of the given radius, run horizontally then vertically (ChiCangListPage's share
	 * background). With canReuseInBitmap a mutable bitmap is blurred in place; otherwise a copy is
	 * blurred and returned. A radius below 1 returns the bitmap unchanged.
	 */
	public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		if (sentBitmap == null || radius < 1) {
			return sentBitmap;
		}
		// When a copy is needed and the source has no config, the copy is made in ARGB_8888.
		Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
				: sentBitmap.copy(sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Two buffers let each pass read one array and write the other; the second pass writes
		// back into pixels, which is then stored.
		int[] pixels = new int[w * h];
		int[] out = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// The first pass runs along rows (step 1, rows w apart). The second runs down columns by
		// using step w, line step 1 and h as the line length.
		boxBlurPass(pixels, out, w, h, radius, 1, w);
		boxBlurPass(out, pixels, h, w, radius, w, 1);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	// One blur pass along lines of length len (step between pixels), lines apart by lineStep
	private static void boxBlurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;
				// The window is clipped at the line ends, so edge pixels average fewer samples.
				// Example: radius 2 at i = 0 averages indices 0..2 with count 3.
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int p = in[base + k * step];
					// The unsigned shift keeps alpha in 0..255; the other channels use a signed
					// shift and then a mask.
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					count++;
				}
				// Integer division truncates each channel average before the channels are packed
				// back into ARGB.
				out[base + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
			}
		}
	}
}
