/*
 * Camera picture callback that decodes the JPEG bytes into a downscaled bitmap, passes it to
 * TztSelfPhoto.saveJpeg1, frees it, then sets the activity result and closes through
 * onBackPressed. The isCallBacked flag lets only the first picture with data through; any later
 * call returns at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;

import com.zalravel.tzt.android.app.TztSelfPhoto;
import com.zalravel.tzt.android.base.TztResourceInitData;
import com.zalravel.zxsckh.android.app.MainActivity;

/**
 * 功能：保存拍摄的图片并返回结果.
 */
public class JpegSaveCallback implements Camera.PictureCallback {
    final TztSelfPhoto photo;

    public JpegSaveCallback(TztSelfPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.i("SelfPhoto", "myJpegCallback:onPictureTaken...isCallBacked="+photo.isCallBacked);
        // Null data returns before isCallBacked is set, so a later call that carries data can
        // still be processed.
        if (data == null) {
            return;
        }
        if(!photo.isCallBacked)
        {
            photo.isCallBacked = true;
        }else
        {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the width and height without allocating pixels, so the sample
        // size can be picked before the full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Dimensions of -1 mean the bytes could not be read as an image; the method then returns
        // without setting a result or closing.
        if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
            return;
        }

        int max = Math.max(options.outWidth, options.outHeight);
        //按最长边不超过PICSIZE计算采样率
        int be = 1;
        // Example with an assumed limit of 1000: a 3000-pixel long side halves to 1500 and then
        // 750, giving be = 4, so each side is decoded at a quarter of its size.
        while(max > TztResourceInitData.PICSIZE){
            max/=2;
            be*=2;
        }
        options.inSampleSize = be;
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            // If decoding runs out of memory saving is skipped and the result below reports a
            // cancel.
            photo.mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError error) {
            Log.e("SelfPhoto", "decode failed", error);
        }

        boolean decoded = photo.mBitmap != null;
        if (photo.mBitmap != null) {
            photo.saveJpeg1(photo.mBitmap);
            // The pixel memory is recycled right after saving, and mBitmap is nulled below so
            // nothing later touches the recycled bitmap.
            photo.mBitmap.recycle();
        }

        photo.mBitmap = null;
        Intent intent = new Intent(photo, MainActivity.class);
        // RESULT_OK is sent only when the image was decoded and saved.
        photo.setResult(decoded ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        photo.onBackPressed();

    }
}
