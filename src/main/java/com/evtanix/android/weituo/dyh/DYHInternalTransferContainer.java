/*
 * Links the query and history views once inflation finishes, handing the history view to the query
 * view through setDataBackListener.
 */
package com.evtanix.android.weituo.dyh;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.middleware.data.StuffBaseStruct;

public class DYHInternalTransferContainer extends LinearLayout {

	public DYHInternalTransferContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DYHInternalTransferContainer(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        bindChildViews();
	}
	
	private void bindChildViews() {	    
        // Both ids must be present in this layout; a missing one yields null, and the call below
        // then throws.
        DYHInternalTransferQuery queryComponent = (DYHInternalTransferQuery) findViewById(R.id.dyh_internal_transfer_query);
        DYHInternalTransferHistory historyComponent = (DYHInternalTransferHistory) findViewById(R.id.dyh_internal_transfer_history);
        queryComponent.setDataBackListener(historyComponent);
    }
	
	/**
	 * Callback that the history view implements: page id, date range, reply data, and a reset
	 * before each new request.
	 */
	public interface TransferDataCallback {
		int getPageId();
		void setDate(String start, String end);
		void setData(StuffBaseStruct message);
		void notifyRequest();
	}
}
