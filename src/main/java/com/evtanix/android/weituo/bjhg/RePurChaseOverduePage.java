/*
 * Shows a paged repurchase list and turns server tips into toasts. request() fetches the first 12
 * rows from row 0. requestMoreDataIfNeeded fetches a new window through getRequestText once
 * scrolling leaves the model's loaded range. Frame and page ids are set before the base class
 * finishes inflating.
 */
package com.evtanix.android.weituo.bjhg;

import unnamed.ToastWindow;
import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import unnamed.SortState;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.PageJumpInfo;
import unnamed.ToastUtil;

public class RePurChaseOverduePage extends WeiTuoQueryComponentBase{
    /**
     * Slot 0 carries the start row and slot 1 the row count.
     */
    private static String requestFormat = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    private String tipMessage;
    
    @Override
    public void onFinishInflate() {
        initRequestIds();
        super.onFinishInflate();
    }
    
    private void initRequestIds() {
        this.frameId = 2973;
        this.pageId = 2009;
    }
    

	public RePurChaseOverduePage(Context arg2) {
		super(arg2);
	}

	public RePurChaseOverduePage(Context arg3, AttributeSet arg4) {
		super(arg3, arg4);
	}

	@Override
	public void handleTipsMessage(StuffTextStruct arg2) {
		tipMessage = arg2.getContent();
		ToastWindow.makeToast(getContext(), tipMessage, 2000, 0).show();
	}

	@Override
	public void request() {
		// The first load always asks for 12 rows from row 0; later windows ask for at most 20.
		MiddlewareProxy.request(this.frameId, this.pageId,
				getInstanceId(), String.format(requestFormat, Integer.valueOf(0), Integer.valueOf(12)));
	}
    
    @Override
    public void requestMoreDataIfNeeded() {
        if (this.model != null) {
            int first = this.listview.getFirstVisiblePosition();
            int last = this.listview.getLastVisiblePosition();
            // Refetch when the first visible row is above scrollPos, or when the last visible row
            // reaches scrollPos+rows with rows loaded; e.g. scrollPos 0, rows 12, last 12 triggers
            // a refetch.
            if (first < this.model.scrollPos || (last >= this.model.scrollPos + this.model.rows && this.model.rows > 0)) {
                MiddlewareProxy.request(this.frameId, this.pageId, getInstanceId(), getRequestText());
            }
        }
    }
    
    @Override
    public String getRequestText() {
        int start;
        int count;
        if (this.model == null || this.model.rows <= 0) {
            start = 0;
            count = 20;
        } else {
            int firstidx = this.listview.getFirstVisiblePosition();
            int lastidx = this.listview.getLastVisiblePosition();
            // e.g. first 5 and last 14 give start max(5-12,0)=0 and count 24+9=33, capped to 20.
            start = Math.max(firstidx - 12, 0);
            count = 24 + (lastidx - firstidx);
            if (count > 20) {
                count = 20;
            }
        }
        int index = start;
        SortState pageInfo = ((HexinApplication) getContext().getApplicationContext()).getLandscapePage();
        // A landscape sort index other than -1 replaces the computed start.
        if (pageInfo != null && pageInfo.index != -1) {
            index = pageInfo.index;
        }
        return String.format(requestFormat, Integer.valueOf(index), Integer.valueOf(count));
    }

}
