/*
 * Keeps all behaviour of the shared WithDrawalsContainer, forwarding each constructor to the
 * matching parent constructor, and only overrides getTitleStruct to return null.
 */
package com.evtanix.android.weituo.component.gznhg;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.ui.TitleBarStruct;

/**
 * 国债逆回购撤单组件
 *
 */
public class WithDrawalsContainer extends com.evtanix.android.weituo.component.WithDrawalsContainer{

	public WithDrawalsContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public WithDrawalsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WithDrawalsContainer(Context context) {
		super(context);
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}


}
