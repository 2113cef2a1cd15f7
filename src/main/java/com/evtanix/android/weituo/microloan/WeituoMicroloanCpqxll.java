/*
 * Shows a column-draggable table filled from middleware frame 3109, page 21515, and pulls in more
 * rows as the list scrolls. request() loads the first batch. requestMoreDataIfNeeded() asks for a
 * window around the visible rows, using the base class's model, listview and isTouching state and
 * the same ids, so replies fill the same table. Tip messages that match the contract-result string
 * go to a runnable on the UI thread, and showRetMsgDialog builds the one-button result dialog.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.CpqxllDismissListener;
import unnamed.CpqxllMsgRunnable;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;

public class WeituoMicroloanCpqxll extends WeiTuoColumnDragableTable implements View.OnClickListener{
	/**
	 * Two control ids with one value each: the first %s gets the start row and the second gets the
	 * row count.
	 */
	private static String queryFormat = "ctrlcount=2\n" +
	"ctrlid_0=36694\n" +
	"ctrlvalue_0=%s\n" +
	"ctrlid_1=36695\n" +
	"ctrlvalue_1=%s";	
	public WeituoMicroloanCpqxll(Context context) {
		super(context);
	}

	public WeituoMicroloanCpqxll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
	@Override
	public void onClick(View v) {
	}
	@Override
	public void handleTipsMessage(StuffTextStruct errorResponse) {
		String content=errorResponse.getContent();
		String contratResultstr = getResources().getString(R.string.contract_set_result);
		// A tip whose content differs from the contract_set_result string is dropped without
		// notice.
		if(contratResultstr.equals(content)){
			post(new CpqxllMsgRunnable(this, errorResponse));
		}
	}
	@Override
	public void request() {
		// Logged out falls back to the base class's requestData(); logged in sends an
		// empty-parameter query under this view's instance id.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestData();
		} else {
			MiddlewareProxy.request(3109,
					21515, getInstanceId(), "");
		}
	}
	/**
	 * duration is not read here; the button's dismiss listener is given this page.
	 */
	public void showRetMsgDialog(String msg, int duration) {
		AlertDialog dialog = new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.alert_dialog_tip))
				.setMessage(msg)

				.setPositiveButton("确定", new CpqxllDismissListener(this))
				.create();
		dialog.show();
	}	
	
	@Override
	public String getNoDataTipStr() {
		return getResources().getString(R.string.weituo_microloan_no_cpqxll_tip);
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct config = new TitleBarStruct();
		config.setTitle(getResources().getString(R.string.zhuti_qhdd_cpqxll_txt));
		return config;
	}
	@Override
	public void requestMoreDataIfNeeded() {
        if (model == null) {
            return;
        }
        int first = listview.getFirstVisiblePosition();
        int last = listview.getLastVisiblePosition();
        // end is one past the last loaded row. Because && binds tighter than ||, the rows > 0 test
        // below only guards the last >= end case.
        int end = model.scrollPos + model.rows;

        // first is before the loaded rows or last is past them
        if (first < model.scrollPos || last >= end && model.rows > 0) {
            isTouching = true;
            // The window starts 12 rows above the first visible row, never below 0, and holds at
            // least 20 rows. For example, first=30 and last=40 give start=18 and
            // size=max(34, 20)=34.
            final int start = Math.max(first - 12, 0);
            final int size = Math.max(last - first + 24, 20);
            final String values = String.format(queryFormat, start, size);
            // Same frame and page as request(), now carrying the window values, so the reply
            // refills this table.
            MiddlewareProxy.request(3109,
					21515, getInstanceId(), values);
        }
    }
}
