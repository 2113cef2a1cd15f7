/*
 * request and requestByRefresh ask the middleware for a table under frame 2605 and page 1808, with
 * an instance id from QueueManagement, and receive takes the answer. receive only sorts the answer
 * and posts task objects to the UI thread. The static accessors give those task classes
 * parseTable, showAlert, the list and the adapter. parseTable copies nine columns into
 * StockAdapter, which shows eight of them. isInTransaction decides what a row click does: notify
 * the registered listeners, or go to another frame through EQGotoChargeFrameAction. onRemove drops
 * the queue registration and the adapter, after which parseTable and onItemClick do nothing.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.CommonStockListDialogClickListener;
import unnamed.CommonStockListDialogDismissListener;
import unnamed.CommonStockListRefreshTask;
import unnamed.CommonStockListUpdateTask;
import unnamed.StockTableUpdateTask;

/**
 * 通用持仓列表：请求持仓表格，按列显示；交易页中点选一行时通知监听者，其他页面打开该股票的分时页。
 */
public class WeiTuoChicangStockListCommon extends RelativeLayout implements Component, NetWorkClinet,
        AdapterView.OnItemClickListener {

    /**
     * Frame and page ids sent with every list request; request and requestByRefresh use the same
     * pair.
     */
    private static final int FRAME_ID = 2605;
    private static final int PAGE_ID = 1808;
    private static final int TEXTID = 3000;
    /** 前八列依次显示在 result0-result7，2102 只在点选时读取 */
    private static final int[] IDS = {2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124, 2102};
    /**
     * The order must match IDS: CELL_IDS[i] shows column IDS[i], so reordering one array without
     * the other puts values under the wrong cell.
     */
    private static final int[] CELL_IDS = {R.id.result0, R.id.result1, R.id.result2, R.id.result3,
            R.id.result4, R.id.result5, R.id.result6, R.id.result7};

    private ListView stockListView;
    private StockAdapter adapter;
    /**
     * Set by any answer, table or text; once it is true, later text answers other than 3000 are
     * not shown.
     */
    private boolean receiveDataSuccess;
    /**
     * False by default, so a list that is never told otherwise takes the frame-change branch on
     * click.
     */
    private boolean isInTransaction = false;
    /**
     * Created on the first add; it is null while no listener has ever been added, and onItemClick
     * checks for that.
     */
    private ArrayList<ItemClickStockSelectListner> listners;

    /** 供外部任务类弹出提示框 */
    public static void showMessage(WeiTuoChicangStockListCommon list, String caption, String content) {
        list.showAlert(caption, content);
    }

    /** 供外部任务类把表格数据放入列表，返回行数 */
    public static int updateTableData(WeiTuoChicangStockListCommon list, StuffTableStruct table) {
        return list.parseTable(table);
    }

    public static ListView getListView(WeiTuoChicangStockListCommon list) {
        return list.stockListView;
    }

    public static StockAdapter getAdapter(WeiTuoChicangStockListCommon list) {
        return list.adapter;
    }

    public WeiTuoChicangStockListCommon(Context context) {
        super(context);
    }

    public WeiTuoChicangStockListCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isReceiveDataSuccess() {
        return receiveDataSuccess;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stockListView = (ListView) findViewById(R.id.stockcodelist);
        adapter = new StockAdapter();
        if (stockListView != null) {
            stockListView.setAdapter(adapter);
            stockListView.setOnItemClickListener(this);
        }
    }

    private int getInstanceId() {
        // Stays -1 when the queue is full, and the request is then sent with -1.
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        if (stuff instanceof StuffTableStruct) {
            // Table and dialog work is posted so it runs on the view's UI thread; receive itself
            // only sorts the answer.
            post(new StockTableUpdateTask(this, (StuffTableStruct) stuff));
        } else if (stuff instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) stuff;
            // 3000 总是提示系统信息；其他提示只在交易页以外、且尚未收到数据时显示
            if (text.getId() == TEXTID) {
                post(new CommonStockListRefreshTask(this, getResources().getString(R.string.system_info),
                        getResources().getString(R.string.weituo_login_out)));
            } else if (!isInTransaction && !receiveDataSuccess) {
                post(new CommonStockListUpdateTask(this, text.getCaption(), text.getContent()));
            }
        }
        // Set even for a text answer and before the posted tasks run, so a second text answer
        // arriving right after the first is already suppressed.
        receiveDataSuccess = true;
    }

    private int parseTable(StuffTableStruct table) {
        int rowCount = table.getRow();
        // An empty table returns 0 and leaves the old rows; a null adapter means onRemove has
        // already run.
        if (rowCount <= 0 || adapter == null) {
            return 0;
        }
        // Rows by columns in IDS order; for example, 3 rows give a 3×9 grid.
        String[][] values = new String[rowCount][IDS.length];
        int[][] colors = new int[rowCount][IDS.length];
        for (int j = 0; j < IDS.length; j++) {
            String[] data = table.getData(IDS[j]);
            int[] color = table.getDataColor(IDS[j]);
            for (int i = 0; i < rowCount; i++) {
                // A column that is missing, shorter than the row count or holds null gets an empty
                // string; a missing colour becomes -1, which getView passes to
                // HexinUtils.getTransformedColor.
                values[i][j] = data != null && data.length > i && data[i] != null ? data[i] : "";
                colors[i][j] = color != null && color.length > i ? color[i] : -1;
            }
        }
        adapter.setData(values, colors);
        return rowCount;
    }

    private void showAlert(String caption, String content) {
        // The caption gets a trailing colon; the OK button listener and the dismiss listener both
        // hold this list.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setTitle(caption + ":").setMessage(content)
                .setPositiveButton(getResources().getString(R.string.label_ok_key),
                        new CommonStockListDialogClickListener(this)).create();
        alertDialog.setOnDismissListener(new CommonStockListDialogDismissListener(this));
        alertDialog.show();
    }

    @Override
    public void request() {
        // request goes through addRequestToBuffer, while requestByRefresh calls request directly;
        // both call getInstanceId each time.
        MiddlewareProxy.addRequestToBuffer(FRAME_ID, PAGE_ID, getInstanceId(), "");
    }

    public void requestByRefresh() {
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks after onRemove and positions past the rows, such as a footer.
        if (adapter == null || position >= adapter.getCount()) {
            return;
        }
        // Column 0 (id 2103) is taken as the code and column 8 (id 2102) as the name.
        String code = adapter.values[position][0];
        String name = adapter.values[position][8];
        if (isInTransaction) {
            EQBasicStockInfo stockInfo = new EQBasicStockInfo(code, name);
            if (listners != null) {
                // Listeners are called in the order they were added; a listener added twice is
                // notified twice.
                for (ItemClickStockSelectListner l : listners) {
                    l.notifySelectStock(stockInfo);
                }
            }
        } else {
            // Outside a transaction the click goes to frame 2607, with the stock info as a goto
            // parameter of type 21 and page navigation 2607/3037.
            EQGotoChargeFrameAction action = new EQGotoChargeFrameAction(1, 2607, (byte) 1, 0);
            EQTechStockInfo techInfo = new EQTechStockInfo(code, name);
            techInfo.setPageNavi(2607, 3037);
            action.setParam(new EQGotoParam(21, techInfo));
            MiddlewareProxy.executorAction(action);
        }
    }

    public void setInTransaction(boolean isInTransaction) {
        this.isInTransaction = isInTransaction;
    }

    public void addItemClickStockSelectListner(ItemClickStockSelectListner listner) {
        if (listners == null) {
            listners = new ArrayList<ItemClickStockSelectListner>();
        }
        listners.add(listner);
    }

    public void removeItemClickStockSelectListner(ItemClickStockSelectListner listner) {
        if (listners != null) {
            // ArrayList.remove drops only the first equal entry, so a listener added twice needs
            // two removes.
            listners.remove(listner);
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // 菜单 6813 刷新持仓
        if (param != null && param.getValueType() == 30
                && ((EQMenuEventInfo) param.getValue()).getMenuId() == 6813) {
            requestByRefresh();
        }
    }

    @Override
    public void onRemove() {
        QueueManagement.remove(this);
        // With the adapter null, later parseTable and onItemClick calls return early.
        adapter = null;
        if (stockListView != null) {
            stockListView.setAdapter(null);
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

    @Override
    public int OnNotifyProcess(String notification) {
        return 0;
    }

    /**
     * 监听列表中点选的股票
     */
    public interface ItemClickStockSelectListner {
        void notifySelectStock(EQBasicStockInfo stockInfo);
    }

    public class StockAdapter extends BaseAdapter {
        /**
         * Empty arrays rather than null, so getCount is 0 before the first table.
         */
        private String[][] values = new String[0][];
        private int[][] colors = new int[0][];

        void setData(String[][] values, int[][] colors) {
            this.values = values;
            this.colors = colors;
        }

        @Override
        public int getCount() {
            return values.length;
        }

        @Override
        public Object getItem(int position) {
            return position < values.length ? values[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Rows are inflated without a parent; a recycled convertView has every shown cell
                // rewritten, so no old text remains.
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_chicang_stock_list_item, null);
            }
            // Only the eight shown cells are written; a cell id missing from the row layout is
            // skipped.
            for (int i = 0; i < CELL_IDS.length; i++) {
                TextView cell = (TextView) view.findViewById(CELL_IDS[i]);
                if (cell != null) {
                    cell.setText(values[position][i]);
                    cell.setTextColor(HexinUtils.getTransformedColor(colors[position][i], getContext()));
                }
            }
            return view;
        }
    }
}
