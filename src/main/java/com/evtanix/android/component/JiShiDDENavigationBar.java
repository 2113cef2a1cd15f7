/*
 * Title bar that shows the name of the chosen sort column followed by a fixed suffix, and opens
 * another frame when its right button is tapped. The name comes from the "zjlx_liquidity_order_by"
 * preference that JiShiDDESortLayout writes, falling back to a middleware property. It is read
 * again on each onForeground, so a newly saved choice shows up after returning. The other
 * Component callbacks do nothing.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

public class JiShiDDENavigationBar extends RelativeLayout implements Component,View.OnClickListener{

	private Button sortBtn;
	private TextView title;
	private String jiShiDdeName;
	private String defaultJiShiDdeName;
	private String nameAppend;
	public JiShiDDENavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public JiShiDDENavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor loads the three names; views built with the other constructors
		// leave defaultJiShiDdeName and nameAppend null.
		jiShiDdeName = SPConfig.getStringSPValue(context, "_sp_hexin_table", "zjlx_liquidity_order_by");
		defaultJiShiDdeName = MiddlewareProxy.getStringPropertiesValue("312");
		nameAppend = MiddlewareProxy.getStringPropertiesValue("320");
		if(jiShiDdeName == null){
			jiShiDdeName = defaultJiShiDdeName;
		}
	}
	
	public JiShiDDENavigationBar(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init needs the child views, which exist only after inflation, and the names already
		// loaded in the constructor.
		init();
	}
	
	private void init(){
		title = (TextView)this.findViewById(R.id.order_navi_title);
		title.setText(jiShiDdeName + nameAppend);
		sortBtn = (Button)this.findViewById(R.id.order_navi_right_btn);
		sortBtn.setOnClickListener(this);
	}
	
	@Override
	public void onForeground() {
		// Re-read here so a sort order saved by JiShiDDESortLayout appears when this screen comes
		// back to the foreground.
		jiShiDdeName = SPConfig.getStringSPValue(getContext(), "_sp_hexin_table", "zjlx_liquidity_order_by");
		if(jiShiDdeName == null){
			jiShiDdeName = defaultJiShiDdeName;
		}
		title.setText(jiShiDdeName + nameAppend);
	}
	
	@Override
	public void onClick(View v) {
		// Only sortBtn has this listener, so v is not checked.
		MiddlewareProxy.executorAction(new EQGotoFrameAction(1,2296));
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public int OnNotifyProcess(String indexId) {
		return 0;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

}
