/*
 * A button for the curve views with two drawing paths. draw and drawButton paint a shared themed
 * nine-patch at reduced alpha, text centred within the paddings, and an optional guide marker, all
 * at the button's current mLeft and mTop. drawDerect first recomputes position and size from the
 * layout params, then scales the button's own background resource into a box placed by gravity,
 * and centres the text over it. Both paths fit the text size to the button width and then restore
 * the paint's original size. While disabled, the button consumes touches inside its bounds without
 * passing them on.
 */
package com.evtanix.android.component.curve.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * 特殊按钮
 * 
 */
public class CurveButton extends CurveView {

	/**
	 * A value of -1 means no background is set, and drawDerect then draws nothing until
	 * setBtBackground receives a non-negative id.
	 */
	private int btBackgroundResId = -1;
	/**
	 * Reused for every marker draw instead of allocating a new Matrix each frame.
	 */
	private Matrix matrix;
	private String drawText = "";
	/**
	 * 是否显示用户引导标识
	 */
	private boolean mShowUserGuide;
	
	private boolean mEnabled = true;// 当前按键是否可用

	/**
	 * Paint text size in pixels; the draw paths may shrink it to fit the width but restore it
	 * afterwards.
	 */
	private static final float DEFAULT_TEXT_SIZE = 19;

	public CurveButton() {
		mPaint.setTextSize(DEFAULT_TEXT_SIZE);
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setAntiAlias(true);
	}

	public void setBtBackground(int resId) {
		// Negative ids are ignored, so the previously set background is kept.
		if (resId < 0) {
			return;
		}
		this.btBackgroundResId = resId;
	}

	@Override
	protected void draw(int top, int left, Canvas canvas) {
		// The base class draws first. The save and restore pair keeps the translation to the
		// button origin from affecting later drawing on the shared canvas.
		super.draw(top, left, canvas);
		canvas.save();
		canvas.translate(mLeft, mTop);
		onDrawButton(canvas);
		canvas.restore();
	}

	/**
	 * Same as draw but without the base-class drawing step.
	 */
	public void drawButton(Canvas canvas) {
		canvas.save();
		canvas.translate(mLeft, mTop);
		onDrawButton(canvas);
		canvas.restore();
	}

	/**
	 * 特殊按钮的绘制
	 * @param canvas
	 */
	private void onDrawButton(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		if (this.mVisibleablity != View.VISIBLE) {
			return;
		}
		// This path always uses the shared curve_button nine-patch and ignores btBackgroundResId.
		Bitmap bmp = ThemeManager.getBitmap(HexinApplication.getHxApplication(), 0, R.drawable.curve_button);
		if (bmp == null || bmp.isRecycled()) {
			return;
		}

		int textColor = ThemeManager.getColor(HexinApplication.getHxApplication(),
				R.color.curve_button_text_color);
		//绘制背景色
		mPaint.setAlpha(150);
		// The nine-patch is drawn at alpha 150 of 255, starting one pixel in from the left, and
		// full alpha is restored right after for the text.
		Rect rect = new Rect(1,0,mWidth,mHeight);
	 	NinePatch patch = new NinePatch(bmp,bmp.getNinePatchChunk(), null);
		patch.draw(canvas, rect,mPaint);
		mPaint.setAlpha(255);
				
		float textSize = mPaint.getTextSize();//保存原文字大小
		// The text size is adjusted against the button width here and put back at the end of the
		// method.
		CurveUtil.setFixFontSize(mPaint, drawText, mWidth);
		float mTextHeight = getFontHeight();
		float mTextWidth = mPaint.measureText(drawText);
		// Centres the text in the width minus both paddings. Example: width 100, text 40, paddings
		// 10 and 10 give (100 - 40 - 20) / 2 = 20.
		float mTextLeft = (mWidth - mTextWidth - mParams.leftPadding - mParams.rightPadding) / 2;
		// The baseline sits at half the height plus a third of the font height. Example: height 60
		// and font height 18 give 30 + 6 = 36.
		float mTextTop = mHeight / 2 + mTextHeight / 3;
		mPaint.setColor(textColor);
		canvas.drawText(drawText, mTextLeft, mTextTop, mPaint);
		
		// The marker is placed just past the end of the text, one text height above the baseline.
		if (mShowUserGuide) {	// 显示“用户引导”标识
			bmp = ThemeManager.getTransformedBitmap(HexinApplication.getHxApplication(), 0, R.drawable.analysis_redpoint);
			if (bmp != null && !bmp.isRecycled()) {
				canvas.drawBitmap(bmp, updateMatrix(bmp.getWidth(), bmp.getHeight(), mTextLeft + mTextWidth, mTextTop, mTextHeight), mPaint);
			}
		}
		mPaint.setTextSize(textSize);//还原文字大小
	}
	
