/*
 * Variant that gives every ad image a fixed box height: presetHeight, or otherwise two fifths of
 * the width. For example, a width of 1000 gives 400. Images are only shrunk, uniformly, and
 * corners are rounded unless noRectangle is set. The pager height is set directly, without the
 * grow-only check or the height listener.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 首页广告位附属的QS组件
 */
public class AdsYunYingQsAdStyle2 extends AdsYunYingQsAd {
	public AdsYunYingQsAdStyle2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    protected int getMyWidth() {
    	// A presetWidth of 0 means the full screen width.
    	if(presetWidth == 0){
    		return getResources().getDisplayMetrics().widthPixels;
    	}else{
    		return presetWidth;
    	}
    }
	
	@Override
	protected Drawable createScaledDrawable(int targetWidth, Bitmap b) {
    	int targetHeight;
    	if (presetHeight == 0) {
    		targetHeight = 2 * getMyWidth() / 5;
    	}else{
    		targetHeight = presetHeight;
    	}
    	setViewPagerLayout(targetHeight);
		float yScale;
		// With a target of 400, a 500 px tall image scales by 0.8, while a 300 px tall one keeps a
		// factor of 1.0.
		if (b.getHeight() > targetHeight) {
			yScale = (float) targetHeight / b.getHeight();
		}else{
			yScale = 1.0f;
		}
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.postScale(yScale, yScale);
		b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
				scaleMatrix, true);
		if (!noRectangle) {
			b = toRoundCorner(b, 12);
		}
    	
        BitmapDrawable drawable = new BitmapDrawable(getResources(),b);
        
        return drawable;
    }
	
	
	@Override
	protected void setViewPagerLayout(int height) {
    	// Sets the height on every call and does not update viewPagerHeight.
    	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
    	layoutParams.height = height;
    	viewPager.setLayoutParams(layoutParams);
	}

    /**
     * 重设 广告宽度
     */
    public void setWidth(int width) {
        presetWidth = width;
    }

    /**
     * 重设 广告高度
     */
    public void setHeight(int height) {
        presetHeight = height;
    }

}
