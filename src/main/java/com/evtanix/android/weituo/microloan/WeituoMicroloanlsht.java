package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.AppEntryHolder;

import unnamed.LshtDialogDismissListener;

/**
 * 微贷通-历史合同: the contract table of the current-contract page (WeituoMicroloanDqht), whose
 * tips are shown in a one-button dialog. Logged out it goes to the trade login as that page does.
 * The history-contract query's frame and page ids are written nowhere in the code, so request()
 * asks nothing while logged in.
 */
public class WeituoMicroloanlsht extends WeiTuoColumnDragableTable {

	public WeituoMicroloanlsht(Context context) {
		super(context);
	}

	public WeituoMicroloanlsht(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void handleTipsMessage(StuffTextStruct errorResponse) {
		final String content = errorResponse.getContent();
		if (content != null) {
			post(new Runnable() {
				@Override
				public void run() {
					showRetMsgDialog(content);
				}
			});
		}
	}

	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestData();
		}
	}

	public void showRetMsgDialog(String msg) {
		new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.alert_dialog_tip))
				.setMessage(msg)
				.setPositiveButton("确定", new LshtDialogDismissListener(this))
				.create().show();
	}
}
