/*
 * A list item that adds nothing to MLinearLayout but a constructor, and its initRequest override
 * is empty, so the item never sends a request.
 */
package com.evtanix.android.weituo.component.newfirstpage.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MLinearLayout;

public class MenuListItemView extends MLinearLayout {

	
	public MenuListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initRequest() {
	}
}
