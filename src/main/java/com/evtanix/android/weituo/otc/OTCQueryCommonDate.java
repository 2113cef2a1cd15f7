/*
 * A date-filtered draggable query list whose PAGE_ID is read from the layout's OTCQuery
 * attributes, with the inherited time selector reset once inflation finishes.
 */
package com.evtanix.android.weituo.otc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;

import com.evtanix.plat.android.R;

/**
 * 选中日期的通用可拖动列表
 *
 */
public class OTCQueryCommonDate extends WeiTuoQueryComponentBaseDate {

	public OTCQueryCommonDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	@Override
	public void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.OTCQuery);
		this.PAGE_ID = typedArray.getInt(0, -1);
		typedArray.recycle();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Sets the inherited time selector's query time to 0 after the base class has finished its
		// own inflation.
		timeSetView.setQueryTime(0);
 	}
}
