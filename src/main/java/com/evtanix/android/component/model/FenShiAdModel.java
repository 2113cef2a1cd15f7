/*
 * Holds one advertisement entry: display text, jump target and title, market ids, a time window
 * and display flags. The constructor sends the market id string through setMarketId, which splits
 * it into an array. isValidConfig checks the text, the url and the time window against the current
 * clock.
 */
package com.evtanix.android.component.model;

import android.text.TextUtils;

public class FenShiAdModel {
	private String id;
	public static final boolean ISCLICK = true;// 可以点击
	public static final String AD = "ad";// AD 广告 Tid
	public static final int FENSHI_AD_CBAS_TYPE_NOT_CARE = 0;
	public static final int FENSHI_AD_CBAS_TYPE_JUMP = 1;
	public static final int EXIT_NUM_YUZHI = 3;
	private String content; // 内容
	private String jumpUrl; // 跳转url
	private String jumpTitle; // 跳转标题
	private String[] marketId;// 市场id
	private long startTime; // 开始时间
	private long endTime; // 结束时间
	private boolean isOpenInnerWebView;//是否打开内置网页
	private String adIdentifier;//广告标识
	public String getAdIdentifier() {
		return adIdentifier;
	}

	public void setAdIdentifier(String adIdentifier) {
		this.adIdentifier = adIdentifier;
	}

	public boolean isOpenInnerWebView() {
		return isOpenInnerWebView;
	}

	public void setOpenInnerWebView(boolean isOpenInnerWebView) {
		this.isOpenInnerWebView = isOpenInnerWebView;
	}

	private static final String MARKETID_SPLIT=",";
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getJumpTitle() {
		return jumpTitle;
	}

	public void setJumpTitle(String jumpTitle) {
		this.jumpTitle = jumpTitle;
	}

	public String[] getMarketId() {
		return marketId;
	}

	/**
	 * @param marketId 以“,”分隔的市场id，结尾的“,”会被去掉
	 */
	public void setMarketId(String marketId) {
		// Null or empty input returns early and keeps the previous array, which stays null when
		// called from the constructor.
		if (TextUtils.isEmpty(marketId)) {
			return;
		}
		if (marketId.length() > 0) {
			if (marketId.endsWith(MARKETID_SPLIT)) {
				// Only one trailing comma is cut, and String.split drops trailing empty parts
				// anyway. So "1,2," gives {"1","2"}, while "1,,2" gives {"1","","2"}.
				marketId = marketId.substring(0, marketId.length() - 1);
			}
			this.marketId = marketId.split(MARKETID_SPLIT);
		}
	}
	

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public FenShiAdModel(String content, String jumpUrl, String jumpTitle,
			String marketId, long startTime, long endTime,String id,boolean isOpenInnerWebView,String adIdentifier) {
		super();
		this.content = content;
		this.jumpUrl = jumpUrl;
		this.jumpTitle = jumpTitle;
		setMarketId(marketId);
		this.startTime = startTime;
		this.endTime = endTime;
		this.id = id;
		this.isOpenInnerWebView = isOpenInnerWebView;
		this.adIdentifier = adIdentifier;
	}

	/**
	 * 有效性判断 在开始时间和结束时间之间，显示的文案和跳转的url不为空 就认为有效
	 */
	public boolean isValidConfig() {
		long nowTime = System.currentTimeMillis();
		// Both bounds are inclusive and compared as epoch milliseconds. With startTime 1000 and
		// endTime 2000, a clock reading of 2000 is still valid. jumpTitle and marketId are not
		// checked.
		return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(jumpUrl)
				&& nowTime >= startTime && nowTime <= endTime;
	}
}
