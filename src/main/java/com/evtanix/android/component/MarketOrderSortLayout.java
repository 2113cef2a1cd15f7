/*
 * A ranking-sort page that wraps an AssociatedExpandableList with OK and Cancel buttons. OK saves
 * the list's current selection and then goes back; Cancel goes back without saving.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 行情排序表格的宿主布局
 * 
 *
 */
public class MarketOrderSortLayout extends RelativeLayout implements View.OnClickListener{

	private AssociatedExpandableList elv;
	private Button btnOk;
	private Button btnCancel;
	public MarketOrderSortLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarketOrderSortLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarketOrderSortLayout(Context context) {
		super(context);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The layout must contain these three ids, or the listener calls below throw
		// NullPointerException.
		elv = (AssociatedExpandableList) findViewById(R.id.order_list);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v){
		if(v == btnOk){
			// The selection is saved before going back so the page returned to sees it.
			elv.saveSelect();
			// 返回到之前的界面
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}else if(v == btnCancel){
			// 返回到之前的界面
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}

	
}
