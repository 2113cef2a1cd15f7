/*
 * Shows a date-range query list whose frame and page ids come from the menu item that opened it,
 * with the date picker and query button hidden. parseRuntimeParam chooses the frame, the page and
 * whether today's data has its own page, and copies the ids into the inherited FRAME_ID and
 * PAGE_ID. requestByDate sends a today request when both dates are today and a history request
 * with the two dates appended otherwise. requestMoreDataIfNeeded pages today-only results itself
 * and leaves every other case to the base class.
 */
package com.evtanix.android.weituo.zxqygz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.param.EQParam;

public class zxgzListPage extends WeiTuoQueryComponentBaseDate {
    public static final String BUTTON_REQUEST_1 = "\nctrlid_2=36633\nctrlvalue_2=";
    public static final String BUTTON_REQUEST_2 = "\nctrlid_3=36634\nctrlvalue_3=";
    public static final int HANDLER_LOGIN_FIRST = 4;
    public static final int UPDATE_TABLE_DATA = 3;
    /**
     * Both templates take the start row and count as %s. The history template declares four
     * controls because the two date pairs (36633, 36634) are appended after formatting.
     */
    private static String todayRequest = "reqtype=262144\nctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    private static String historyRequest = "reqtype=262144\nctrlcount=4\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    private int frameId;
    private int pageId;
    private boolean hasTodayPage;

    public zxgzListPage(Context context) {
        super(context);
        this.frameId = -1;
        this.pageId = -1;
        this.hasTodayPage = false;
    }

    public zxgzListPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.frameId = -1;
        this.pageId = -1;
        this.hasTodayPage = false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The query time is set to 0 and the date controls are hidden, so the user cannot change
        // the range on this page.
        this.timeSetView.setQueryTime(0);
        this.timeSetView.setVisibility(View.GONE);
        this.queryButton.setVisibility(View.GONE);
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParam) {
        MenuListViewWeituo.MenuItemData menuItemData;
        // Only value type 5 is read. A menu type other than 3306 or 3307 leaves frameId and pageId
        // at -1, and those values are still copied into FRAME_ID and PAGE_ID.
        if (runtimeParam != null && runtimeParam.getValueType() == 5) {
            menuItemData = (MenuListViewWeituo.MenuItemData) runtimeParam.getValue();
            switch (menuItemData.type) {
                case 3306:
                    this.frameId = 3306;
                    this.pageId = 21790;
                    this.hasTodayPage = true;
                    break;
                case 3307:
                    this.frameId = 3307;
                    this.pageId = 21801;
                    this.hasTodayPage = false;
                    break;
            }
            FRAME_ID = this.frameId;
            PAGE_ID = this.pageId;
        }
    }

    @Override
    public void requestByDate(String str, String str2) {
        // With a today page, a today-only range goes to page 21790 and any other range goes to
        // 21801 with the dates. Without a today page, both kinds of request go to 21801. Each
        // request asks for start 0 and count 20.
        if (this.hasTodayPage) {
            if (isToday(str) && isToday(str2)) {
                StringBuilder sb = new StringBuilder(String.format(todayRequest, 0, 20));
                MiddlewareProxy.request(this.frameId, 21790, getInstanceId(), sb.toString());
                return;
            }
            StringBuilder sb2 = new StringBuilder(String.format(historyRequest, 0, 20));
            sb2.append("\nctrlid_2=36633\nctrlvalue_2=").append(str);
            sb2.append("\nctrlid_3=36634\nctrlvalue_3=").append(str2);
            MiddlewareProxy.request(this.frameId, 21801, getInstanceId(), sb2.toString());
            return;
        }
        if (isToday(str) && isToday(str2)) {
            StringBuilder sb3 = new StringBuilder(String.format(todayRequest, 0, 20));
            MiddlewareProxy.request(this.frameId, 21801, getInstanceId(), sb3.toString());
            return;
        }
        StringBuilder sb4 = new StringBuilder(String.format(historyRequest, 0, 20));
        sb4.append("\nctrlid_2=36633\nctrlvalue_2=").append(str);
        sb4.append("\nctrlid_3=36634\nctrlvalue_3=").append(str2);
        MiddlewareProxy.request(this.frameId, 21801, getInstanceId(), sb4.toString());
    }

    @Override
    public void requestMoreDataIfNeeded() {
        String beginTime = this.timeSetView.getBeginTime();
        String endTime = this.timeSetView.getEndTime();
        if (this.hasTodayPage && isToday(beginTime) && isToday(endTime)) {
            if (getListView() == null || getModel() == null) {
                return;
            }
            int firstVisiblePosition = getListView().getFirstVisiblePosition();
            int lastVisiblePosition = getListView().getLastVisiblePosition();
            int k = getModel().getScrollPos();
            // Requests when the first visible row is above the loaded window, or when the window
            // is non-empty, the last visible row is past its end and still below the total size.
            // The new start is 12 rows above the first visible row, clamped at 0, and the count is
            // the visible span plus 24, at least 20. Example: rows 30 to 40 visible give start 18
            // and count 34.
            if (firstVisiblePosition < k || lastVisiblePosition >= k + getModel().getRows() && getModel().getRows() > 0
                    && lastVisiblePosition < getModel().getTotalSize()) {
                int max = Math.max(firstVisiblePosition - 12, 0);
                int max2 = Math.max((lastVisiblePosition - firstVisiblePosition) + 24, 20);
                StringBuilder sb = new StringBuilder(String.format(todayRequest, max, max2));
                MiddlewareProxy.request(this.FRAME_ID, this.PAGE_ID, getInstanceId(), sb.toString());
            }
            return;
        }
        // Any range that is not today-only, or a list without a today page, uses the base class's
        // paging.
        super.requestMoreDataIfNeeded();
    }
}