	@Override
	protected boolean dispatchEvent(MotionEvent event){
		// A disabled button claims touches inside itself without calling the base handler, so no
		// click is reported for it.
		if(contain( event.getX(), event.getY() ) && !mEnabled){
			return true;
		}
		return super.dispatchEvent(event);
	}

	/**
	 * 取得已重置的用户引导标识矩阵
	 * @return
	 */
	private Matrix getUserGuiderMatrix() {
		if (matrix == null) {
			matrix = new Matrix();
		}
		// The reset is needed because postScale and postTranslate would otherwise build on the
		// previous frame's transform.
		matrix.reset();
		return matrix;
	}

	/**
	 * 调整用户引导标识在合理的范围之内
	 * @param width 标识的宽度
	 * @param height 标识的高度
	 * @param x 与之相对的文字标签的X轴坐标
	 * @param y 与之相对的文字标签的Y轴坐标
	 * @param textHeight 与之相对的文字标签的高度
	 * @return
	 */
	private Matrix updateMatrix(int width, int height, float x, float y, float textHeight) {
		Matrix matrix = getUserGuiderMatrix();
		// Scales the marker to a quarter of the button height. Example: mHeight 80 and a 20-pixel
		// bitmap give ratio 1. A zero bitmap height keeps ratio 1 to avoid dividing by zero.
		float ratio = height == 0 ? 1.0f : (mHeight / 4.0f / height);
		matrix.postScale(ratio, ratio);
		// The marker is clamped to the right edge when it would overflow. The check uses the
		// bitmap's scaled width.
		float scaledWidth = width * ratio;
		// Example: mWidth 100, x 90 and a scaled width of 20 give 110 >= 100, so the marker is
		// moved to x 80.
		matrix.postTranslate((scaledWidth + x >= mWidth) ? mWidth - scaledWidth : x, y - textHeight);
		return matrix;
	}

	/*********************************************************
	 * 实时行情按钮使用，将按钮背景和文本分开绘制
	 *********************************************************/
	protected void drawDerect(int top, int left, Canvas canvas) {
		// A background size of 0 makes drawBitmap fill the whole button and keeps the top-left
		// placement.
		drawDerect(top, left, canvas, 0, 0, Gravity.TOP | Gravity.LEFT);
	}

