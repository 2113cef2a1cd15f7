/*
 * Subclass of the shared withdrawals container that has the same simple name, which is why the
 * superclass is written fully qualified. Its only change is returning a null title structure; the
 * three constructors just delegate.
 */
package com.evtanix.android.weituo.gznhg;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.ui.TitleBarStruct;

/**
 * 国债逆回购撤单界面
 */
public class WithDrawalsContainer extends com.evtanix.android.weituo.component.WithDrawalsContainer
{

	public WithDrawalsContainer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}


	public WithDrawalsContainer(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public WithDrawalsContainer(Context c){
	    super(c);
	}
	
    @Override
    public TitleBarStruct getTitleStruct()
	{
    	return null;
	}
}
