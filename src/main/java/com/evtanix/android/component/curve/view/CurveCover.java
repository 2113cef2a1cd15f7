/*
 * Draws one overlay bitmap at the right end of a box supplied by the caller, sized from the box
 * height, and records the resulting bounds for getLeft, getTop, getWidth and getHeight. A
 * downloaded bitmap takes priority over the cached bitmap for resId, and a resId of 0 hides the
 * overlay and stops drawing.
 */
package com.evtanix.android.component.curve.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;

/**
 * 曲线上绘制的覆盖层图片
 */
public class CurveCover extends CurveView {

	private int resId;

	private Rect mDestRect;

	private Bitmap downloadedBitmap = null;

	public Bitmap getDownloadedBitmap() {
		return downloadedBitmap;
	}

	public void setDownloadedBitmap(Bitmap downloadedBitmap) {
		this.downloadedBitmap = downloadedBitmap;
	}

	/**
	 * 绘制覆层，优先使用下载的图片，否则使用资源图片
	 * 
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param offset
	 * @param displayNum
	 * @param canvas
	 */
	public void drawConver(int left, int top, int width, int height, int offset, int displayNum, Canvas canvas) {
		// With resId 0 nothing is drawn, even when a downloaded bitmap is set.
		if (resId != 0) {
			Bitmap bitmap = null;
			// Recycled bitmaps are skipped because Canvas refuses to draw a recycled bitmap.
			if (downloadedBitmap != null && !downloadedBitmap.isRecycled()) {
				draw(left, top, width, height, downloadedBitmap, offset, displayNum, canvas);
			} else {
				bitmap = BitmapCacheManager.getInstance().getBitmap(HexinApplication.getHxApplication(), resId);
				if (bitmap != null && !bitmap.isRecycled()) {
					draw(left, top, width, height, bitmap, offset, displayNum, canvas);
				}
			}
		}
	}

	/**
	 * 绘制
	 * 
	 * @param left
	 *            左坐标
	 * @param top
	 *            上
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 */
	private void draw(int left, int top, int width, int height, Bitmap bitmap, int offset, int displayNum, Canvas canvas) {
		// Example: left 0, top 0, width 200 and height 30 give mHeight 28, mWidth 29, mLeft 200 -
		// 29 - 1 = 170 and mTop 1.
		mHeight = height - 2;// 上下各留1像素空隙

		mWidth = height - 1;// 宽度按高度计算

		mLeft = left + width - mWidth - 1;// 靠右绘制，右边留1像素

		mTop = top + 1;// 顶部留1像素

		canvas.save();
		canvas.translate(mLeft, mTop);
		// After translate the origin is (mLeft, mTop), so the rect (0, 0, mWidth, mHeight) uses
		// the sizes as right and bottom; restore undoes the translation for later drawing.
		canvas.drawBitmap(bitmap, null, getRect(0, 0, mWidth, mHeight), new Paint());
		canvas.restore();

	}

	/**
	 * 按指定尺寸缩放位图，生成新图时回收原图
	 * 
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	private Bitmap createBitmapByScale(Bitmap bitmap, int newWidth, int newHeight) {
		Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
		if (bitmap != scaleBitmap) {
			bitmap.recycle();
		}
		return scaleBitmap;
	}

	public void setCoverResId(int resId) {
		// Setting the same id again leaves the visibility unchanged.
		if (this.resId != resId) {
			this.resId = resId;
			if (resId == 0) {
				mVisibleablity = 4;// 不可见
			}
			else
			{
				mVisibleablity = 0;// 可见
			}
		}
	}

	public int getCoverResId() {
		return resId;
	}

	private Rect getRect(int l, int t, int r, int b) {
		if (mDestRect == null) {
			mDestRect = new Rect();
		}
		// A single Rect is reused, so the returned object is overwritten by the next call.
		mDestRect.set(l, t, r, b);
		return mDestRect;
	}

	@Override
	protected void draw(int column, int displayNum, Canvas canvas) {

	}

	@Override
	protected boolean shouldInterceptTouchEvent() {
		return true;
	}

	@Override
	public int getWidth() {
		// These getters return the bounds stored by the most recent draw.
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	public int getLeft() {
		return mLeft;
	}

	public int getTop() {
		return mTop;
	}

}
