/*
 * Draws one anti-aliased horizontal stroke across the vertical middle of the view. The stroke
 * starts at the left edge and runs lineLength pixels, in a colour picked by index from a fixed
 * six-entry palette.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.plat.android.R;

public class DrawLine extends View {
	private int lineLength = 200;
	private int index = 0;
	private int[] colors = new int[] { 0xFFFFFFFF, 0xFFFFFF00, 0xFFFF00FF, 0xFF00C600, 0xFF00C6C6, 0xFFD7FF79 };

	public DrawLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawLine(Context context) {
		super(context);
	}

	public DrawLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Reads lineLength from the first DrawLine styled attribute and keeps 200 when that attribute
	 * is absent; with a null context or attribute set, nothing changes.
	 */
	public void init(Context context, AttributeSet attrs) {
		if (context == null || attrs == null) {
			return ;
		}
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawLine);
		lineLength = array.getInt(0, 200);
		array.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(colors[index]);
		canvas.drawLine(0, getHeight()/2, lineLength, getHeight()/2, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Out-of-range values are ignored, so index always stays within 0 to 5 and the array lookup in
	 * onDraw cannot fail.
	 */
	public void setIndex(int index) {
		if (index >= 0 && index < colors.length) {
			this.index = index;
		}
	}
}
