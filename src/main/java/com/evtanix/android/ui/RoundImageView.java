/*
 * Draws its drawable clipped to a circle, or to a rounded rectangle when a corner radius is set,
 * with an optional ring border. onDraw renders the drawable into an offscreen bitmap the size of
 * the view. createOuterBitmap masks that bitmap with a shape from createRoundArea using DST_IN,
 * and the result is kept through a weak reference. Each image setter recycles that cached bitmap
 * so the next draw rebuilds it from the new image.
 */
package com.evtanix.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.lang.ref.WeakReference;

public class RoundImageView extends ImageView {

    private Paint mPaint;

    private Bitmap mMaskBitmap;

    private WeakReference<Bitmap> mWeakBitmap;

    /**
     * DST_IN keeps the drawn image only where the mask is opaque, which cuts it to the mask's
     * shape.
     */
    private Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Zero means circular; any other value is the corner radius of a rounded rectangle.
     */
    private float mBorderRadius = 0;

    private float mBorderWidth = 3;

    private int mBorderColor = 0xffefeeee;

    private boolean isShowBorder = false;

    /**
     * Percentage from 0 to 100, scaled to a 0–255 paint alpha when the border is drawn.
     */
    private int mBorderAlpha = 30;

    public RoundImageView(Context context) {
        this(context, null);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        float defBorderWidth = getResources().getDimension(
                R.dimen.avatar_image_border_default_size);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundImage);

        // The indexes 0 to 4 read alpha, colour, radius, width and the show-border flag from the
        // RoundImage styleable.
        mBorderRadius = a.getDimension(2,
                mBorderRadius);
        
        mBorderWidth = a.getDimension(3,
                defBorderWidth);
        
        mBorderColor = a.getColor(1,
                ThemeManager.getColor(getContext(), R.color.userinfo_avatar_border_color));
        
        mBorderAlpha = a.getInteger(0,
                mBorderAlpha);
        
        isShowBorder = a.getBoolean(4, false);
        a.recycle();

    }

    @Override
	protected void onDraw(Canvas canvas) {

        // The cache can be cleared by the garbage collector or recycled by a setter; in either
        // case the masked bitmap is built again.
        Bitmap finalImagebmp = mWeakBitmap == null ? null : mWeakBitmap.get();
        if (finalImagebmp == null || finalImagebmp.isRecycled()) {
            finalImagebmp = createOuterBitmap();
        }

        if (finalImagebmp != null) {

            mPaint.reset();
            mPaint.setAntiAlias(true);

            canvas.drawBitmap(finalImagebmp, 0, 0, mPaint);

            if (isRound() && mBorderWidth > 0 && isShowBorder) {

                mPaint.reset();
                mPaint.setAntiAlias(true);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mBorderWidth);
                mPaint.setColor(mBorderColor);

                // Example: the default 30 gives 30 * 255 / 100 = 76.
                mPaint.setAlpha(mBorderAlpha * 255 / 100);

                mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                int with = finalImagebmp.getWidth();
                int height = finalImagebmp.getHeight();

                // The radius is inset by half the stroke so the ring stays inside the bitmap.
                // Example: 100×80 with width 3 gives 80 / 2 − 1.5 = 38.5, so the stroke spans 37
                // to 40.
                canvas.drawCircle(with / 2, height / 2,
                        Math.min(with, height) / 2 - mBorderWidth / 2, mPaint);
            }
        }

    }

    private Bitmap createOuterBitmap() {
        Drawable drawable = getDrawable();
        Bitmap cacheBitmap = null;

        // A BitmapDrawable whose bitmap is missing or recycled produces no image, and onDraw then
        // draws nothing.
        if (drawable instanceof BitmapDrawable) {
            cacheBitmap = ((BitmapDrawable) drawable).getBitmap();
            if (cacheBitmap == null || cacheBitmap.isRecycled()) {
                return null;
            }
        }

        if (drawable != null) {

            int width = getWidth();
            int height = getHeight();

            Bitmap finalImagebmp = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            mWeakBitmap = new WeakReference<Bitmap>(finalImagebmp);

            if (finalImagebmp != null && !finalImagebmp.isRecycled()) {
                Canvas canvas = new Canvas(finalImagebmp);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);

                // The mask is built once and reused while it is not recycled.
                if (mMaskBitmap == null || mMaskBitmap.isRecycled()) {
                    mMaskBitmap = createRoundArea(width, height);

                }

                Paint maskPaint = new Paint();
                maskPaint.setAntiAlias(true);
                maskPaint.setXfermode(mXfermode);

                canvas.drawBitmap(mMaskBitmap, 0, 0, maskPaint);
                maskPaint.setXfermode(null);

            }
            return finalImagebmp;
        }

        return null;
    }

    public Bitmap createRoundArea(int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setAntiAlias(true);
        if (isRound()) {
            // The circle uses the same inset radius as the border ring, so the image edge lines up
            // with the ring.
            canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2 - mBorderWidth
                    / 2, paint);
        } else {

            RectF rectF = new RectF(0, 0, w, h);
            canvas.drawRoundRect(rectF, mBorderRadius, mBorderRadius, paint);
        }

        return bmp;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        clearRefBitmap();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        clearRefBitmap();
        super.setImageResource(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        clearRefBitmap();
        super.setImageDrawable(drawable);
    }

    public void setBorderRadius(int borderRadius) {
        mBorderRadius = borderRadius;

    }

    private boolean isRound() {

        return mBorderRadius == 0;
    }

    /**
     * Recycles the composited bitmap and drops the reference so onDraw builds a fresh one.
     */
    private void clearRefBitmap() {
        if (mWeakBitmap != null) {
            Bitmap finalImagebmp = mWeakBitmap.get();
            if (finalImagebmp != null && !finalImagebmp.isRecycled()) {
                finalImagebmp.recycle();
            }
            mWeakBitmap = null;
        }
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
    }

}
