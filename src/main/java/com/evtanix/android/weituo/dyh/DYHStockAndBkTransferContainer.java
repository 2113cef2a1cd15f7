/*
 * Hosts the query form and the history list as children, links them so the form's queries and
 * dates reach the list, and hides the form's date picker when query_bank_transfer_is_hide_time is
 * 10000. The title comes from the query form.
 */
package com.evtanix.android.weituo.dyh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;

public class DYHStockAndBkTransferContainer extends LinearLayout implements ComponentContainer {

    private DYHInternalTransferQuery queryView;

    public DYHStockAndBkTransferContainer(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    public DYHStockAndBkTransferContainer(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initQueryView();
    }

    private void initQueryView() {
        DYHStockAndBKTransferHistory historyView = (DYHStockAndBKTransferHistory) findViewById(2131561164);
        queryView = (DYHInternalTransferQuery) findViewById(2131561159);
        // The history list becomes the query form's callback; the form's query button relies on
        // this being set.
        queryView.setDataBackListener(historyView);
        // 查询内部转账是否隐藏时间控件
		if (MiddlewareProxy.getFunctionManager().getFunctionValue(
				"query_bank_transfer_is_hide_time", 0) == 10000) {
			// The picker is found inside the query form, the same child the form keeps as its date
			// picker.
			findViewById(2131561159).findViewById(2131561156)
					.setVisibility(View.GONE);
		}
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // Forwards the title set by the form's setPageId, which may be null.
        return queryView.getTitleStruct();
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }
}
