package com.evtanix.android.component;

/**
 * One parameter row of the index settings page.
 */
public class IndexSettingParamItemModel {

	public int index;

	public String paramName;

	public String paramEdit;

	public String paramDanwei;

	public String paramDeclear;

	public String paramScope;

	public String techName;

	public boolean isVisiableLine;

	public boolean needFixedWidth;

	public int tvEms;
}
