/*
 * Shows the detail of one held stock. parseRuntimeParam stores the StockListModel. onForeground
 * fills in the name and code, and passes the model's dryk through ResultCallback, so
 * ChiCangYkRefresher updates the today-profit text on the UI thread. A reply's ex_data goes to
 * parseSuccessExData, which empties the list at once and starts LoadTask on a new thread; LoadTask
 * gathers the table_data rows and posts AddItemsRunnable back to the view. The static accessors
 * give those helper classes the private list, adapter and profit view. onFinishInflate must run
 * before onForeground or parseSuccessExData, because both use the views and the adapter it
 * creates.
 */
package com.evtanix.android.weituo.ykfx;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plugininterface.ChiCangYingKuiResult;
import com.evtanix.plugininterface.StockListModel;
import unnamed.AddItemsRunnable;
import unnamed.ChiCangYkRefresher;
import unnamed.YkMingXiDetailClickListener;
import unnamed.PositionProfitCalculator;
import unnamed.YKChiCangRefreshClickListener;
import unnamed.TitleBarViewFactory;

/**
 * 持仓盈亏明细(frame 2153)：持仓列表点"明细"带来的一只股票(EQParam 52，StockListModel)，显示名称代码、
 * 今日盈亏(持仓列表已算出的 dryk，负数蓝色，其它红色)，回包 ex_data 的 table_data 各行在后台
 * (LoadTask)收集后加入列表；"详情"打开该股行情(2205，同持仓列表的看行情)。
 * 请求是 2153/1101(刷新按钮所发)，但盈亏分析各页的请求文本只写出了清仓、对账单等其它查询的
 * Host，本页查询的 Host 在代码中没有写出，所以请求文本为空，request() 不发送。
 */
public class YKChiCangMingXi extends YKBasePage {

    /**
     * Stays null until a matching runtime parameter arrives; while it is null, onForeground leaves
     * name, code and profit unchanged and gotoStockPage does nothing.
     */
    private StockListModel stockModel;
    private TextView nameView;
    private TextView codeView;
    private TextView todayProfitView;
    private ListView listView;
    /**
     * Backing store of RowAdapter. It is final so the adapter and getDataList always share one
     * instance; it is only cleared and refilled, never replaced.
     */
    private final ArrayList<JSONObject> dataList = new ArrayList<JSONObject>();
    private RowAdapter adapter;

    public YKChiCangMingXi(Context context) {
        super(context);
    }

