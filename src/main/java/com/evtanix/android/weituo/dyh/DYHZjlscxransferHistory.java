/*
 * Queries frame 2910 for list rows between startDate and endDate, choosing page 20019 or 20020
 * from the dates. Dates arrive through setDate and reply data through setData, both from the
 * TransferDataCallback interface, while notifyRequest empties the list. request() refreshes pageId
 * and then defers to the base query; requestMoreDataIfNeeded asks again with a window around the
 * visible rows once scrolling leaves the loaded range.
 */
package com.evtanix.android.weituo.dyh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AdapterView;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.SortState;
import com.evtanix.util.EQUtils;

public class DYHZjlscxransferHistory extends WeiTuoQueryComponentBase
        implements AdapterView.OnItemClickListener, DYHInternalTransferContainer.TransferDataCallback {

    /**
     * Stays empty until setDate; an empty date makes getPageId return 20019.
     */
    private String startDate = "";

    private String endDate = "";

    public DYHZjlscxransferHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DYHZjlscxransferHistory(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // 2910 is the frame that both request() and requestMoreDataIfNeeded() query.
        frameId = 2910;
    }

    @Override
    public void request() {
        // pageId is refreshed on each call, so dates changed through setDate since the last query
        // pick the matching page.
        pageId = getPageId();
        super.request();
    }

    /**
     * Example: both dates empty, or both equal to today's string, give 20019; a range where either
     * date is another day gives 20020.
     */
    @Override
    public int getPageId() {
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate) || (isToday(startDate) && isToday(endDate))) {
            return 20019;
        }
        return 20020;
    }

    private boolean isToday(String date) {
        // An exact string compare, so dates must use the same format as
        // EQUtils.getDateToString().
        return date.equals(EQUtils.getDateToString());
    }

    /**
     * Only stores the dates; nothing is sent until the next request().
     */
    @Override
    public void setDate(String beginDate, String endDate) {
        startDate = beginDate;
        this.endDate = endDate;
    }

    /**
     * Hands the struct to the base receive as if it had come straight from the network.
     */
    @Override
    public void setData(StuffBaseStruct data) {
        super.receive(data);
    }

    @Override
    public void notifyRequest() {
        simpleListAdapter.clearDataModel(); // 清空历史数据
        simpleListAdapter.notifyDataSetChanged();
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.weituo_no_new_data);
    }

    /**
     * First-page body: controls 36722 and 36723, which getRequestText1 fills with its start row
     * and row count, are fixed at 0 and 20 here, and 36717 is fixed at 0.
     */
    @Override
    public String getRequestText() {
        StringBuilder sb = new StringBuilder();
        sb.append("ctrlcount=5");
        sb.append("\r\nctrlid_0=").append(3619);
        sb.append("\r\nctrlvalue_0=").append(startDate);
        sb.append("\r\nctrlid_1=").append(3620);
        sb.append("\r\nctrlvalue_1=").append(endDate);
        sb.append("\r\nctrlid_2=").append(36717);
        sb.append("\r\nctrlvalue_2=0");
        sb.append("\r\nctrlid_3=").append(36722);
        sb.append("\r\nctrlvalue_3=0");
        sb.append("\r\nctrlid_4=").append(36723);
        sb.append("\r\nctrlvalue_4=20");
        return sb.toString();
    }

    /**
     * Records the first visible row in a SortState and stores it in HexinApplication only when the
     * list holds rows.
     */
    @Override
    public void savePageState() {
        SortState ss = new SortState();
        ss.index = listview.getFirstVisiblePosition();
        if (listview.getCount() > 0) {
            HexinApplication app = (HexinApplication) getContext().getApplicationContext();
            app.setLandscapePage(ss);
        }
    }

    /**
     * Example with rows loaded, first visible 30, last visible 40 and 11 child views: preAmount 12
     * is cut to 20 - 11 = 9, start = max(30 - 9, 0) = 21 and amount = min(40 - 30 + 24, 20) = 20;
     * with no model or no rows it asks from row 0 for 20 rows, and control 36732 = 1 is added only
     * in this body.
     */
    private String getRequestText1() {
        int start = 0;// 开始的条数
        int amount = 20;// 条数
        if (model != null && model.rows > 0) {
            int visibleFirst = listview.getFirstVisiblePosition();
            int visibleLast = listview.getLastVisiblePosition();
            int preAmount = 12;
            if (listview.getChildCount() + preAmount > 20) {
                preAmount = 20 - listview.getChildCount();
            }
            start = Math.max(visibleFirst - preAmount, 0);
            amount = Math.min(visibleLast - visibleFirst + 24, 20);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ctrlcount=6");
        sb.append("\r\nctrlid_0=").append(3619);
        sb.append("\r\nctrlvalue_0=").append(startDate);
        sb.append("\r\nctrlid_1=").append(3620);
        sb.append("\r\nctrlvalue_1=").append(endDate);
        sb.append("\r\nctrlid_2=").append(36717);
        sb.append("\r\nctrlvalue_2=0");
        sb.append("\r\nctrlid_3=").append(36722);
        sb.append("\r\nctrlvalue_3=").append(start);
        sb.append("\r\nctrlid_4=").append(36723);
        sb.append("\r\nctrlvalue_4=").append(amount);
        sb.append("\r\nctrlid_5=").append(36732);
        sb.append("\r\nctrlvalue_5=").append(1);
        return sb.toString();
    }

    @Override
    public void requestMoreDataIfNeeded() {
        if (model != null) {
            int visibleFirst = listview.getFirstVisiblePosition();
            int visibleLast = listview.getLastVisiblePosition();
            int index = this.model.scrollPos;
            // Example with scrollPos 20 and rows 20: visible 15 to 25 triggers since 15 < 20,
            // visible 25 to 40 triggers since 40 >= 40, and visible 22 to 35 does not; && binds
            // tighter than ||, so rows > 0 guards only the second test.
            if (visibleFirst < index || visibleLast >= index + this.model.rows && this.model.rows > 0) {
                // if需要更新数据
                MiddlewareProxy.request(2910, getPageId(), getInstanceId(), getRequestText1());
            }
        }
    }

}
