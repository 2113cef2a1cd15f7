package com.evtanix.app.event.struct;

/**
 * What a news list hands to the news detail page it opens (goto param type 24): the item's
 * position and address, its sequence number and time, the page title, the news title, whether
 * the read count shows, and the news type.
 */
public class EQWebViewListStruct {
	private int position;
	private String urlStr;
	private String seqStr;
	private long uptimeStr;
	private String title;
	private String summaryInfoStr;
	private boolean showCount;
	private int newsType;

	public void setPosition(int position) {
		this.position = position;
	}

	public void setUrlStr(String urlStr) {
		this.urlStr = urlStr;
	}

	public String getUrlStr() {
		return urlStr;
	}

	public void setSeqStr(String seqStr) {
		this.seqStr = seqStr;
	}

	public void setUptimeStr(long uptimeStr) {
		this.uptimeStr = uptimeStr;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSummaryInfoStr(String summaryInfoStr) {
		this.summaryInfoStr = summaryInfoStr;
	}

	public void setShowCount(boolean showCount) {
		this.showCount = showCount;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}
}
