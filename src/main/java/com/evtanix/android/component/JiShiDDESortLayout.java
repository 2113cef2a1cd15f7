/*
 * Screen body for choosing a sort order. OK reads the selection from the
 * TwoGroupAssociatedExpandableList, stores it under five keys in the "_sp_hexin_table" preferences
 * and goes back one step; Cancel goes back without saving anything. JiShiDDENavigationBar shows
 * the saved "zjlx_liquidity_order_by" name on its next onForeground.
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
import com.evtanix.util.config.SPConfig;

public class JiShiDDESortLayout extends RelativeLayout implements View.OnClickListener{

	private TwoGroupAssociatedExpandableList elv;
	private Button btnOk;
	private Button btnCancel;
	
	public JiShiDDESortLayout(Context context) {
		super(context);
	}
	public JiShiDDESortLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The child views are looked up after inflation, and onClick relies on them being
		// non-null.
		elv = (TwoGroupAssociatedExpandableList)findViewById(R.id.order_list);
		btnOk = (Button)findViewById(R.id.btn_ok);
		btnCancel = (Button)findViewById(R.id.btn_cancel);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v == btnOk){
			TwoGroupAssociatedExpandableList.SelectItemInfo info =elv.getSelectItemInfo();
			// initSelectInfo is called before any getter reads the selection.
			info.initSelectInfo();
			String selectStr = info.getSelectInfo();
			SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table", "zjlxLiquidityOrder", selectStr);
			// This is the key JiShiDDENavigationBar reads for its title.
			SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table", "zjlx_liquidity_order_by",info.getSortOrderByIdName());
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "zjlx_liquidity_order_by_id",info.getSortOrderByIdNameId());
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "jishi_dde_group1_select_index",info.getFirstItemIndex());
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "jishi_dde_group2_select_index",info.getSecondItemIndex());
			// The back action is sent only after every save call.
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}else if(v == btnCancel){
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}

}
