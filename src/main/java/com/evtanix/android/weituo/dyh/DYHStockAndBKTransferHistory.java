package com.evtanix.android.weituo.dyh;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.EQUtils;

/**
 * History list fed by DYHInternalTransferQuery through TransferDataCallback. Its own paging
 * requests go to 2907/20015.
 */
public class DYHStockAndBKTransferHistory extends WeiTuoQueryComponentBase
		 implements DYHInternalTransferContainer.TransferDataCallback {
    
	/**
	 * Empty means a today-only query. setDate clears both fields, so no dates are sent.
	 */
	private String beginDate = "";

    private String endDate = "";



    public DYHStockAndBKTransferHistory(Context context){
        super(context);
    }

    public DYHStockAndBKTransferHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        frameId = 2907;
        pageId = 20015;
    }

    /**
     * First page: start 0, count 20, with the account index fixed at 0.
     */
    @Override
    public String getRequestText() {
        StringBuilder builder = new StringBuilder();
        builder.append("ctrlcount=5\r\n")
                .append("ctrlid_0=" + 3619 + "\r\n").append("ctrlvalue_0=" + beginDate + "\r\n")
                .append("ctrlid_1=" + 3620 + "\r\n").append("ctrlvalue_1=" + endDate)
                .append("\r\nctrlid_2=" + 36717 + "\r\n").append("ctrlvalue_2=0")
                .append("\r\nctrlid_3=" + 36722 + "\r\n").append("ctrlvalue_3=0")
                .append("\r\nctrlid_4=" + 36723 + "\r\n").append("ctrlvalue_4=" + 20);
        return builder.toString();
    }
    
    /**
     * Requests a window around the visible rows: start is 12 rows above the first visible, and
     * count is the span plus 24, at least 20. For visible rows 30..40 this gives start 18 and
     * count max(34, 20) = 34. With an empty model it asks for 0/20. Adds a sixth control, 36732=1.
     */
    private String getRequestText1() {
        int start = 0, count = 20;
        if (model != null && model.rows > 0) {
        	int first = listview.getFirstVisiblePosition();
        	int last = listview.getLastVisiblePosition();
        	start = Math.max(first - 12, 0);
        	count = Math.max(last - first + 24, 20);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("ctrlcount=6\r\n")
                .append("ctrlid_0=" + 3619 + "\r\n").append("ctrlvalue_0=" + beginDate + "\r\n")
                .append("ctrlid_1=" + 3620 + "\r\n").append("ctrlvalue_1=" + endDate)
                .append("\r\nctrlid_2=" + 36717 + "\r\n").append("ctrlvalue_2=0")
                .append("\r\nctrlid_3=" + 36722 + "\r\n").append("ctrlvalue_3=" + start)
                .append("\r\nctrlid_4=" + 36723 + "\r\n").append("ctrlvalue_4=" + count)
                .append("\r\nctrlid_5=36732" + "\r\n").append("ctrlvalue_5=" +"1");
        return builder.toString();
    }

    // Requests the visible range again once the list scrolls outside the loaded rows
    @Override
    public void requestMoreDataIfNeeded() {
    	if (model != null) {
        	int first = listview.getFirstVisiblePosition();
        	int last = listview.getLastVisiblePosition();
			int startRow = model.scrollPos;
			// && binds tighter than ||. Scrolling above startRow always requests, but scrolling
			// past the end requests only when rows are loaded.
			if (first < startRow || last >= startRow + model.rows && model.rows > 0) {
				MiddlewareProxy.request(2907, 20015,
						getInstanceId(), getRequestText1());
    		}
    	}
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(2131167535);
    }

    @Override
    public void setData(StuffBaseStruct d) {
        super.receive(d);
    }
    /**
     * Empties the list before a new query's reply arrives.
     */
    @Override
    public void notifyRequest() {
        simpleListAdapter.clearDataModel();
        simpleListAdapter.notifyDataSetChanged();
    }


	@Override
	public int getPageId() {
		return 20015;
	}

	// A query for today only is sent without dates
	@Override
	public void setDate(String beginTime, String endTime) {
		// The picker's strings must match the format of EQUtils.getDateToString for this check
		// to succeed.
		if (isToday(beginTime) && isToday(endTime)) {
			beginDate = endDate = "" ;
		}else {
			beginDate = beginTime;
			endDate = endTime;
		}
	}
	 private boolean isToday(String date) {
		return date.equals(EQUtils.getDateToString());
	 }

	@Override
	public void handleTipsMessage(StuffTextStruct errorRes) {
		
	}
}
