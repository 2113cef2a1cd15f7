package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalysisListAdapter;
import unnamed.SegmentInfo;
import unnamed.SegmentItem;

/**
 * Level2 成交明细列表的公共部分：一个可上下拉翻页的列表，20 条一页。
 * Subclasses find their list in initView, create their requester in initData and ask for a page in
 * onPullDownToRefresh / onPullUpToRefresh. A request that gets no answer within 20 s (message 1 or
 * 2 on the handler) ends the refresh.
 */
public abstract class AbsLevel2TradeDetailComponent extends LinearLayout implements Component,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /** Rows per page, the rowcount every request sends. */
    protected static final int PAGE_ROWS = 20;
    /** Total number of rows of all pages, when the server sends it. */
    private static final int DATA_ID_TOTAL = 34056;

    public PullToRefreshListView refreshListView;
    public ListView listView;
    public AnalysisListAdapter adapter;
    protected EQBasicStockInfo stockInfo;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1: the per-trade request, 2: the trade detail request got no answer in time.
            if (msg.what == 1 || msg.what == 2) {
                stopLoading();
            }
        }
    };

    public AbsLevel2TradeDetailComponent(Context context) {
        super(context);
    }

    public AbsLevel2TradeDetailComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    /** The panel at index pos of the page became visible. */
    protected abstract void onPanelSwitched(int pos);

    /** CBAS name of this list. */
    protected abstract String getCbasId();

    /** The page the current request asks for, counted from 1. */
    protected abstract int getRequestPage();

    /** True while the list shows its refresh indicator, that is while a request is out. */
    public boolean isLoading() {
        return refreshListView != null && refreshListView.isRefreshing();
    }

    /** Ends the refresh indicator and the timeout of the request. */
    public void stopLoading() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    /** Shows the refresh indicator in the current mode, which asks for the page through the pull callbacks. */
    public void startRequest() {
        if (refreshListView != null && !refreshListView.isRefreshing()) {
            refreshListView.setRefreshing();
        }
    }

    /** Empties the list. */
    public void resetListData() {
        if (adapter != null) {
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the rows of a table answer. fieldIds holds the ids of time, price, volume and trade
     * count, and optionally of the end time (else the time is the end time).
     */
    public SegmentInfo parseTableData(StuffBaseStruct data, int[] fieldIds) {
        if (!(data instanceof StuffTableStruct) || fieldIds == null || fieldIds.length < 4) {
            return null;
        }
        StuffTableStruct table = (StuffTableStruct) data;
        int rows = table.getRow();
        String[] times = table.getData(fieldIds[0]);
        String[] prices = table.getData(fieldIds[1]);
        int[] priceColors = table.getDataColor(fieldIds[1]);
        String[] volumes = table.getData(fieldIds[2]);
        int[] volumeColors = table.getDataColor(fieldIds[2]);
        String[] counts = table.getData(fieldIds[3]);
        String[] endTimes = fieldIds.length > 4 ? table.getData(fieldIds[4]) : times;
        List<SegmentItem> items = new ArrayList<SegmentItem>();
        for (int i = 0; i < rows; i++) {
            SegmentItem item = new SegmentItem();
            item.setName(valueAt(times, i));
            item.setPrice(valueAt(prices, i));
            item.setPriceColor(colorAt(priceColors, i));
            item.setVolume(valueAt(volumes, i));
            item.setChange(valueAt(volumes, i));
            item.setChangeColor(colorAt(volumeColors, i));
            item.setBishu(valueAt(counts, i));
            item.setSerialNumber(valueAt(counts, i));
            item.setEndTime(valueAt(endTimes, i));
            items.add(item);
        }
        int page = getRequestPage();
        int total = (page - 1) * PAGE_ROWS + rows;
        if ((table.getDataType(DATA_ID_TOTAL) & 0x7000) == 0x2000) {
            Object obj = table.getExtData(DATA_ID_TOTAL);
            if (obj instanceof Integer) {
                total = (Integer) obj;
            }
        }
        SegmentInfo info = new SegmentInfo();
        info.setStart(page);
        info.setEnd(total);
        info.setItems(items);
        return info;
    }

    private static String valueAt(String[] values, int i) {
        return values != null && i < values.length && values[i] != null ? values[i] : "--";
    }

    private static int colorAt(int[] colors, int i) {
        return colors != null && i < colors.length ? colors[i] : -1;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        stopLoading();
    }

    @Override
    public void onRemove() {
        handler.removeCallbacksAndMessages(null);
        resetListData();
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /** Only a stock (value type 1) is taken; another stock empties the list. */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValueType() == 1 && param.getValue() instanceof EQBasicStockInfo) {
            EQBasicStockInfo info = (EQBasicStockInfo) param.getValue();
            if (stockInfo == null || !TextUtils.equals(stockInfo.mStockCode, info.mStockCode)) {
                resetListData();
            }
            stockInfo = info;
        }
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
