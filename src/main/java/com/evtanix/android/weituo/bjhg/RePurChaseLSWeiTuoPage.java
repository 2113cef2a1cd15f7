/*
 * Queries repurchase history over a date range and pages through the results, using one of two
 * back-end targets. When both dates are today, requests go to frame 2984 / page 2008 with only the
 * paging controls. Otherwise they go to historyFrameId/historyPageId, with the paging controls
 * followed by the date controls kept in dateCondition. The history ids start at -1 until
 * parseRuntimeParam sets them from the menu item, and getTitleStruct picks the title from the same
 * history frame id.
 */
package com.evtanix.android.weituo.bjhg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import com.evtanix.android.ui.ComponentContainer;
import unnamed.SortState;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.PageJumpInfo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.ui.TitleBarStruct;

public class RePurChaseLSWeiTuoPage extends WeiTuoQueryComponentBaseDate implements ComponentContainer {
	//3619開始3620结束日期控件   
	public static final String BUTTON_REQUEST_1 = "\nctrlid_2=3619\nctrlvalue_2=";
	public static final String BUTTON_REQUEST_2 = "\nctrlid_3=3620\nctrlvalue_3=";
		
	/**
	 * Paging-only body: slot 0 takes the start row and slot 1 the row count.
	 */
	private static String todayRequestFormat = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
	/**
	 * Declares four controls but holds only the two paging slots, so the date suffix must always
	 * be appended to it.
	 */
	private static String historyRequestFormat = "ctrlcount=4\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
	/**
	 * Set only by parseRuntimeParam for menu types 2977 and 3054; stays at -1 otherwise.
	 */
	private int historyFrameId = -1;
	private int historyPageId = -1;
	/**
	 * True when the last query covered only today. It selects both the target ids and the body
	 * format for paging.
	 */
	private Boolean isTodayQuery = false;
	/**
	 * The date-control suffix from the last request() or history branch of requestByDate();
	 * history paging reuses it so scrolling keeps the same range.
	 */
	StringBuffer dateCondition = null;
	public RePurChaseLSWeiTuoPage(Context arg2) {
		super(arg2);
	}

	public RePurChaseLSWeiTuoPage(Context arg3, AttributeSet arg4) {
		super(arg3, arg4);
	}

	@Override
	public void request() {
    	// The picker's range is preset before its begin and end times are read.
    	this.timeSetView.setQueryTime(7);
    	String startTime =this.timeSetView.getBeginTime();
    	
    	String endTime =this.timeSetView.getEndTime();
    	
 		this.dateCondition = new StringBuffer(BUTTON_REQUEST_1);
 		this.dateCondition.append(startTime).append(BUTTON_REQUEST_2).append(endTime);
 		
 		
 		// Both ends must be today for the today target; a range that ends today but starts earlier
 		// counts as a history query.
 		if (isToday(startTime) && isToday(endTime)) {
 			isTodayQuery = true;
 		}else {
 			isTodayQuery = false; 
 		}
 		
 		// The first page always starts at row 0 and asks for 12 rows.
 		requestPage(0, 12,
				this.dateCondition.toString());
	}

	@Override
	public void handleTipsMessage(StuffTextStruct arg0) {
	}

	@Override
	public void requestMoreDataIfNeeded() {
		if (this.model != null) {
			int first = this.listview.getFirstVisiblePosition();
			int last = this.listview.getLastVisiblePosition();
			if (first < this.model.scrollPos || (last >= this.model.scrollPos + this.model.rows && this.model.rows > 0)) {
				// Paging follows the mode chosen by the last request() or requestByDate().
				if (isTodayQuery.booleanValue()) {
					MiddlewareProxy.request(2984, 2008, getInstanceId(),getRequestText());
				}else {
					MiddlewareProxy.request(this.historyFrameId, this.historyPageId,
							getInstanceId(), getRequestText());					   
				}
			}
		}
	}

