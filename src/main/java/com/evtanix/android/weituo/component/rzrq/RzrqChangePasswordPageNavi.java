/*
 * A navigation bar for the change-password page: its back button fires EQBackAction(1) through
 * MiddlewareProxy. During inflation it also decides whether to show the WeiTuoButtonBar. The bar
 * is hidden when the "qsid" config equals "73", or when the property "rzrq_zjmmxg" equals 10000.
 * The other Component callbacks do nothing.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.weituo.component.WeiTuoButtonBar;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;

public class RzrqChangePasswordPageNavi extends LinearLayout implements Component, View.OnClickListener {

	
	private WeiTuoButtonBar barttonBar;
	public RzrqChangePasswordPageNavi(Context context) {
		super(context);
	}
	private Button mBackBtn = null;
    
	public RzrqChangePasswordPageNavi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		mBackBtn = (Button) findViewById(R.id.backBtn);
		mBackBtn.setOnClickListener(this);
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		barttonBar = (WeiTuoButtonBar)findViewById(R.id.navi_buttonbar);

		String qsid = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
		if("73".equals(qsid)){
			barttonBar.setVisibility(View.GONE);
		}
		// The default passed here is also 10000, so an unset property hides the bar. Only a
		// configured value other than 10000 keeps it visible, and even then only when the qsid is
		// not "73".
		if (10000 == MiddlewareProxy.getFunctionManager().getProperty("rzrq_zjmmxg", 10000)){
            barttonBar.setVisibility(View.GONE);
        }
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
		if(v == mBackBtn){
			// Same back action as the other rzrq navigation bars.
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}
	@Override
	public void parseRuntimeParam(EQParam param) {
		
	}
	
	@Override
	public void onPageFinishInflate() {
		
	}
	
	

}
