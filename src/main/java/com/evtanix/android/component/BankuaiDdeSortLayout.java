/*
 * Sorting settings screen for sector DDE ranking: after inflation it binds a two-group expandable
 * selection list and OK/Cancel buttons, and on OK it persists the chosen sort under the
 * _sp_hexin_table preferences before going back.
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

/**
 * Description : 板块dde排行排序设置
 */
public class BankuaiDdeSortLayout extends RelativeLayout implements View.OnClickListener {
	
	private TwoGroupAssociatedExpandableList elv;
	private Button btnOk, btnCancel;

	public BankuaiDdeSortLayout(Context context) {
		super(context);
	}

	public BankuaiDdeSortLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Views are looked up here because they exist only once inflation finishes; if an id is
		// absent from the layout, the listener calls below throw.
		elv = (TwoGroupAssociatedExpandableList) findViewById(R.id.order_list);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnOk) {
			// The selection is initialised first and only then read; five values are stored (order
			// string, sort field name and id, index in each group) before a back action, while
			// Cancel goes back without saving.
			TwoGroupAssociatedExpandableList.SelectItemInfo info = elv.getSelectItemInfo();
			info.initSelectInfo();
			String orderStr = info.getSelectInfo();
			SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table", "zjlxBankuaiOrder", orderStr);
			SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table", "zjlx_bankuai_order_by", info.getSortOrderByIdName());
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "zjlx_bankuai_order_by_id", info.getSortOrderByIdNameId());
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "bankuai_dde_group1_select_index", info.getFirstItemIndex());
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "bankuai_dde_group2_select_index", info.getSecondItemIndex());
			MiddlewareProxy.executorAction(new EQBackAction(1));
		} else if (v == btnCancel) {
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
		
	}

}
