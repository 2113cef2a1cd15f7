/*
 * Drives a paged query list: request asks MiddlewareProxy for 12 rows from position 0, and
 * requestMoreDataIfNeeded asks again with a window from getRequestText once the visible rows leave
 * the model's loaded range. Each request string begins with a fixed reqtype line followed by two
 * control values, the window start and the row count.
 */
package com.evtanix.android.weituo.bjhg;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import unnamed.SortState;

public class PledgePage extends WeiTuoQueryComponentBase {

	private static String requestTemplate = "reqtype=262144\nctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

	public PledgePage(Context context) {
		super(context);
	}
	
	public PledgePage(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	public void onFinishInflate() {
		// The ids are set before super.onFinishInflate, so they are already in place while the
		// base class's inflation code runs.
		this.initRequestIds();
		super.onFinishInflate();
	}
	
	private void initRequestIds(){
		this.frameId = 2990;
		this.pageId = 2039;
	}

	@Override
	public void request() {
		MiddlewareProxy.request(this.frameId, this.pageId, this.getInstanceId(),String.format(requestTemplate, 0, 12));
	}

	// Re-requests when the visible rows leave the currently loaded range.
	@Override
	public void requestMoreDataIfNeeded() {
		if(null == this.model){
			return;
		}
		int firstPos = this.listview.getFirstVisiblePosition();
		int lastPos = this.listview.getLastVisiblePosition();
		// The && binds tighter than ||, so rows > 0 guards only the lower-edge test; scrolling
		// above scrollPos triggers a request even when rows is 0.
		if (firstPos < this.model.scrollPos || lastPos >= this.model.rows+this.model.scrollPos && this.model.rows > 0) {
			String requestText = this.getRequestText();
			MiddlewareProxy.request(this.frameId, this.pageId,this.getInstanceId(), requestText);
		}
	}

	@Override
	public String getRequestText() {
		int start = 0;
		int offset = 20;
		if(null != this.model && this.model.rows > 0){
			int firstPos = this.listview.getFirstVisiblePosition();
			int lastPos = this.listview.getLastVisiblePosition();
			// The window starts at most 12 rows above the first visible row, never below 0, and
			// holds at least 20 rows.
			start = Math.max(firstPos - 12, 0);
			offset = Math.max(lastPos-firstPos+24, 20);
		}
		HexinApplication app = (HexinApplication)this.getContext().getApplicationContext();
		SortState sortState = app.getLandscapePage();
		
		// When the application holds a sort state whose index is not -1, that index becomes the
		// start; for example, 40 gives a window starting at row 40 whatever rows are visible.
		if(null != sortState && sortState.index!=-1){
			start = sortState.index;
		}
		return String.format(requestTemplate, start, offset);
	}
	
}
