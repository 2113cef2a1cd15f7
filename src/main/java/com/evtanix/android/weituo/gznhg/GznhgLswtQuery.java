/*
 * Sets the inherited FRAME_ID and PAGE_ID in the init override, after super.init. It also adds
 * control entry 2109 with value "gznhg" to each request.
 */
package com.evtanix.android.weituo.gznhg;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;

import unnamed.RequestParam;

/**
 * 国债逆回购历史委托界面
 */
public class GznhgLswtQuery extends WeiTuoQueryComponentBaseDate 
{

	public GznhgLswtQuery(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	@Override
    public void init(Context context, AttributeSet attrs) {
		super.init(context, attrs);
		FRAME_ID = 3000;
        PAGE_ID = 0x501B;
    }

	@Override
	public void appendRequestParams(RequestParam param) {
		param.putCtrl(2109, "gznhg");
	}
}
