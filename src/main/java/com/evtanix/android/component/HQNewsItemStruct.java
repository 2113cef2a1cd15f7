package com.evtanix.android.component;

/**
 * One row of HQNewsList: the news title, its source and its link.
 */
public class HQNewsItemStruct {
	private String title;
	private String source;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
