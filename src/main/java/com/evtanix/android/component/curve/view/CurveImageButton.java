/*
 * While mVisibleablity is 0, draws a bitmap stretched to fill its measured bounds at mLeft, mTop.
 * In onMeasure, when no positive width or height was measured and mVisibleablity is not 4, it
 * takes the bitmap's own size instead.
 */
package com.evtanix.android.component.curve.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 这是一个imagebutton的类实现
 * 
 */
public class CurveImageButton extends CurveView {

	/**
	 * 按钮图片
	 */
	Bitmap mBitmap;

	public CurveImageButton() {

	}

	public CurveImageButton(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/** 用于暂存长方形 */
	RectF mRectF;

	@Override
	protected void draw(int paintFlag, int selectIndex, Canvas canvas) {
		super.draw(paintFlag, selectIndex, canvas);
		// 0: 可见
		if (mVisibleablity == 0) {
			canvas.save();
			canvas.translate(mLeft, mTop);
			if (mBitmap != null) {
				setRectF(0, 0, mWidth, mHeight);
				// A null source rectangle draws the whole bitmap, scaled into mRectF.
				canvas.drawBitmap(mBitmap, null, mRectF, mPaint);
			}
			canvas.restore();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 4: 不可见
		if (mVisibleablity != 4 && mBitmap != null
				&& (mWidth <= 0 || mHeight <= 0)) {
			mWidth = mBitmap.getWidth();
			mHeight = mBitmap.getHeight();
		}
	}

	/**
	 * Reuses one RectF across draws instead of creating a new one each time.
	 */
	private void setRectF(float left, float top, float right, float bottom) {
		if (mRectF == null)
			mRectF = new RectF();
		mRectF.set(left, top, right, bottom);
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}

	/**
	 * Returns the measured width field.
	 */
	@Override
	public int getWidth() {
		return mWidth;
	}
}
