/*
 * Darkens a bitmap by drawing it into a new ARGB_8888 copy through a colour matrix that scales
 * red, green and blue by mLumValue and keeps alpha unchanged. The Paint and matrix are kept as
 * fields and reused on every call.
 */
package com.evtanix.android.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.lang.ref.SoftReference;

public class BitmapToneHandler {
    private ColorMatrix mLightnessMatrix;

    /**
     * Factor applied to each colour channel, e.g. a channel value of 200 becomes 160.
     */
    private float mLumValue = 0.8f;

    public static final int FLAG_LUM = 1;

    private Paint paint = new Paint();

    public BitmapToneHandler() {
        paint.setAntiAlias(true);
    }

    public Bitmap handleImage(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The copy has the source's width and height; the source bitmap itself is only read.
        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // Created on first use and reset on each call before the scale is set.
        if (mLightnessMatrix == null) mLightnessMatrix = new ColorMatrix();
        mLightnessMatrix.reset();
        mLightnessMatrix.setScale(mLumValue, mLumValue, mLumValue, 1f);
        paint.setColorFilter(new ColorMatrixColorFilter(mLightnessMatrix));
        // Drawn at the origin with the filtered paint, so every pixel passes through the matrix.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        SoftReference<Bitmap> bitmapSoftReference = new SoftReference<Bitmap>(newBitmap);
        return bitmapSoftReference.get();
    }

}
