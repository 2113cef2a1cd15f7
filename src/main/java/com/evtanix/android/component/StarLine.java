/*
 * setStarCount clamps the count, stores it with the stock code, and invalidates only when
 * something changes. onMeasure asks for five 12 dp stars with 2 dp gaps plus padding. onDraw
 * splits the content width into five cells and draws a star in each, filled for indexes below
 * starCount and outlined after that. Both paints take the theme red on every draw, and buildStar
 * rebuilds a single reused Path for each star.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * A row of five stars in a stock's head line: as many are filled as the star count the quote
 * server sends for the stock, the rest are outlined.
 */
public class StarLine extends View {

	private static final int MAX_STARS = 5;

	private int starCount = 0;
	private String stockCode;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path starPath = new Path();

	public StarLine(Context context) {
		super(context);
		init();
	}

	public StarLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);
		// The outline is one dp wide, for example 3 px at density 3.
		strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	/**
	 * @param count filled stars, kept within 0..5
	 * @param code the stock the count belongs to
	 */
	public void setStarCount(int count, String code) {
		// Clamping keeps onDraw's fill test in range: -2 becomes 0 and 9 becomes 5.
		count = Math.max(0, Math.min(MAX_STARS, count));
		// A null code alone never triggers a redraw. If the count changes, however, stockCode is
		// overwritten with that null.
		if (count != starCount || (code != null && !code.equals(stockCode))) {
			starCount = count;
			stockCode = code;
			invalidate();
		}
	}

	public int getStarCount() {
		return starCount;
	}

	public String getStockCode() {
		return stockCode;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int starSize = (int) (12 * density);
		// At density 2 the wanted width is 24 * 5 + 4 * 4 = 136 px plus horizontal padding, and
		// resolveSize lets the parent's spec override it.
		int width = resolveSize(starSize * MAX_STARS + (int) (2 * density) * (MAX_STARS - 1)
				+ getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int color = ThemeManager.getColor(getContext(), R.color.red);
		fillPaint.setColor(color);
		strokePaint.setColor(color);
		float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float cell = contentWidth / MAX_STARS;
		// The radius fits the smaller of cell width and height, with a 10% margin. For example,
		// 120 px wide by 20 px high gives 24 px cells and a radius of 9.
		float radius = Math.min(cell, contentHeight) / 2f * 0.9f;
		float cy = getPaddingTop() + contentHeight / 2f;
		for (int i = 0; i < MAX_STARS; i++) {
			float cx = getPaddingLeft() + cell * i + cell / 2f;
			buildStar(cx, cy, radius);
			canvas.drawPath(starPath, i < starCount ? fillPaint : strokePaint);
		}
	}

	private void buildStar(float cx, float cy, float outer) {
		// Inner points sit at 40% of the outer radius.
		float inner = outer * 0.4f;
		starPath.reset();
		for (int p = 0; p < 10; p++) {
			// Ten points 36 degrees apart, starting straight up at -90 degrees. Even points are
			// the tips and odd points the notches between them.
			double angle = Math.PI / 5 * p - Math.PI / 2;
			float r = (p % 2 == 0) ? outer : inner;
			float x = cx + (float) (r * Math.cos(angle));
			float y = cy + (float) (r * Math.sin(angle));
			if (p == 0) {
				starPath.moveTo(x, y);
			} else {
				starPath.lineTo(x, y);
			}
		}
		starPath.close();
	}
}
