/*
 * Drives a paged query list and shows tip messages as dialogs. request fetches 12 rows from
 * position 0 under the ids set during inflation. requestMoreDataIfNeeded fetches a new window from
 * getRequestText when the visible rows leave the model's loaded range, and handleTipsMessage hands
 * a message's content and caption to showDialog2.
 */
package com.evtanix.android.weituo.bjhg;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.RePurChaseAllErrorDialogTask;
import unnamed.SortState;

public class RePurChaseAllPage extends WeiTuoQueryComponentBase {

	private static String requestTemplate = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

	public RePurChaseAllPage(Context context) {
		super(context);
	}
	
	public RePurChaseAllPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		// Setting the ids before super.onFinishInflate means the base class's inflation code
		// already sees this page's frame and page ids.
		this.initRequestIds();
		super.onFinishInflate();
		
	}
	
	private void initRequestIds(){
		this.frameId = 2984;
		this.pageId = 2008;
	}
	
    @Override
    public void handleTipsMessage(StuffTextStruct responseMessage) {
        // The content goes in as the error text and the caption as the navigation name given to
        // the dialog task.
        showDialog2(responseMessage.getContent(), responseMessage.getCaption());
    }

	@Override
	public void request() {
		MiddlewareProxy.request(this.frameId, this.pageId, this.getInstanceId(),String.format(requestTemplate, 0, 12));
	}

	
	public void showDialog2(String errormsg, String navigationName){
    	// post queues the task on the view's message queue, so the dialog task runs on the UI
    	// thread.
    	post(new RePurChaseAllErrorDialogTask(this, errormsg, navigationName));
    }
	
	// Re-requests when the visible rows leave the currently loaded range.
	@Override
	public void requestMoreDataIfNeeded() {
		if(null == this.model){
			return;
		}
		int firstPos = this.listview.getFirstVisiblePosition();
		int lastPos = this.listview.getLastVisiblePosition();
		// Example: with scrollPos 0 and rows 20, visible rows 14..20 trigger a request, since 20
		// >= 0 + 20.
		if (firstPos < this.model.scrollPos || lastPos >= this.model.rows+this.model.scrollPos && this.model.rows > 0) {
			String requestText = this.getRequestText();
			MiddlewareProxy.request(this.frameId, this.pageId,this.getInstanceId(), requestText);
		}
	}

	@Override
	public String getRequestText() {
		int start = 0;
		int offset = 20;
		// Without a loaded model, or with zero rows, the request falls back to start 0 and 20
		// rows.
		if(null != this.model && this.model.rows > 0){
			int firstPos = this.listview.getFirstVisiblePosition();
			int lastPos = this.listview.getLastVisiblePosition();
			// Example: visible rows 5..12 give start max(-7, 0) = 0 and count max(31, 20) = 31.
			start = Math.max(firstPos - 12, 0);
			offset = Math.max(lastPos-firstPos+24, 20);
		}
		HexinApplication app = (HexinApplication)this.getContext().getApplicationContext();
		SortState sortState = app.getLandscapePage();
		
		// A sort state's index, when it is not -1, overrides the start computed above.
		if(null != sortState && sortState.index!=-1){
			start = sortState.index;
		}
		return String.format(requestTemplate, start, offset);
	}
	
}
