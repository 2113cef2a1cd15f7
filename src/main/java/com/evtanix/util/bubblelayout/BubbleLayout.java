/*
 * The constructor turns dp sizes into pixels and reserves the arrow height as top padding, so
 * children lay out below the arrow. Each draw rebuilds one path from a rounded rectangle and a
 * triangle whose tip touches the top edge, fills it with translucent black, then lets FrameLayout
 * draw. Only setArrowHeight changes the padding; the other setters just redraw.
 */
package com.evtanix.util.bubblelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 气泡背景布局：圆角矩形加一个朝上的箭头，箭头的位置、宽、高可设置，子视图画在箭头下方
 */
public class BubbleLayout extends FrameLayout {

	private static final float CORNER_RADIUS_DP = 4.0f;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	/**
	 * 箭头左边距左侧的距离
	 */
	private float mArrowPosition;
	private float mArrowWidth;
	private float mArrowHeight;
	private float mCornerRadius;

	public BubbleLayout(Context context) {
		this(context, null);
	}

	public BubbleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		// At density 2.0 the corner radius is 8px, and the arrow is 16px wide and 12px high.
		mCornerRadius = CORNER_RADIUS_DP * density;
		mArrowWidth = 8 * density;
		mArrowHeight = 6 * density;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.argb(0xcc, 0, 0, 0));
		// Without this a ViewGroup skips onDraw and the bubble is never painted.
		setWillNotDraw(false);
		// Replaces any top padding set in XML with the arrow height.
		updatePadding();
	}

	public void setArrowPosition(float arrowPosition) {
		mArrowPosition = arrowPosition;
		invalidate();
	}

	public void setArrowWidth(float arrowWidth) {
		mArrowWidth = arrowWidth;
		invalidate();
	}

	public void setArrowHeight(float arrowHeight) {
		mArrowHeight = arrowHeight;
		updatePadding();
		invalidate();
	}

	private void updatePadding() {
		// The cast truncates, so an arrow height of 6.5px gives 6px of padding.
		setPadding(getPaddingLeft(), (int) mArrowHeight, getPaddingRight(), getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		mPath.reset();
		mRect.set(0, mArrowHeight, width, height);
		mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
		// Keeps the arrow inside the view: with width 100 and arrow width 16, position 95 gives 84
		// and position -5 gives 0.
		float left = Math.max(0, Math.min(mArrowPosition, width - mArrowWidth));
		mPath.moveTo(left, mArrowHeight);
		mPath.lineTo(left + mArrowWidth / 2, 0);
		mPath.lineTo(left + mArrowWidth, mArrowHeight);
		mPath.close();
		canvas.drawPath(mPath, mPaint);
		super.onDraw(canvas);
	}
}
