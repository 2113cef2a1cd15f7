/*
 * A draggable-column query list whose PAGE_ID is read from the layout's OTCQuery styleable
 * attributes, so one class can serve several query pages.
 */
package com.evtanix.android.weituo.otc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evtanix.android.view.base.WeiTuoColumnDragableView;

import com.evtanix.plat.android.R;

/**
 * 通用可拖动列表
 *
 */
public class OTCQueryCommon extends WeiTuoColumnDragableView {

	public OTCQueryCommon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@Override
	public void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.OTCQuery);
		// The attribute at index 0 of OTCQuery sets the page id; a layout that omits it yields -1.
		this.PAGE_ID = typedArray.getInt(0, -1);
		typedArray.recycle();
	}
}
