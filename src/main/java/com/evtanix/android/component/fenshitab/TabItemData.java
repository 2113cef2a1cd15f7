/*
 * Holds one configured tab: its name, layout resource, layout category, data source, permission
 * string and background settings. TabConfig.parseTabItem fills it from the JSON keys declared
 * here. getTabName converts the stored name to the current simplified or traditional form on each
 * call, and stores the result back in the field.
 */
package com.evtanix.android.component.fenshitab;

import com.evtanix.util.LanguageUtils;

/**
 * 保存一个tab项包含的数据
 *
 */
public class TabItemData {
	
	private String mTabName;
	private String mUrl;
	
	/* 布局id */
	private int mLayoutid;
	/** 数据来源 DATASRC**/
	private int mDataSrc;
	
	/** 权限 **/
	private String mPermission;
	/** 布局类别**/
	private int mLayoutKey;
	
	/** 标签统计id**/
	private String mTabCBASId;
	
	/** 背景的类型 **/
	private String mBackgroundType;
	
	/** 选中时的背景图片Id **/
	private String mSelectBackgroundId;
	
	/** 未选中时的背景图片ID **/
	private String mUnSelectBackgoundId;

	/**
	 * JSON key names read by TabConfig.parseTabItem; "tabname" and "layoutid" must be present, the
	 * rest are optional.
	 */
	public static final String TABNAME = "tabname";

	public static final String LAYOUTID = "layoutid";

	public static final String URL = "url";

	/**
	 * Possible "datasrc" values; a config without "datasrc" leaves 0, which isDataFromServer
	 * reports as false.
	 */
	public static final int DATASRC_SERVER = 1;

	public static final int DATASRC_HTTP = 2;

	public static final int DATASRC_WEB = 3;

	// 数据来源 1、表示来自服务器，2表示需要用户跟服务器交互，3表示用内嵌的网页
	public static final String DATASRC = "datasrc";

	public static final String PERMISSION = "permission";
	
	public static final String BACK_TYPE = "backtype";
	
	public static final String SELECT_BACK_ID = "selectbackid";
	
	public static final String UNSELECT_BACK_ID = "unselectbackid";
	
	public boolean isDataFromServer() {
		return mDataSrc == DATASRC_SERVER;
	}

	public String getTabName() {
		// Overwrites the stored name with the converted one, so later reads start from the last
		// converted form rather than the config's text.
		mTabName = LanguageUtils.conversationSimplifiedOrTraditional(mTabName, LanguageUtils.getInstance().getLanguageString());
		return mTabName;
	}

	public void setTabName(String tabName) {
		this.mTabName = tabName;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public int getLayoutid() {
		return mLayoutid;
	}

	public void setLayoutid(int layoutid) {
		this.mLayoutid = layoutid;
	}

	public int getDataSrc() {
		return mDataSrc;
	}

	public void setDataSrc(int dataSrc) {
		this.mDataSrc = dataSrc;
	}

	public String getPermission() {
		return mPermission;
	}

	public void setPermission(String permission) {
		this.mPermission = permission;
	}

	/**
	 * The category from TabConfig's category table, or the raw layoutid when the code has no
	 * category; for example, every pankou variant reports TAB_PANKOU.
	 */
	public int getLayoutKey() {
		return mLayoutKey;
	}

	public void setLayoutKey(int layoutKey) {
		this.mLayoutKey = layoutKey;
	}

	public String getTabCBASId() {
		return mTabCBASId;
	}

	public void setTabCBASId(String cbasId) {
		this.mTabCBASId = cbasId;
	}

	public String getBackgroundType() {
		return mBackgroundType;
	}

	public void setBackgroundType(String backgroundType) {
		this.mBackgroundType = backgroundType;
	}

	public String getSelectBackgroundId() {
		return mSelectBackgroundId;
	}

	public void setSelectBackgroundId(String selectBackgoundId) {
		this.mSelectBackgroundId = selectBackgoundId;
	}

	public String getUnSelectBackgoundId() {
		return mUnSelectBackgoundId;
	}

	public void setUnSelectBackgoundId(String unSelectBackgoundId) {
		this.mUnSelectBackgoundId = unSelectBackgoundId;
	}

	/** 是否显示新内容红点 (TabBar.showRedTipIfNeeded); no tab config key sets it, so it stays false */
	private boolean mShowRedTip = false;

	public boolean isShowRedTip() {
		return mShowRedTip;
	}
}
