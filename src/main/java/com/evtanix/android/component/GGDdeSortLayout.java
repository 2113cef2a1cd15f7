/*
 * Presents a sort-selection list with OK and Cancel buttons. OK reads the current selection from
 * the expandable list and writes it to the "_sp_hexin_table" preferences, then runs a back action.
 * It saves the selection string, the sort field's name and id, and both group indices. Cancel runs
 * the same back action without saving anything.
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

public class GGDdeSortLayout extends RelativeLayout implements View.OnClickListener{

	private TwoGroupAssociatedExpandableList elv;
	private Button btnOk, btnCancel;

	public GGDdeSortLayout(Context context) {
		super(context);
	}

	public GGDdeSortLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		elv = (TwoGroupAssociatedExpandableList) findViewById(R.id.order_list);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnOk) {
			// initSelectInfo is called on the selection before getSelectInfo reads its string. All
			// values are written before the back action runs, so they are stored before the page
			// leaves.
			TwoGroupAssociatedExpandableList.SelectItemInfo se = elv.getSelectItemInfo();
			se.initSelectInfo();
			String str = se.getSelectInfo();
			SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table", "zjlxGgOrder", str);
			SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table", "zjlx_gg_order_by", se.getSortOrderByIdName());
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table",
					"zjlx_gg_order_by_id", se.getSortOrderByIdNameId());
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table",
					"gg_dde_group1_select_index", se.getFirstItemIndex());
			SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table",
					"gg_dde_group2_select_index", se.getSecondItemIndex());
			MiddlewareProxy.executorAction(new EQBackAction(1));
		} else if (v == btnCancel) {
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}

}
