/*
 * A text view that, once inflation finishes, swaps its XML text for the double-authentication exit
 * notice when the middleware reports double-auth mode; otherwise the inflated text stays.
 */
package com.evtanix.android.view;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;

public class ExitNotice extends TextView{
	public ExitNotice(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExitNotice(Context context) {
		super(context);
	}

	public ExitNotice(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		if (MiddlewareProxy.isDoubleAuthMode()) {
			setText(getContext().getResources().getString(
					R.string.exit_app_notice_text_double));

		}
	}
}
