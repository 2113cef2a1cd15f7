/*
 * Repositions the middle container of a TitleBar by replacing its layout params with
 * RelativeLayout rules, so the container must sit in a RelativeLayout. The three methods are three
 * variants. The first centers it horizontally. The second centers it at a width that leaves room
 * for the wider side container on both edges. The third anchors it between the left and right
 * containers when both are shown, and centers it otherwise. In each centered case, when the first
 * middle child is a TextView, its text is capped at 9 ems. Each method does nothing for a null
 * titleBar.
 */
package com.evtanix.util;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.TitleBar;

public class TitleBarLayoutUtil {

	/**
	 * 标题栏居中
	 * 
	 * @param titleBar
	 */
	public static void setTitleBarCenterHorizontal(TitleBar titleBar) {
		if (titleBar != null) {
			LinearLayout mTitleBarMiddle = titleBar.getmMiddleContainer();
			RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			middleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			if (mTitleBarMiddle.getChildCount() > 0
					&& mTitleBarMiddle.getChildAt(0) instanceof TextView) {
				((TextView) mTitleBarMiddle.getChildAt(0)).setMaxEms(9);
			}
			mTitleBarMiddle.setLayoutParams(middleParams);
		}
	}

	/**
	 * <p>
	 * Title:平分剩余空间的标题栏布局
	 * </p>
	 * 
	 * @param titleBar
	 */
	public static void setTitleBarFitCenterHorizontal(TitleBar titleBar) {
		if (titleBar != null) {
			LinearLayout mTitleBarMiddle = titleBar.getmMiddleContainer();
			LinearLayout mTitleBarRight = titleBar.getmRightContainer();
			LinearLayout mTitleBarLeft = titleBar.getmLeftContainer();
			int leftWidth = 0;
			if (mTitleBarLeft != null && mTitleBarLeft.getChildCount() > 0) {
				// getWidth() is 0 until the view has been laid out, so this must run after layout
				// for the side widths to count.
				leftWidth = mTitleBarLeft.getChildAt(0).getWidth();
			}

			int rightWidth = 0;
			if (mTitleBarRight != null && mTitleBarRight.getChildCount() > 0) {
				rightWidth = mTitleBarRight.getChildAt(0).getWidth();
			}

			// Reserving the wider side on both edges keeps the middle truly centered: a window of
			// 1080 px with sides of 120 and 200 gives a width of 1080 - 400 = 680.
			int parmRWidth = rightWidth > leftWidth ? rightWidth : leftWidth;

			RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(
					HexinUtils.getWindowWidth() - parmRWidth*2,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			middleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (mTitleBarMiddle.getChildCount() > 0
					&& mTitleBarMiddle.getChildAt(0) instanceof TextView) {
				((TextView) mTitleBarMiddle.getChildAt(0)).setMaxEms(9);
			}
			mTitleBarMiddle.setLayoutParams(middleParams);
		}
	}
	
	
	/**
	 * <p>
	 * Title:左右两侧都可见时标题位于两者之间，否则居中
	 * </p>
	 * 
	 * @param titleBar
	 */
	public static void setTitleBarToRightOfOrToLeftOf(TitleBar titleBar, TitleBarStruct titleBarStruct) {
		if (titleBar != null) {
			LinearLayout mTitleBarMiddle = titleBar.getmMiddleContainer();
			LinearLayout mTitleBarRight = titleBar.getmRightContainer();
			LinearLayout mTitleBarLeft = titleBar.getmLeftContainer();

			RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			// Anchoring requires both sides to have children and to be marked visible in
			// titleBarStruct, and the rules refer to the containers by getId(). titleBarStruct and
			// both containers must be non-null here, as they are not checked.
			if (mTitleBarRight.getChildCount() > 0 && titleBarStruct.isTitleBarRightVisible() && mTitleBarLeft.getChildCount() > 0 && titleBarStruct.isTitleBarLeftVisible()) {
				middleParams.addRule(RelativeLayout.RIGHT_OF, mTitleBarLeft.getId());
				middleParams.addRule(RelativeLayout.LEFT_OF, mTitleBarRight.getId());
			}else{
				middleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				if (mTitleBarMiddle.getChildCount() > 0
						&& mTitleBarMiddle.getChildAt(0) instanceof TextView) {
					((TextView) mTitleBarMiddle.getChildAt(0)).setMaxEms(9);
				}
			}

			mTitleBarMiddle.setLayoutParams(middleParams);
		}
	}
}
