/*
 * Presets the inherited FRAME_ID and PAGE_ID in both constructors, after super returns. It also
 * adds control entry 2109 with value "gznhg" to every request through appendRequestParams.
 */
package com.evtanix.android.weituo.gznhg;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;

import unnamed.RequestParam;

/**
 * 国债逆回购历史成交页面
 */
public class GznhgLsCjQuery extends WeiTuoQueryComponentBaseDate 
{

	public GznhgLsCjQuery(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		queryByDate();
	}

	public GznhgLsCjQuery(Context context) 
	{
		super(context);
		queryByDate();
	}
	
	private void queryByDate(){
	    FRAME_ID = 2611;
        PAGE_ID = 0x501D;
	}

	@Override
	public void appendRequestParams(RequestParam param) {
		param.putCtrl(2109, "gznhg");
	}
}
