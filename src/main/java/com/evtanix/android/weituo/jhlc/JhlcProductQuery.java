/*
 * Shows a date-range query table for a frame chosen at runtime, sending start and end dates
 * together with a start row and a row count. onFinishInflate reads the time-select switch.
 * parseRuntimeParam then picks the frame and page ids, adjusts the date picker, and copies both
 * ids into FRAME_ID and PAGE_ID. requestByDate and requestMoreDataIfNeeded both send empty dates
 * when the whole range is today.
 */
package com.evtanix.android.weituo.jhlc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;

import com.evtanix.android.ui.TitleBarStruct;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.app.event.param.EQParam;
import unnamed.TitleBarViewFactory;

public class JhlcProductQuery
extends WeiTuoQueryComponentBaseDate
{
    /**
     * Both stay -1 until parseRuntimeParam matches a known id.
     */
    private int queryFrameId = -1;
    private int queryPageId = -1;
    /**
     * Set in onFinishInflate; when it is true, frame 3021 keeps the date picker and query button
     * visible.
     */
    private boolean timeSelectEnabled = false;

    /**
     * Dates go in 2922 and 2923, the start row in 36694 and the count in 36695, all on top of
     * ctrlId.
     */
    private String buildPagedRequest(String string2, String string3, int n2, int n3) {
        RequestParam requestParam = RequestParamFactory.create(ParamEnum.Reqctrl, this.ctrlId);
        requestParam.putCtrl(2922, string2);
        requestParam.putCtrl(2923, string3);
        requestParam.putCtrl(36694, "" + n2);
        requestParam.putCtrl(36695, "" + n3);
        return requestParam.build();
    }

    @Override
    public String buildRequestParams(String string2, String string3) {
        RequestParam requestParam = RequestParamFactory.create(ParamEnum.Reqctrl, this.ctrlId);
        requestParam.putCtrl(2922, string2);
        requestParam.putCtrl(2923, string3);
        requestParam.putCtrl(36694, "0");
        requestParam.putCtrl(36695, "20");
        return requestParam.build();
    }

    @Override
    public String getNoDataTipStr() {
        return this.getResources().getString(2131167550);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pageViewConfig = null;
        String string2;
        switch (this.queryFrameId) {
            case 3016: {
                string2 = this.getResources().getString(2131166913);
                break;
            }
            case 3017: {
                string2 = this.getResources().getString(2131166886);
                break;
            }
            case 3021: {
                string2 = this.getResources().getString(2131166900);
                break;
            }
            case 3048: {
                string2 = this.getResources().getString(2131166914);
                break;
            }
            case 3077: {
                string2 = this.getResources().getString(2131166879);
                break;
            }
            default: {
                string2 = null;
                break;
            }
        }
        if (string2 != null && !"".equals(string2)) {
            pageViewConfig = new TitleBarStruct();
            pageViewConfig.setMiddleView(TitleBarViewFactory.createTextView(this.getContext(), string2));
        }
        return pageViewConfig;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int n2 = MiddlewareProxy.getFunctionManager().getFunctionValue("contract_query_time_select", 0);
        // The switch is inverted: a value of 0, which is also the default, enables time selection
        // and any other value disables it.
        boolean bl2 = n2 == 0;
        this.timeSelectEnabled = bl2;
    }

    @Override
    public void requestByDate(String string2, String string3) {
        if (this.isToday(string2) && this.isToday(string3)) {
            MiddlewareProxy.request(FRAME_ID, this.queryPageId, this.getInstanceId(), this.buildRequestParams("", ""));
            return;
        }
        MiddlewareProxy.request(FRAME_ID, this.queryPageId, this.getInstanceId(), this.buildRequestParams(string2, string3));
    }

    @Override
    public void requestMoreDataIfNeeded() {
        if (this.model != null) {
            int n2 = this.listview.getFirstVisiblePosition();
            int n3 = this.listview.getLastVisiblePosition();
            int n4 = this.model.scrollPos;
            // Same window test and sizing as in JhlcProductCheDan. n4 is reused as the start row
            // and n2 as the count, capped at 20 unless more are needed to reach the last visible row.
            if (n2 < n4 || n3 >= this.model.rows + n4 && this.model.rows > 0) {
                n4 = Math.max(n2 - 12, 0);
                // Example: first visible row 30, last 40, loaded window starting at 0 with 20
                // rows. The start becomes max(18, 0) = 18, and the count max(min(34, 20), 40 - 18
                // + 1) = max(20, 23) = 23.
                n2 = Math.max(Math.min(24 + (n3 - n2), 20), n3 - n4 + 1);
                String string2 = this.timeSetView.getBeginTime();
                String string3 = this.timeSetView.getEndTime();
                // When paging, today's dates are sent empty, as in requestByDate.
                if (this.isToday(string2) && this.isToday(string3)) {
                    string2 = "";
                    string3 = "";
                }
                MiddlewareProxy.request(this.queryFrameId, this.queryPageId, this.getInstanceId(), this.buildPagedRequest(string2, string3, n4, n2));
            }
        }
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParam) {
        // The menu list passes its item, the collective-products first page the bare frame id.
        // Unknown ids keep the current frame and page, and still copy them to FRAME_ID and PAGE_ID.
        if (runtimeParam == null) return;
        if (runtimeParam.getValueType() != 5) return;
        Object value = runtimeParam.getValue();
        int n2 = value instanceof Integer ? (Integer) value : ((MenuListViewWeituo.MenuItemData) value).type;
        // Frame 3048 always hides the date picker and query button, and 3021 hides them only when
        // time selection is off. 3017 sets its range from 1 to today instead of calling
        // setQueryTime.
        switch (n2) {
            default: {
                break;
            }
            case 3077: {
                this.queryFrameId = 3077;
                this.queryPageId = 20286;
                break;
            }
            case 3048: {
                this.queryFrameId = 3048;
                this.queryPageId = 20272;
                this.timeSetView.setVisibility(View.GONE);
                this.queryButton.setVisibility(View.GONE);
                break;
            }
            case 3021: {
                this.queryFrameId = 3021;
                this.queryPageId = 20223;
                if (this.timeSelectEnabled) break;
                this.timeSetView.setVisibility(View.GONE);
                this.queryButton.setVisibility(View.GONE);
                break;
            }
            case 3017: {
                this.timeSetView.setQueryTimeFrom1ToToday();
                this.queryFrameId = 3017;
                this.queryPageId = 20216;
                break;
            }
            case 3016: {
                this.queryFrameId = 3016;
                this.queryPageId = 20215;
            }
        }
        // After the switch, frames 3021, 3016 and 3048 reset the picker with setQueryTime(0).
        if (n2 == 3021) {
            this.timeSetView.setQueryTime(0);
        }
        if (n2 == 3016) {
            this.timeSetView.setQueryTime(0);
        }
        if (n2 == 3048) {
            this.timeSetView.setQueryTime(0);
        }
        FRAME_ID = this.queryFrameId;
        PAGE_ID = this.queryPageId;
    }

    public JhlcProductQuery(Context context) {
        super(context);
    }

    public JhlcProductQuery(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
