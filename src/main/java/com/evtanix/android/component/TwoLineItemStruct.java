package com.evtanix.android.component;

/**
 * One row of a two-line list: a name and, under it, a hint that is hidden when empty.
 */
public class TwoLineItemStruct {

	private String name;
	private String hint;

	public TwoLineItemStruct(String name, String hint) {
		this.name = name;
		this.hint = hint;
	}

	public String getName() {
		return name;
	}

	public String getHint() {
		return hint;
	}
}