    public YKChiCangMingXi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.stock_name);
        codeView = (TextView) findViewById(R.id.stock_code);
        todayProfitView = (TextView) findViewById(R.id.today_profit);
        listView = (ListView) findViewById(R.id.list_weituo);
        adapter = new RowAdapter();
        listView.setAdapter(adapter);
        View detailView = findViewById(R.id.detail);
        if (detailView != null) {
            detailView.setOnClickListener(new YkMingXiDetailClickListener(this));
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // A parameter of any other type or value leaves the earlier stockModel in place, so a
        // mismatched parameter does not blank the page.
        if (param != null && param.getValueType() == 52 && param.getValue() instanceof StockListModel) {
            stockModel = (StockListModel) param.getValue();
        }
    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_background_color));
        nameView.setTextColor(mTextDarkColor);
        codeView.setTextColor(mTextLightColor);
        if (stockModel != null) {
            nameView.setText(stockModel.stockname);
            codeView.setText(stockModel.stockCode);
        }
        // The profit is built locally from dryk, not requested. It goes through the same callback
        // path, so the view is only touched from a posted runnable; a null dryk leaves the old
        // text.
        if (stockModel != null && stockModel.dryk != null) {
            new ResultCallback(this).onResult(new ChiCangYingKuiResult(0,
                    PositionProfitCalculator.toDouble(stockModel.dryk), 0, true));
        }
    }

    @Override
    public void request() {
        String requestText = getRequestText();
        if (requestText != null) {
            MiddlewareProxy.request(2153, 1101, getIntanceId(), requestText);
        }
    }

    /**
     * 本页查询的 Host 没有写出，见类注释
     */
    private String getRequestText() {
        return null;
    }

    @Override
    public boolean isDataNeedUnPress() {
        return true;
    }

    @Override
    public void parseSuccessExData(JSONObject exData) {
        // Clearing and notifying before the background parse makes old rows disappear at once;
        // rows come back only when the posted runnable adds them.
        dataList.clear();
        adapter.notifyDataSetChanged();
        new Thread(new LoadTask(this, exData)).start();
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct struct = new TitleBarStruct();
        View refreshView = TitleBarViewFactory.createIconView(getContext(), R.drawable.refresh);
        struct.setRightView(refreshView);
        refreshView.setOnClickListener(new YKChiCangRefreshClickListener(this));
        return struct;
    }

    private void gotoStockPage() {
        if (stockModel != null && stockModel.stockCode != null) {
            // Nothing opens without a stock code; otherwise the quote page is pushed straight onto
            // the stack with the stock's name and code in an EQBasicStockInfo.
            EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, 2205, (byte) 1, null);
            action.setAddToStackDirect(true);
            EQGotoParam param = new EQGotoParam(1, new EQBasicStockInfo(stockModel.stockname, stockModel.stockCode));
            param.setUsedForAll();
            action.setParam(param);
            MiddlewareProxy.executorAction(action);
        }
    }

    /**
     * getRequestText delegates to the private instance method, which returns null.
     */
    public static String getRequestText(YKChiCangMingXi page) {
        return page.getRequestText();
    }

    public static void handleDetailClick(YKChiCangMingXi page) {
        page.gotoStockPage();
    }

    public static ArrayList<JSONObject> getDataList(YKChiCangMingXi page) {
        return page.dataList;
    }

    public static void notifyDataChanged(YKChiCangMingXi page) {
        page.adapter.notifyDataSetChanged();
    }

    public static TextView getTodayProfitView(YKChiCangMingXi page) {
        return page.todayProfitView;
    }

    /**
     * 在后台收集回包 table_data 的各行，再回到界面线程加入列表
     */
    public static class LoadTask implements Runnable {
        public final YKChiCangMingXi owner;
        private final JSONObject exData;

        public LoadTask(YKChiCangMingXi owner, JSONObject exData) {
            this.owner = owner;
            this.exData = exData;
        }

        @Override
        public void run() {
            ArrayList<JSONObject> tmpList = new ArrayList<JSONObject>();
            // A null exData or a missing table_data still posts an empty list, so the page ends
            // empty rather than keeping stale rows.
            JSONArray array = exData == null ? null : exData.optJSONArray("table_data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject skips entries that are not objects, e.g. table_data [ {...},
                    // 5, {...} ] yields two rows.
                    JSONObject row = array.optJSONObject(i);
                    if (row != null) {
                        tmpList.add(row);
                    }
                }
            }
            // View.post runs the add on the UI thread, the only thread that may change the
            // adapter's data.
            owner.post(new AddItemsRunnable(this, tmpList));
        }
    }

    /**
     * 收到今日盈亏的计算结果后在界面线程刷新今日盈亏
     */
    public static class ResultCallback {
        public final YKChiCangMingXi owner;

        public ResultCallback(YKChiCangMingXi owner) {
            this.owner = owner;
        }

        public void onResult(ChiCangYingKuiResult result) {
            // The result is dropped unless its result flag is true and the profit view exists,
            // that is, unless the page has been inflated.
            if (result != null && result.result && owner.todayProfitView != null) {
                owner.post(new ChiCangYkRefresher(this, result));
            }
        }
    }

    class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable key, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is a TextView; otherwise a new one is made.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            StringBuilder text = new StringBuilder();
            JSONObject row = dataList.get(position);
            // The values are joined with two spaces in the object's key iteration order, e.g.
            // {"a":"1","b":"2"} shows as 1  2 if a comes first; the key names are not shown.
            Iterator<?> keys = row.keys();
            while (keys.hasNext()) {
                if (text.length() > 0) {
                    text.append("  ");
                }
                text.append(row.optString(String.valueOf(keys.next())));
            }
            view.setText(text.toString());
            view.setTextColor(mTextDarkColor);
            view.setBackgroundResource(mListItemBgRes);
            return view;
        }
    }
}
