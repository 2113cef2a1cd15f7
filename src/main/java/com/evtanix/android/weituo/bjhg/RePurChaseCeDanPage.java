/*
 * Shows a paged list of repurchase records and lets the user confirm withdrawing one. A row tap
 * builds a summary from that row's fields and posts a confirm dialog task. A confirmed choice
 * sends a request carrying the row's 2102 and 2135 values. Data arrives in windows:
 * requestMoreDataIfNeeded compares the visible range with the model's window (scrollPos, rows) and
 * asks for a new window built by getRequestText.
 */
package com.evtanix.android.weituo.bjhg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.PageConfirmDialogTask;
import unnamed.SortState;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.ShowMessageDialogTask;
import com.evtanix.android.weituo.component.bjhg.RePurchaseList;

public class RePurChaseCeDanPage extends WeiTuoQueryComponentBase implements RePurchaseList.ItemClickSelectListner {
    /**
     * Two paging slots: the first %s takes the start row index and the second the number of rows
     * wanted; getRequestText and requestPage both fill it.
     */
    private static String requestFormat = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    private String confirmMessage;
    private String dialogContent;

    // Lets the dialog tasks reload the list from outside this class
    public static void refresh(RePurChaseCeDanPage page) {
        // Reloads from the first visible row, or from row 0 before any model has arrived.
        page.requestCurrentPage();
    }
    
    @Override
    public void onFinishInflate() {
        // frameId and pageId are set before the base class finishes inflating, so they are in
        // place for every request this page sends later.
        initRequestIds();
        super.onFinishInflate();
    }
    
    private void initRequestIds() {
        this.frameId = 2975;
        this.pageId = 2038;
    }
    
	public RePurChaseCeDanPage(Context arg2) {
		super(arg2);
	}

	public RePurChaseCeDanPage(Context arg3, AttributeSet arg4) {
		super(arg3, arg4);
	}

	@Override
	public void notifySelectStock(int position) {

	}

	@Override
	public void notifyDialogClick(boolean clickConfirm,int selectPosition) {
		// Nothing is sent when the dialog reports a cancel.
		if (clickConfirm) {
			// Model rows are indexed relative to the loaded window, so the list position is
			// shifted by scrollPos; e.g. position 25 with scrollPos 20 reads model row 5.
			String request = "\r\nreqctrl=5113\r\nctrlcount=2\r\nctrlid_0=2102\r\nctrlvalue_0="
					+ this.model.getValueById(selectPosition-this.model.scrollPos,2102)
					+ "\r\nctrlid_1=2135\r\nctrlvalue_1=" + this.model.getValueById(selectPosition-this.model.scrollPos,2135);
			
			MiddlewareProxy.request(this.frameId, this.pageId,getInstanceId(), request);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The summary uses the window-relative index. buildProductInfo returns null instead of
		// throwing when a lookup fails.
		this.dialogContent = buildProductInfo(position-this.model.scrollPos);
		// Only positions inside [scrollPos, scrollPos+rows) open the dialog; e.g. scrollPos 20 and
		// rows 20 accept positions 20 to 39.
		if(this.model != null&&position>=this.model.scrollPos&&position<this.model.scrollPos+this.model.rows){
			this.confirmMessage = "您是否确认撤消预约购回该产品?";
			showDialog("撤单确认", this.dialogContent, this.confirmMessage, position);
		}
	}

	/**
	 * Returns three lines holding fields 2102, 2103 and 2135 of the given model row, or null when
	 * there is no model or any lookup throws.
	 */
	private String buildProductInfo(int index) {
		try {
			if (this.model != null) {
				String builder =  "1.产品代码:  "
						+ this.model.getValueById(index, 2102) + "\n" + "2.产品名称:  "
						+ this.model.getValueById(index, 2103) + "\n" + "3.合同编号:  "
						+ this.model.getValueById(index, 2135);
				return builder;
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public void handleTipsMessage(StuffTextStruct arg2) {
		// Server tips are shown as a plain message dialog using the tip's caption and content.
		showDialog2(arg2.getCaption(), arg2.getContent());
	}

	@Override
	public void requestHelp(StuffBaseStruct response) {

	}
        
        public void showDialog2(String dialogtitle, String dialogmessage) {
    		post(new ShowMessageDialogTask(this, dialogtitle, dialogmessage));
    	}
        
    	public void showDialog(final String title, final String message, final String subPagemsg, int position) {
    		// Posting defers creation of the dialog to the view's message queue, so it runs on the
    		// UI thread after the current click has been handled.
    		post(new PageConfirmDialogTask(this, title, message, position));
    	}
        
        private void requestCurrentPage() {
            // Asks for 20 rows starting at the first visible row; the start is 0 before the first
            // response.
            requestPage(this.model != null ? this.listview.getFirstVisiblePosition() : 0, 20);
        }
        
        @Override
        public void requestMoreDataIfNeeded() {
            if (this.model != null) {
                int first = this.listview.getFirstVisiblePosition();
                int last = this.listview.getLastVisiblePosition();
                // A new window is fetched when the view scrolls above the loaded window, or past
                // its end once some rows are loaded; e.g. scrollPos 20 with a first visible row of
                // 15 triggers a request.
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
                // The window starts 12 rows above the first visible row, never below 0, and is
                // capped at 20 rows; e.g. first 30 and last 37 give start 18 and count 24+7=31,
                // capped to 20.
                start = Math.max(firstidx - 12, 0);
                count = 24 + (lastidx - firstidx);
                if (count > 20) {
                    count = 20;
                }
            }
            int index = start;
            SortState pageInfo = ((HexinApplication) getContext().getApplicationContext()).getLandscapePage();
            // A landscape sort state whose index is not -1 overrides the computed start.
            if (pageInfo != null && pageInfo.index != -1) {
                index = pageInfo.index;
            }
            return String.format(requestFormat, Integer.valueOf(index), Integer.valueOf(count));
        }
        
        private void requestPage(int startnum, int expectnum) {
            // Negative arguments are clamped: the start goes to 0 and the count to the default of
            // 20.
            if (startnum < 0) {
                startnum = 0;
            }
            if (expectnum < 0) {
                expectnum = 20;
            }
            MiddlewareProxy.request(this.frameId, this.pageId, getInstanceId(), String.format(requestFormat, Integer.valueOf(startnum), Integer.valueOf(expectnum)));
        }

	@Override
	public void request() {
		// Every reload goes through requestCurrentPage, so it keeps the current scroll position.
		requestCurrentPage();
	}

}
