/*
 * Lays out children like a plain FrameLayout, except that children of type ViewScroller are always
 * measured with an exact height. Both measure overrides compute the child specs in the usual way
 * from padding, margins and used space. For such a child they then replace the height mode with
 * EXACTLY while keeping the size, so the child fills the height limit it was given instead of
 * shrinking to its content.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * This class is a bug to fix FrameLayout's child view whose layout_height is fill_parent can not be measured by specified maxHeight.
 * If you want to show your view whose layout_height is fill_parent with a short height, please consider to put your layout into this class.
 * 
 */
public class FrameLayoutWithMeasure extends FrameLayout {
	
	public FrameLayoutWithMeasure(Context context) {
		super(context);
	}

	public FrameLayoutWithMeasure(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrameLayoutWithMeasure(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		MeasureSpec.getMode(heightMeasureSpec);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		final int childWidthMeasureSpec =
            getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() +
                    getPaddingRight() + lp.leftMargin + lp.rightMargin +
                    widthUsed, lp.width);
		
		// Example: the parent gives AT_MOST 600, padding and margins total 20, and the child
		// height is match_parent. getChildMeasureSpec yields AT_MOST 580, and a ViewScroller child
		// is then measured at exactly 580.
		final int childHeightMeasureSpec =
            getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() +
                    getPaddingBottom() + lp.topMargin + lp.bottomMargin +
                    heightUsed, lp.height);
		child.measure(childWidthMeasureSpec, 
				child instanceof ViewScroller 
				? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(childHeightMeasureSpec), MeasureSpec.EXACTLY)
			    : childHeightMeasureSpec);
	}

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Same rule as above for callers that measure without margins: only padding is subtracted,
        // so lp need not be a MarginLayoutParams here.
        final ViewGroup.LayoutParams lp = child.getLayoutParams();

        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft()
                + getPaddingRight(), lp.width);

        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop()
                + getPaddingBottom(), lp.height);

        child.measure(childWidthMeasureSpec,
        		child instanceof ViewScroller 
				? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(childHeightMeasureSpec), MeasureSpec.EXACTLY)
			    : childHeightMeasureSpec);
    }
    
}
