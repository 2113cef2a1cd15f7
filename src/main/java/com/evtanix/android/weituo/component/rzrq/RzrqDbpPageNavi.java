/*
 * A navigation bar with a title view and a back button that fires EQBackAction(1) through
 * MiddlewareProxy. Views are looked up in onFinishInflate, so both exist once inflation ends.
 * MyHandler sets the title from TITLES at index titleindex when it gets UPDATE_TITLE, and runs on
 * the thread of the Looper it is created on. The Component callbacks do nothing.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class RzrqDbpPageNavi extends LinearLayout implements Component,
		View.OnClickListener {

	public static final int UPDATE_TITLE = 1;
	
	/**
	 * Three titles indexed 0 to 2, which titleindex must stay within for MyHandler.
	 */
	public static final String[] TITLES ={
		"担保品转入",
		"担保品转出",
		"担保品划转撤单"
	};
	private int titleindex;
	
	public RzrqDbpPageNavi(Context context) {
		super(context);
	}

	public RzrqDbpPageNavi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private TextView mTitleTv = null;
	private Button   mBackBtn = null;

	private void init() {

		mTitleTv = (TextView) findViewById(R.id.navi_title);
		mBackBtn = (Button) findViewById(R.id.backBtn);
		mBackBtn.setOnClickListener(this);
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public int OnNotifyProcess(String notifyStr) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		if (v == mBackBtn) {
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}
	
	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void onPageFinishInflate() {

	}

	class MyHandler extends Handler {
	
		@Override
		public void handleMessage(Message msg) {
			
			// Other message codes are ignored. An index outside 0 to 2 would throw
			// ArrayIndexOutOfBoundsException.
			if (msg.what == UPDATE_TITLE) {
				
				mTitleTv.setText(TITLES[titleindex]);
			}
		}
	
	}
}
