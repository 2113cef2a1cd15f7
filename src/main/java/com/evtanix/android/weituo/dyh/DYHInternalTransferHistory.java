/*
 * Shows the internal transfer history for frame 2908 and page 20017, using the query base class
 * for the list, adapter and model. setDate stores the range, setData forwards replies to the base
 * receive, and notifyRequest empties the list. getRequestText builds a request for offset 0 and
 * count 20. When scrolling leaves the loaded window, requestMoreDataIfNeeded sends getRequestText1
 * with a window around the visible rows.
 */
package com.evtanix.android.weituo.dyh;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.EQUtils;

public class DYHInternalTransferHistory extends WeiTuoQueryComponentBase implements DYHInternalTransferContainer.TransferDataCallback {
    private String startDate = "";
    private String endDate = "";
    
	public DYHInternalTransferHistory(Context context) {
		super(context);
	}

	public DYHInternalTransferHistory(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // frameId matches the frame used in requestMoreDataIfNeeded, and pageId the value that
        // getPageId returns.
        frameId = 2908;
        pageId = 20017;
    }

    @Override
    public String getNoDataTipStr() {
		return getResources().getString(2131167535);
    }

	@Override
	public int getPageId() {
		return 20017;
	}
	
	/**
	 * Compares the text directly, so the date must use the same format as
	 * EQUtils.getDateToString.
	 */
	private boolean isToday(String date) {
    	return (date.equals(EQUtils.getDateToString()));
    }

	@Override
	public void setDate(String start, String end) {
        // When both ends equal today's string, both are sent blank; any other pair is stored as
        // given.
        if (isToday(start) && isToday(end)) {
            start = "";
            end = "";
        }
        this.startDate = start;
        this.endDate = end;
	}

	@Override
	public void setData(StuffBaseStruct message) {
        super.receive(message);
	}

	@Override
	public void notifyRequest() {
		// Clears the rows and refreshes the list, so old results are not shown while a new query
		// runs.
		simpleListAdapter.clearDataModel();
		simpleListAdapter.notifyDataSetChanged();
	}

	@Override
	public String getRequestText() {
		// Five pairs: start date, end date, 0 for 36717, then 0 and 20 in the slots that
		// getRequestText1 fills with startIndex and startCount.
		StringBuilder builder = new StringBuilder();
		builder.append("ctrlcount=5\r\n")
				.append("ctrlid_0=")
				.append(3619)
				.append("\r\n")
				.append("ctrlvalue_0=")
				.append(startDate)
				.append("\r\n")
				.append("ctrlid_1=")
				.append(3620)
				.append("\r\n")
				.append("ctrlvalue_1=")
				.append(endDate)
				.append("\r\n")
				.append("ctrlid_2=")
				.append(36717)
				.append("\r\n")
				.append("ctrlvalue_2=")
				.append(0)
				.append("\r\n")
				.append("ctrlid_3=")
				.append(36722)
				.append("\r\n")
				.append("ctrlvalue_3=")
				.append(0)
				.append("\r\n")
				.append("ctrlid_4=")
				.append(36723)
				.append("\r\n")
				.append("ctrlvalue_4=")
				.append(20)
				.append("\r\n");
				
		return builder.toString();
	}
	
    private String getRequestText1(){
    	// With no rows loaded, it asks for offset 0 and count 20. Otherwise it reaches back
    	// addCount rows: 10 children give 10+12 > 20, so addCount is 10, and first 30 with last 39
    	// yield startIndex 20 and count min(33, 20) = 20. The count never exceeds 20, and a sixth
    	// pair sets 36732 to 1.
    	int startIndex = 0;
        int startCount = 20;
        if (model != null && model.rows > 0) {
        	int firstVisibleId = listview.getFirstVisiblePosition();
            int lastVisibleId = listview.getLastVisiblePosition();
            int addCount;
            if (listview.getChildCount() + 12 > 20) {
                addCount = 20 - listview.getChildCount();
            } else {
                addCount = 12;
            }
            startIndex = Math.max(firstVisibleId - addCount, 0);
            startCount = Math.min(lastVisibleId - firstVisibleId + 24, 20);
        }
        StringBuilder builder = new StringBuilder();
		builder.append("ctrlcount=6\r\n")
				.append("ctrlid_0=")
				.append(3619)
				.append("\r\n")
				.append("ctrlvalue_0=")
				.append(startDate)
				.append("\r\n")
				.append("ctrlid_1=")
				.append(3620)
				.append("\r\n")
				.append("ctrlvalue_1=")
				.append(endDate)
				.append("\r\n")
				.append("ctrlid_2=")
				.append(36717)
				.append("\r\n")
				.append("ctrlvalue_2=")
				.append(0)
				.append("\r\n")
				.append("ctrlid_3=")
				.append(36722)
				.append("\r\n")
				.append("ctrlvalue_3=")
				.append(startIndex)
				.append("\r\n")
				.append("ctrlid_4=")
				.append(36723)
				.append("\r\n")
				.append("ctrlvalue_4=")
				.append(startCount)
				.append("\r\n")
				.append("ctrlid_5=")
				.append(36732)
		        .append("\r\n")
		        .append("ctrlvalue_5=")
		        .append("1"); 
		return builder.toString();
    }

    @Override
    public void requestMoreDataIfNeeded() {
        if (model != null) {
            int firstVisibleId = listview.getFirstVisiblePosition();
            int lastVisibleId = listview.getLastVisiblePosition();
            int modelTopId = model.scrollPos;
            // && binds tighter than ||, so a request goes out when the first visible row is above
            // model.scrollPos, or when rows are loaded and the last visible row reaches
            // scrollPos+rows. With scrollPos 20 and rows 20, first 15 or last 40 triggers it,
            // while rows 25 to 35 do not.
            boolean isVisibleItem = firstVisibleId < modelTopId
                    || lastVisibleId >= modelTopId + model.rows && model.rows > 0;
            if (isVisibleItem) {
                MiddlewareProxy.request(2908, getPageId(), getInstanceId(),
                        getRequestText1());
            }
        }
    }

}
