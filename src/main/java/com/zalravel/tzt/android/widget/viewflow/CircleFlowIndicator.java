/*
 * Draws a row of outlined circles, one per page of an attached ViewFlow or two when none is
 * attached, plus a filled circle whose position follows the scroll. The scroll callbacks store the
 * latest scroll value, refresh the cached flow width and invalidate the view, so that onDraw
 * places the filled circle from those values. onMeasure fits the row when the view is not given an
 * exact size. The radius is scaled once by the density passed to the constructor, and circles sit
 * one radius apart, so each circle takes up three radii.
 */
package com.zalravel.tzt.android.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

/**
 * @ClassName: CircleFlowIndicator
 * @Description: 圆形图标控件 (ViewFlow:带指示的滚轮图)
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
    /**
     * Gives the page count and width; when null, two circles are drawn and the scroll is taken as
     * a page position.
     */
    private ViewFlow viewFlow;
	private int radius = 4;

	float m_nDensity = 1; // 密度缩放
	
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG); 
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG); 

	/**
	 * Latest horizontal scroll: pixels when a ViewFlow is attached, otherwise a page position such
	 * as 1.5.
	 */
	private float currentScroll = 0; 	
	private int flowWidth = 0; 	
	
	public CircleFlowIndicator(Context context, float nDensity) {
		super(context);
	
		initColors(Color.WHITE, Color.WHITE);
		
		m_nDensity = nDensity;
		
		radius = ( int )(radius * m_nDensity);
	}
	
	public CircleFlowIndicator(Context context, AttributeSet attrs, float nDensity) {
		super(context, attrs);
	
		m_nDensity = nDensity;
		
		// The compound assignment truncates to int, so a density of 1.3 turns radius 4 into 5.
		radius *= m_nDensity;
		
		initColors(Color.WHITE, Color.WHITE);
	}
	
	private void initColors(int colorFill, int colorStroke) {
		mPaintStroke.setStyle(Style.STROKE);
		mPaintStroke.setColor(colorStroke);
		
		mPaintFill.setStyle(Style.FILL);
		mPaintFill.setColor(colorFill);
	}

   @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
				
		int count = 2;
		if (this.viewFlow != null)
			count = viewFlow.getViewsCount();

		int paddingTop = getPaddingTop();
		float yPos = paddingTop + ((getHeight() / 2));
		// Centres the row, which holds count circles of width 2r and count-1 gaps of r; with width
		// 100, count 3 and r 4 the row is 32 wide and xPos is 34. The integer division happens
		// before the result becomes a float.
		float xPos  = (getWidth() - (count * radius * 2 + (count - 1) * radius)) / 2;
		
		for (int iLoop = 0; iLoop < count; iLoop++) {
			canvas.drawCircle(xPos + getPaddingLeft() + radius + (iLoop * (radius * 2 + radius)), yPos, radius, mPaintStroke);
		}
		
		int cx = 0;
		// While flowWidth is 0, cx stays 0 and the filled circle sits on the first outline.
		if (flowWidth != 0)
		{
			if (this.viewFlow != null)
			{
				// Converts pixel scroll to circle steps of 3r: scrolling one full flow width of
				// 480 with r 4 gives cx 12, which is the second circle.
				cx = (int)(currentScroll * (radius * 2 + radius) / flowWidth);
			}
			else
			{
				// Without a ViewFlow the scroll counts pages, so 1.0 moves the filled circle by
				// one step.
				cx = (int)(currentScroll * (radius * 2 + radius));
			}
		}
		
		// The += adds a float to an int, so the result is truncated back to int.
		cx += getPaddingLeft() + xPos + radius;
		
		canvas.drawCircle(cx, yPos, radius, mPaintFill);
	}

	public void onSwitched(View view, int position) {
	}
	
	/**
	 * The width is read at once and is 0 if the flow has not been laid out yet; onScrolled reads
	 * it again.
	 */
	public void setViewFlow(ViewFlow view) {
		this.viewFlow = view;
		
		if (this.viewFlow != null)
			flowWidth = this.viewFlow.getWidth();
		
		invalidate();
	}
	
	/**
	 * Sets the divisor directly; it must be non-zero before the filled circle moves.
	 */
	public void SetFlowWidth(int nFlowWidth)
	{
		this.flowWidth = nFlowWidth;
		
		invalidate();
	}
	
	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		currentScroll = h;
		
		if (this.viewFlow != null)
			flowWidth = this.viewFlow.getWidth();
		
		invalidate();
	}
	
	/**
	 * The float overload takes fractional positions, so the filled circle can sit between
	 * outlines.
	 */
	public void onScrolled(float h, int v, int oldh, int oldv) {
		currentScroll	= h;
		
		if (this.viewFlow != null)
			flowWidth = this.viewFlow.getWidth();
		
		invalidate();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			int count = 2;
			if (this.viewFlow != null)
				count = viewFlow.getViewsCount();
				
			// Row width plus one pixel and padding; count 3 with r 4 gives 24 + 8 + 1 = 33 before
			// padding.
			result = (count * (2 * radius)) + (count -1) * radius + 1 + getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}
   
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// One diameter plus one pixel and the vertical padding.
			result = 2 * radius + getPaddingTop() + getPaddingBottom() + 1;
          if (specMode == MeasureSpec.AT_MOST) {
              // Respect AT_MOST value if that was what is called for by measureSpec
               result = Math.min(result, specSize);
          }
      }
      return result;
   }
   
   public void setFillColor(int color) {
      mPaintFill.setColor(color);
      invalidate();
   }
   
   public void setStrokeColor(int color) {
      mPaintStroke.setColor(color);
      invalidate();
   }
}
