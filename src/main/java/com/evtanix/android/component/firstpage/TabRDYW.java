/*
 * Title bar whose text is set from a type-19 string parameter passed to parseRuntimeParam; every
 * other Component callback does nothing.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import unnamed.StringHolder;

/**
 * 标题控件
 */
public class TabRDYW extends LinearLayout implements Component {
	private TextView titleView;

	public TabRDYW(Context context) {
		super(context);
	}

	public TabRDYW(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}

	private void findViews() {
		// titleView is found only when inflation finishes, and parseRuntimeParam writes to it.
		titleView = (TextView) findViewById(R.id.title);

	}

	@Override
    public void onPageFinishInflate() {

	}

	@Override
    public void onRemove() {

	}

    public int OnNotifyProcess(String data) {
		return 0;
	}

	@Override
    public void parseRuntimeParam(EQParam data) {
		if (data != null && data.getValueType() == 19) {
			// The value is cast without a type check, so a type-19 parameter must hold a
			// StringHolder and arrive after onFinishInflate.
			StringHolder mText = (StringHolder) data.getValue();
			titleView.setText(mText.text);
		}
	}

	@Override
    public void onActivity() {}

	@Override
    public void onBackground() {}

	@Override
    public void onForeground() {}

	@Override
    public void lock() {}

	@Override
    public void unlock() {}

}