	private String getRequestText() {
		int start;
		int count;
		// Uses the same window arithmetic as the other list pages: the start is 12 rows above the
		// first visible row, floored at 0, and the count is capped at 20.
		if (this.model == null || this.model.rows <= 0) {
			start = 0;
			count = 20;
		} else {
			int firstidx = this.listview.getFirstVisiblePosition();
			int lastidx = this.listview.getLastVisiblePosition();
			start = Math.max(firstidx - 12, 0);
			count = 24 + (lastidx - firstidx);
			if(count > 20) {
				count = 20;	
			}
		}
		int index = start;
		SortState pageInfo = ((HexinApplication) getContext().getApplicationContext()).getLandscapePage();
		// A landscape sort index other than -1 replaces the computed start.
		if (pageInfo != null) {
			if (pageInfo.index != -1) {
				index = pageInfo.index;
			}
		}
		
		String request;
		// Today paging sends only the paging slots. History paging appends the stored date
		// controls.
		if (isTodayQuery.booleanValue())
			request = String.format(todayRequestFormat, Integer.valueOf(index), Integer.valueOf(count));
		else
			request = String.format(historyRequestFormat, Integer.valueOf(index), Integer.valueOf(count)) + this.dateCondition;
		return request;
	}
	
	private void requestPage(int startnum, int expectnum, String requestConditions) {
		// A negative start becomes 0, and a negative count falls back to 20.
		if (startnum < 0) {
			startnum = 0;
		}
		if (expectnum < 0) {
			expectnum = 20;
		}
		String request;
		if (isTodayQuery.booleanValue()) {
			request = String.format(todayRequestFormat, Integer.valueOf(startnum),
					Integer.valueOf(expectnum));
			MiddlewareProxy.request(2984, 2008,
					getInstanceId(), request);
		} else {
			request = String.format(historyRequestFormat, Integer.valueOf(startnum),
					Integer.valueOf(expectnum)) + requestConditions;
			MiddlewareProxy.request(this.historyFrameId, this.historyPageId,
					getInstanceId(), request);
		}
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
    	// Only type-5 values are read, and their payload is cast to a menu item. Other menu types
    	// leave the history ids unchanged.
    	if(param!=null&&param.getValueType()== 5) {
    		switch (((MenuListViewWeituo.MenuItemData)param.getValue()).type) {
    		case 2977:
    			this.historyFrameId = 2977;
        		this.historyPageId = 2040;
   	    		break;
    		case 3054:
    			this.historyFrameId = 3054;
        		this.historyPageId = 2047;
    	    	break;
    		default:
    			break;
    		}
    	}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titles = new TitleBarStruct();
		// The title follows historyFrameId; for any other id, including -1, the title is left
		// unset.
		if (this.historyFrameId == 2977) {
			titles.setTitle(getContext().getResources().getString(R.string.lishi_bjhgsoukuhuigou));
		} else if (this.historyFrameId == 3054) {
			titles.setTitle(getContext().getResources().getString(R.string.lishi_bjhgyuyuehuigou));
		}
		return titles;
	}

    @Override
    public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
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

	@Override
	public void requestByDate(String startdate, String enddate) {
		// This path updates isTodayQuery, so later paging follows the mode of this range.
		// The today branch sends a null body with no paging controls.
		if (isToday(startdate) && isToday(enddate)) {
			isTodayQuery = true;
			MiddlewareProxy.request(2984, 2008,
					getInstanceId(), null);
		}else {
			isTodayQuery = false;
			// The first history page asks for 12 rows from row 0. The new suffix is stored so that
			// later paging uses this range.
			StringBuffer buffer =new StringBuffer(String.format(historyRequestFormat, Integer.valueOf(0), Integer.valueOf(12)));
			dateCondition = new StringBuffer(RePurChaseLSWeiTuoPage.BUTTON_REQUEST_1);
			dateCondition.append(startdate).append(RePurChaseLSWeiTuoPage.BUTTON_REQUEST_2).append(enddate);
			buffer.append(dateCondition);
			MiddlewareProxy.request(this.historyFrameId, this.historyPageId,
					getInstanceId(), buffer.toString());
		}
	}

}
