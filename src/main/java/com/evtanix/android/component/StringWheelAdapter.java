package com.evtanix.android.component;

import java.util.List;

/**
 * The simple String list wheel adapter
 */
public class StringWheelAdapter {
	
	// items
	private List<String> mContentList;
	
	/**
	 * Constructor
	 * @param contentList the items
	 */
	public StringWheelAdapter(List<String> contentList) {
		// The list is kept by reference, so later changes to it show in the adapter.
		mContentList = contentList;
	}

	public String getItem(int index){
		// An index out of range, or no list, gives null instead of an exception.
		if (mContentList != null && index >= 0 && index < getItemsCount()) {
			return mContentList.get(index);
		}
		return null;
	}
	
	public int getItemsCount() {
		return mContentList!=null?mContentList.size():0;
	}

	public int getMaximumLength() {
		// Fixed at 15 whatever the list holds.
		return 15;
	}
}
