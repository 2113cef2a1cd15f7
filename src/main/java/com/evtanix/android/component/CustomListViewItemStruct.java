package com.evtanix.android.component;

/**
 * One row of a feature list (TejiList): its title, whether it is a section title (view type 0) or
 * an entry (1), whether it can be tapped, the control id it opens, its page url, the pay page url
 * and the permission it needs.
 */
public class CustomListViewItemStruct {

	private String title;
	private int viewType;
	private int cliskable;
	private int mId;
	private String url;
	private String wydgUrl;
	private String permissionFlag;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getCliskable() {
		return cliskable;
	}

	public void setCliskable(int cliskable) {
		this.cliskable = cliskable;
	}

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWydgUrl() {
		return wydgUrl;
	}

	public void setWydgUrl(String wydgUrl) {
		this.wydgUrl = wydgUrl;
	}

	public String getPermissionFlag() {
		return permissionFlag;
	}

	public void setPermissionFlag(String permissionFlag) {
		this.permissionFlag = permissionFlag;
	}
}
