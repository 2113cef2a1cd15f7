/*
 * Shows a stock's real-time quote table. The stock is set directly or through parseRuntimeParam,
 * and its market fixes componentType. request sends one buffered request for the page that type
 * maps to, and receive turns the table reply into a HangQingTableData shown on the main thread.
 * The child views exist only after onFinishInflate, so tableView stays null when the component is
 * built in code. requestPageId holds the page last requested, so onRequestRemove withdraws that
 * page even if the type has changed since.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.curve.LandCurveUtils;
import com.evtanix.android.component.fenshitab.interfaces.TabNetWorkClient;
import com.evtanix.android.component.fenshitab.view.HangQingInfoTableView;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.HangQingTableData;

/**
 * 分时盘口行情：股票的实时行情表格，显示在分时头部（竖屏）和K线（横屏）的盘口弹窗中。
 * 弹窗中的组件由宿主手动调用生命周期：setmStockInfo、onForeground、request，关闭时onRequestRemove、onRemove。
 */
public class PanKouHangQingComponent extends LinearLayout implements Component, NetWorkClinet, TabNetWorkClient {

    public static final String TAG = "PanKouHangQingComponent";

    /** HangQingInfoTableView 的显示类型：竖屏分时弹窗 */
    private static final int TABLE_VIEW_PANEL_POP = 1;
    /** HangQingInfoTableView 的显示类型：横屏分时弹窗 */
    private static final int TABLE_VIEW_PANEL_LAND_POP = 2;

    /**
     * 布局属性中配置的盘口类型，0为未配置；有股票时按市场取盘口类型
     */
    private int defaultType;
    /**
     * Type used for both the request page and the table data; it starts at defaultType and then
     * follows the stock's market once setmStockInfo runs.
     */
    private int componentType;
    private EQBasicStockInfo mStockInfo;
    private HangQingInfoTableView tableView;
    private HangQingTableData tableData;
    /**
     * Is -1 while no request is registered; request sets it and onRequestRemove resets it, so a
     * second removal does nothing.
     */
    private int requestPageId = -1;

    public PanKouHangQingComponent(Context context) {
        super(context);
    }

    public PanKouHangQingComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PanKouHangQing);
        // Index 0 is the only attribute read; without it defaultType and componentType stay 0,
        // which getRequestPageId maps to 1269.
        if (a.hasValue(0)) {
            defaultType = a.getInteger(0, 1);
            componentType = defaultType;
        }
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        int lineHeight = (int) getResources().getDimension(R.dimen.dip1);
        // The hosts colour the top line (landscape popup) and the divide line (portrait popup).
        View topLine = new View(getContext());
        topLine.setId(R.id.fenshi_pop_line);
        addView(topLine, new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight));

        tableView = new HangQingInfoTableView(getContext());
        // Orientation is checked once, at inflate time, so the table keeps its portrait or
        // landscape setup until the component is inflated again.
        if (HexinUtils.isLandscape()) {
            tableView.setType(TABLE_VIEW_PANEL_LAND_POP);
            tableView.initLandPop();
        } else {
            tableView.setType(TABLE_VIEW_PANEL_POP);
            tableView.initPop();
        }
        int padding = (int) getResources().getDimension(R.dimen.dip12);
        tableView.setPadding(padding, padding, padding, padding);
        addView(tableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View divideLine = new View(getContext());
        divideLine.setId(R.id.divide_line);
        addView(divideLine, new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight));
    }

    public void setmStockInfo(EQBasicStockInfo stockInfo) {
        mStockInfo = stockInfo;
        // The pankou type follows the stock's market; without a market the layout type stays.
        if (stockInfo != null && stockInfo.isMarketIdValiable()) {
            // A market string that is not an integer falls back to the layout type, the same as a
            // stock with no valid market.
            try {
                componentType = LandCurveUtils.getPanKouTypeByMarket(Integer.parseInt(stockInfo.mMarket));
            } catch (NumberFormatException e) {
                componentType = defaultType;
            }
        } else {
            componentType = defaultType;
        }
    }

    /**
     * 盘口类型对应的请求页面，与分时头部的请求页面相同；其余类型取个股的页面
     */
    private int getRequestPageId() {
        // Example: type 3 gives page 1248, while the unset type 0 and any unlisted type, such as
        // 5, give 1269.
        switch (componentType) {
            case 3:
                return 1248;
            case 4:
                return 1253;
            case 6:
                return 4003;
            case 7:
                return 1402;
            case 8:
                return 1236;
            default:
                return 1269;
        }
    }

    private int getInstanceId() {
        int id = -1;
        try {
            // When the queue is full the error is only printed and -1 is returned; callers still
            // send or remove with that id.
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void request() {
        // Without a non-empty stock code nothing is sent, and requestPageId keeps its previous
        // value.
        if (mStockInfo != null && mStockInfo.mStockCode != null && !"".equals(mStockInfo.mStockCode)) {
            // Example: code 600000 with market 17 gives "\r\nstockcode=600000\r\nmarketcode=17";
            // the market line is left out when the market id is not valid.
            String requestTxt = "\r\nstockcode=" + mStockInfo.mStockCode;
            if (mStockInfo.isMarketIdValiable()) {
                requestTxt += "\r\nmarketcode=" + mStockInfo.mMarket;
            }
            requestPageId = getRequestPageId();
            MiddlewareProxy.addRequestToBuffer(MiddlewareProxy.getCurrentPageId(), requestPageId, getInstanceId(), requestTxt);
        }
    }

    @Override
    public void onRequestRemove() {
        if (requestPageId != -1) {
            // Unlike the page id, the frame id is read again here rather than stored at request
            // time.
            MiddlewareProxy.removeRequestStruct(MiddlewareProxy.getCurrentPageId(), requestPageId, getInstanceId());
            requestPageId = -1;
        }
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        // Only table replies are used; a reply whose head ids and labels differ in length is
        // dropped and the shown data stays.
        if (!(struct instanceof StuffTableStruct)) {
            return;
        }
        StuffTableStruct table = (StuffTableStruct) struct;
        int[] ids = table.getTableHeadId();
        String[] labels = table.getTableHead();
        if (ids == null || labels == null || ids.length != labels.length) {
            return;
        }
        // The table is built on the calling thread with the type in force now; only the hand-over
        // to tableData and the view is posted to the main thread, where both are touched.
        final HangQingTableData data = new HangQingTableData(componentType, ids, labels);
        for (int i = 0; i < ids.length; i++) {
            data.setValue(i, table.getData(ids[i]), table.getDataColor(ids[i]));
        }
        post(new Runnable() {
            @Override
            public void run() {
                tableData = data;
                if (tableView != null) {
                    tableView.setData(data);
                    // The row count may change with the stock, so the table is measured again.
                    tableView.requestLayout();
                }
            }
        });
    }

    /**
     * 清空数据并重绘，新数据到达前显示"--"
     */
    public void clearDataAndRefresh() {
        // Both checks are needed: tableData is null until the first reply, and tableView is null
        // unless the component was inflated.
        if (tableData != null) {
            tableData.clear();
        }
        if (tableView != null) {
            tableView.clearData();
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        // Leaving the foreground withdraws the request; request must be called again to get more
        // data.
        onRequestRemove();
    }

    @Override
    public void onRemove() {
        QueueManagement.remove(this);
    }

    @Override
    public void onActivity() {
        clearDataAndRefresh();
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Any other parameter leaves the current stock and type as they are; a stock goes through
        // setmStockInfo so the type follows its market.
        if (param != null && param.getValue() instanceof EQBasicStockInfo) {
            setmStockInfo((EQBasicStockInfo) param.getValue());
        }
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
