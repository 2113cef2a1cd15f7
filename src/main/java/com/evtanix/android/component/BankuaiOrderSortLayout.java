/*
 * Lets the user choose a sort order from a two-group expandable list. OK saves the selection's
 * string, its order name and id and both chosen item indexes under the "_sp_hexin_table"
 * preferences, then goes back; Cancel goes back without saving.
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

public class BankuaiOrderSortLayout extends RelativeLayout implements View.OnClickListener{

	private TwoGroupAssociatedExpandableList elv;
	private Button btnOk,btnCancel;
	
	public BankuaiOrderSortLayout(Context context) {
		super(context);
	}
	
	public BankuaiOrderSortLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated layout must contain order_list, btn_ok and btn_cancel; if a button is
		// absent, setting its listener throws.
		elv = (TwoGroupAssociatedExpandableList)findViewById(R.id.order_list);
		btnOk = (Button)findViewById(R.id.btn_ok);
		btnCancel = (Button)findViewById(R.id.btn_cancel);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == btnOk){
			TwoGroupAssociatedExpandableList.SelectItemInfo info = elv.getSelectItemInfo();
			// initSelectInfo() runs before any getter reads the selection.
			info.initSelectInfo();
			String orderInfo = info.getSelectInfo();
			//保存选中的子项Id
			SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table", "bankuaiGGOrder", orderInfo);
			SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table", "bankuai_order_by", info.getSortOrderByIdName());
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "bankuai_order_by_id", info.getSortOrderByIdNameId());
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "bankuai_group1_select_index", info.getFirstItemIndex());
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "bankuai_group2_select_index", info.getSecondItemIndex());
			//返回
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}else if(v == btnCancel){
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}
	
}
