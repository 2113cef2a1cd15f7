/*
 * Holds the data for one extra entry of a title bar: an icon, a title and subtitle with their
 * colors, a hot-mark flag and an optional URL target. Callers fill it through the constructor or
 * setters, and checkValid tells whether the icon and both titles are usable.
 */
package com.evtanix.android.component;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 头部更多项模型类
 * 
 * 
 */
public class TitleBarMoreItemModel {

	/**
	 * 选项图标
	 */
	private Bitmap leftIcon;

	/**
	 * 选项主标题
	 */
	private String rightTitle;
	
	/**
	 * 选项主标题的颜色
	 */
	private int rightTitleColor = Color.WHITE;

	/**
	 * 选项副标题
	 */
	private String rightSubTitle;
	
	/**
	 * 选项副标题颜色
	 */
	private int rightSubTitleColor = Color.WHITE;
	
	/**
	 * 是否有HOT小图标
	 */
	private boolean isHasHotIcon = false;
	
	/**
	 * 是否跳转到某个URL
	 */
	private boolean isJumpToUrl = false;
	
	/**
	 * Stays null unless set; nothing in this class ties it to isJumpToUrl, so the two are set
	 * separately.
	 */
	private String jumpUrl = null;

	public TitleBarMoreItemModel() {
		super();
	}

	/**
	 * Leaves both text colors white and the URL fields at false and null.
	 */
	public TitleBarMoreItemModel(Bitmap leftIcon, String rightTitle, String rightSubTitle, boolean isHasHotIcon) {
		super();
		this.leftIcon = leftIcon;
		this.rightTitle = rightTitle;
		this.rightSubTitle = rightSubTitle;
		this.isHasHotIcon = isHasHotIcon;
	}

	public boolean isHasHotIcon() {
		return isHasHotIcon;
	}

	public void setHasHotIcon(boolean isHasHotIcon) {
		this.isHasHotIcon = isHasHotIcon;
	}

	public String getRightTitle() {
		return rightTitle;
	}

	public void setRightTitle(String rightTitle) {
		this.rightTitle = rightTitle;
	}

	public String getRigthSubTitle() {
		return rightSubTitle;
	}

	public void setRigthSubTitle(String rightSubTitle) {
		this.rightSubTitle = rightSubTitle;
	}

	public Bitmap getLeftIcon() {
		return leftIcon;
	}

	public void setLeftIcon(Bitmap leftIcon) {
		this.leftIcon = leftIcon;
	}
	
	public int getRightTitleColor() {
		return rightTitleColor;
	}

	public void setRightTitleColor(int rightTitleColor) {
		this.rightTitleColor = rightTitleColor;
	}

	public int getRightSubTitleColor() {
		return rightSubTitleColor;
	}

	public void setRightSubTitleColor(int rightSubTitleColor) {
		this.rightSubTitleColor = rightSubTitleColor;
	}

	public boolean isJumpToUrl() {
		return isJumpToUrl;
	}

	public void setJumpToUrl(boolean isJumpToUrl) {
		this.isJumpToUrl = isJumpToUrl;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	/**
	 * 数据是否合法
	 * 
	 * @return 图标非空，主标题非空，副标题非空
	 */
	public boolean checkValid() {
		// A recycled bitmap or a title made only of spaces fails, e.g. a subtitle of "  " returns
		// false; the colors and URL fields are not checked.
		if (leftIcon == null || leftIcon.isRecycled() || null == rightTitle
				|| rightTitle.trim().length() <= 0 || null == rightSubTitle
				|| rightSubTitle.trim().length() <= 0) {
			return false;
		}
		return true;
	}
}
