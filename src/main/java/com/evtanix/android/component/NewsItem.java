/*
 * Holds one news entry as plain mutable fields behind getters and setters; nothing is checked,
 * parsed or derived, so each field is whatever was last set, or null, 0 or false before that.
 */
package com.evtanix.android.component;

/**
 * One news of a NewsGroup list.
 */
public class NewsItem {
	private String seq;
	private String title;
	private String ctime;
	private String source;
	private String url;
	/**
	 * Stays 0 until setPage is called.
	 */
	private int page;
	private String name;
	private String code;
	/**
	 * Starts false; only setRead changes it, and no other field is touched when it does.
	 */
	private boolean read;

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
