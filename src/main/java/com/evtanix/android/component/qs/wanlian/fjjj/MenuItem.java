package com.evtanix.android.component.qs.wanlian.fjjj;

/**
 * One entry of the fund trading menus: its page id (0 for a section title), its name and the
 * drawable of its icon (0 when the name names none).
 */
public class MenuItem {
	public int id;
	public String name;
	public int resId;
}
