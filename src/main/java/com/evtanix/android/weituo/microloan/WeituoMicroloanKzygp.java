/*
 * Pledgeable-stock query page that reuses WeiTuoQueryComponentBase unchanged, only setting the
 * inherited frameId and pageId to 3449 and 21511 in both constructors.
 */
package com.evtanix.android.weituo.microloan;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;

/**
 * 可质押股票
 *
 */
public class WeituoMicroloanKzygp extends WeiTuoQueryComponentBase {
	
	public final static int FRAME_ID = 3449;
	
	public final static int PAGE_ID = 21511;

	public WeituoMicroloanKzygp(
			Context context) {
		super(context);
		initIds();
	}

	public WeituoMicroloanKzygp(
			Context context, AttributeSet attrs) {
		super(context, attrs);
		initIds();
	}
	
	/**
	 * 初始化ID数字
	 * 
	 */
	private void initIds(){
		this.frameId = FRAME_ID;
		this.pageId = PAGE_ID;
	}
}
