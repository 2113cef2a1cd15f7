package com.evtanix.android.component;

/**
 * 列表离开页面时的位置，回到页面时据此恢复列表的第一个可见行。
 */
public class ListStateStruct {

	/** 列表的第一个可见行 */
	public int firstVisiblePosition;
}