	/**
	 * 绘制背景和文本时需要考虑分辨率的不同，因此需存储背景的width和height
	 * @param bgWidth
	 * @param bgHeight
	 * @param gravity
	 */
	protected void drawDerect(int top, int left, Canvas canvas, int bgWidth, int bgHeight, int gravity) {
		if (btBackgroundResId < 0) {
			return;
		}
		// Unlike onDrawButton, this path draws the button's own resource, taken from the bitmap
		// cache.
		Bitmap bmp = BitmapCacheManager.getInstance().getBitmap(HexinApplication.getHxApplication(), btBackgroundResId);
		if (bmp == null || bmp.isRecycled()) {
			return;
		}
		// The position is the given origin plus margins, which overwrites any mLeft and mTop set
		// earlier by a parent.
		mLeft = left + mParams.leftMargin;
		mTop = top + mParams.topMargin;
		if (mParams.width > 0) {
			mWidth = mParams.width;
			isNeedReCountWidth = false;
		}
		if (mParams.height > 0) {
			mHeight = mParams.height;
			isNeedReCountHeight = false;
		}
		// -1 表示充满父容器
		if (mParams.width == -1) {
			// A size of -1 fills to the canvas edge minus the far margin. Example: canvas width
			// 500, mLeft 20 and rightMargin 10 give 470.
			mWidth = mCanvasWidth - mLeft - mParams.rightMargin;
			isNeedReCountWidth = false;
		}
		if (mParams.height == -1) {
			mHeight = mCanvasHeight - mTop - mParams.bottomMargin;
			isNeedReCountHeight = false;
		}
		canvas.save();
		
		// Height is passed before width, which matches translatePosition's parameter order.
		translatePosition(bgHeight, bgWidth, gravity, canvas);
		drawBitmap(canvas, bmp, bgWidth, bgHeight);
		
		float textSize = mPaint.getTextSize();
		CurveUtil.setFixFontSize(mPaint, drawText, mWidth);
		float mTextWidth = mPaint.measureText(drawText);
		// Here the left padding is added as an offset, unlike onDrawButton. Example: width 100,
		// text 40 and leftPadding 10 give 10 + 30 = 40.
		float mTextLeft = mParams.leftPadding + (mWidth - mTextWidth) / 2;
		float mTextTop = mHeight / 2 + getFontHeight() / 3;
		canvas.drawText(drawText, mTextLeft, mTextTop, mPaint);
		mPaint.setTextSize(textSize);
		canvas.restore();
	}
	
	private void translatePosition(int height, int width, int gravity, Canvas canvas){
		// Falls back to top-left when the background size is unset or not smaller than the button
		// in both dimensions. Example: a 60x60 button with a 40x40 background and RIGHT|BOTTOM is
		// translated by (mLeft + 20, mTop + 20).
		if(height <= 0 || width <=0 ||
			mHeight <= height || mWidth <= width){
			canvas.translate(mLeft, mTop);
			return;
		}
		switch(gravity){
			case Gravity.LEFT | Gravity.TOP:
				canvas.translate(mLeft, mTop);
				break;
			case Gravity.RIGHT | Gravity.BOTTOM:
				canvas.translate(mLeft + mWidth - width, mTop + mHeight - height);
				break;
			case Gravity.LEFT | Gravity.BOTTOM:
				canvas.translate(mLeft, mTop + mHeight - height);
				break;
			case Gravity.RIGHT | Gravity.TOP:
				canvas.translate(mLeft + mWidth - width, mTop);
		}
	}

	/**
	 * 
	 * @param canvas
	 * @param bmp 需要绘制的bitmap
	 * @param width 未设置的情况下，默认Width取mWidth；未设置Height的情况下，默认取mHeight，即充满整个屏幕宽度或高度
	 * @param height 
	 */
	private void drawBitmap(Canvas canvas, Bitmap bmp, int width, int height){
		int defaultWidth = mWidth;
		int defaultHeight = mHeight;
		// Both sizes must be non-zero; if only one is set, the bitmap still fills the whole
		// button.
		if(width != 0 && height != 0){
			defaultWidth = width;
			defaultHeight = height;
		}
		// From API 15 on, a null source rect draws the whole bitmap; older versions pass the full
		// bounds explicitly, which gives the same result.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			canvas.drawBitmap(bmp, null, new RectF(0, 0, defaultWidth, defaultHeight), mPaint);
		}else{
			canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(0, 0, defaultWidth, defaultHeight), mPaint);
        }
	}

	public void setDisplayText(String text) {
		this.drawText = text;
	}
	
	public String getDisplayText() {
		return this.drawText;
	}

	/**
	 * 设置是否要显示用户引导标识
	 * @param showUserGuide
	 */
	public void setShowUserGuide(boolean showUserGuide) {
		// Only the onDrawButton path draws the marker; drawDerect ignores this flag.
		this.mShowUserGuide = showUserGuide;
	}
	
	/**
	 * 按钮是否可用
	 * @return
	 */
	public boolean isEnabled(){
		return mEnabled;
	}
	
	/**
	 * 设置按钮是否可用
	 * @param enabled
	 */
	public void setEnabled(boolean enabled){
		// Changes only event handling here; CursorToolbar reads it through isEnabled to choose the
		// disabled image.
		mEnabled = enabled;
	}
}
