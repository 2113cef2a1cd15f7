package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Base list view of the project's own lists (holdings list, account switch list, news lists with
 * quotes); the subclasses add their adapters and layout handling.
 */
public class HexinAbsListView extends ListView {

	public HexinAbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HexinAbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HexinAbsListView(Context context) {
		super(context);
	}
}
