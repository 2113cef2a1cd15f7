/*
 * Lists up to 40 stocks of a sector, with name, price and change, from a table request sent
 * through the middleware. request builds the request text from the runtime param's stock code and
 * the shared sort order. receive copies the reply's columns into a StockTableModel and posts it to
 * the UI as a runnable; an empty reply posts a clearing runnable instead. TableAdapter draws rows
 * from that model, and a tap stores the tapped position in the application before opening the
 * stock's page. The sort order is static, so all instances share it.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQHQStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.BankuaiGgClearRunnable;
import unnamed.BankuaiItemRunnable;
import unnamed.SortState;

/**
 * 板块个股表: the stocks of one sector (the stock of the runtime param), sorted by change, rising
 * first (sort id 0, 领涨股) or falling first (1, 领跌股); the same request as the sector header
 * (frame 2221, page 1243) with the sort added. A tap opens the stock, and the row is
 * remembered so the list comes back to it.
 */
public class HangQingBankuaiGGTable extends ListView implements Component, NetWorkClinet,
        AdapterView.OnItemClickListener {

    private static final int FRAME_ID = 2221;
    private static final int PAGE_ID = 1243;
    /** name, price, change, code, market */
    private static final int[] IDS = { 0x0037, 0x000A, 0x8802, 0x0004, 0x8622 };

    /**
     * Static: a sort chosen in one table applies to every instance and outlives a recreated view;
     * 0 is the starting value.
     */
    private static int currentSortId = 0;

    /**
     * Set by parseRuntimeParam; while it is null, requestRows sends nothing.
     */
    private EQBasicStockInfo stockInfo;
    private TableAdapter tableAdapter;
    /**
     * Hidden at first; setHeaderVisibility shows it and setTotalCount writes the stock count into
     * it.
     */
    private TextView header;

    public HangQingBankuaiGGTable(Context context) {
        super(context);
    }

    public HangQingBankuaiGGTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = new TextView(getContext());
        header.setTextColor(ThemeManager.getColor(getContext(), R.color.label_szjs_color));
        header.setVisibility(View.GONE);
        // Added as not selectable, but it still counts in list positions, which is why onItemClick
        // subtracts getHeaderViewsCount.
        addHeaderView(header, null, false);
        tableAdapter = new TableAdapter();
        setAdapter(tableAdapter);
        setOnItemClickListener(this);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    public int getCurrentSortId() {
        return currentSortId;
    }

    /** The other sort: the list empties and asks again. */
    public void dataChanged(int sortId) {
        // The new sort is stored before request reads it; the clear is posted so the adapter is
        // emptied on the UI thread.
        currentSortId = sortId;
        post(new BankuaiGgClearRunnable(this));
        request();
    }

    @Override
    public void request() {
        // sortid=34818 is 0x8802, the change column; for sort 1 the added lines are
        // "\nsortorder=1\nsortid=34818".
        requestRows(this, stockInfo, FRAME_ID, PAGE_ID, "\nsortorder=" + currentSortId + "\nsortid=34818");
    }

    /**
     * Asks the first 40 rows of the sector (the stock info) for the client, with the lines of
     * more after them; nothing without a stock info.
     */
    public static void requestRows(NetWorkClinet client, EQBasicStockInfo stockInfo, int frameId, int pageId,
            String more) {
        if (stockInfo == null) {
            return;
        }
        // If the queue is full the exception is printed and the request still goes out with id -1.
        int qid = -1;
        try {
            qid = QueueManagement.getId(client);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        // A null code is sent as empty; for code X and more "\nsortorder=0\nsortid=34818" the text
        // is "stockcode=X\nrowcount=40\nstartrow=0\nadddata=1\nsortorder=0\nsortid=34818".
        String stockCode = stockInfo.mStockCode == null ? "" : stockInfo.mStockCode;
        String text = "stockcode=" + stockCode + "\nrowcount=40\nstartrow=0\nadddata=1" + more;
        MiddlewareProxy.addRequestToBuffer(frameId, pageId, qid, text);
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Other reply types are ignored, leaving the shown rows as they are.
        if (!(data instanceof StuffTableStruct)) {
            return;
        }
        StuffTableStruct table = (StuffTableStruct) data;
        int rows = table.getRow();
        // A reply with no rows clears the list rather than keeping the previous rows.
        if (rows <= 0) {
            post(new BankuaiGgClearRunnable(this));
            return;
        }
        StockTableModel model = new StockTableModel();
        model.rows = rows;
        // Both arrays are indexed [row][position in IDS], which is how getValue and getColor find
        // a column by id.
        model.values = new String[rows][IDS.length];
        model.colors = new int[rows][IDS.length];
        readColumns(table, IDS, model.values, model.colors);
        // The row count is the default total; it is replaced by the ext value of 0x8508 only when
        // that field's type bits under mask 0x7000 equal 0x2000, and a null value gives 0.
        model.totalCount = rows;
        if ((table.getDataType(0x8508) & 0x7000) == 0x2000) {
            Object value = table.getExtData(0x8508);
            model.totalCount = value == null ? 0 : (Integer) value;
        }
        // The model reaches the adapter only through this posted runnable; nothing here touches
        // the adapter directly.
        post(new BankuaiItemRunnable(this, model));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StockTableModel model = tableAdapter.model;
        // Positions include the header, so with one header position 1 is row 0; taps on the header
        // or past the model's rows are ignored.
        int row = position - getHeaderViewsCount();
        if (model == null || row < 0 || row >= model.rows) {
            return;
        }
        SortState state = new SortState();
        // The stored index is the list position, header included, not the model row.
        state.index = position;
        ((HexinApplication) getContext().getApplicationContext()).setTradePage(state);
        // The stock info is built from the row's name, code and market columns; a missing cell
        // becomes "--".
        openStock(new EQBasicStockInfo(model.getValue(row, 0x0037), model.getValue(row, 0x0004),
                model.getValue(row, 0x8622)));
    }

    /** Reads the columns of ids into values[row][column] and colors[row][column]. */
    public static void readColumns(StuffTableStruct table, int[] ids, String[][] values, int[][] colors) {
        // A column is skipped when its values or its colors are missing, leaving null text and
        // color 0 there; getValue then shows "--" and getColor opaque black.
        for (int i = 0; i < ids.length; i++) {
            String[] v = table.getData(ids[i]);
            int[] c = table.getDataColor(ids[i]);
            if (v != null && c != null) {
                for (int j = 0; j < values.length; j++) {
                    values[j][i] = v[j];
                    colors[j][i] = c[j];
                }
            }
        }
    }

    /** Opens the stock's page (2210). */
    public static void openStock(EQBasicStockInfo info) {
        // The goto param is marked for all and the action is handed to the middleware to run.
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2210);
        EQGotoParam param = new EQGotoParam(1, info);
        param.setUsedForAll();
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void onForeground() {
        request();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Releases this client's queue id.
        QueueManagement.remove(this);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Types 1 and 21 (0x15) keep the value as the sector; any other param leaves the previous
        // one.
        if (param != null && (param.getValueType() == 1 || param.getValueType() == 21)) {
            stockInfo = (EQBasicStockInfo) param.getValue();
        }
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    /** One reply: the rows of IDS and the sector's stock count. */
    public static class StockTableModel {
        /**
         * Size of the first dimension of values and colors.
         */
        public int rows;
        public String[][] values;
        public int[][] colors;
        /**
         * The sector's stock count for the header; equals rows unless the reply carries its own
         * count.
         */
        public int totalCount;

        /**
         * Finds the column by its position in IDS; a null cell or an id not in IDS gives "--".
         */
        String getValue(int row, int id) {
            for (int i = 0; i < IDS.length; i++) {
                if (IDS[i] == id) {
                    return values[row][i] == null ? "--" : values[row][i];
                }
            }
            return "--";
        }

        /**
         * Forces full alpha onto the raw color, so a missing color 0 returns 0xFF000000, which
         * getView treats as no color.
         */
        int getColor(int row, int id) {
            for (int i = 0; i < IDS.length; i++) {
                if (IDS[i] == id) {
                    return 0xFF000000 | colors[row][i];
                }
            }
            return 0xFF000000;
        }
    }

    /** Rows of name, price and change. */
    public class TableAdapter extends BaseAdapter {
        private StockTableModel model;

        public void setModel(StockTableModel model) {
            this.model = model;
        }

        @Override
        public int getCount() {
            // Zero rows until setModel is called.
            return model == null ? 0 : model.rows;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows already hold three cells; only new rows build them.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                // 10dp converted to pixels with the screen density.
                int padding = (int) (10 * getResources().getDisplayMetrics().density);
                row.setPadding(padding, padding, padding, padding);
                for (int i = 0; i < 3; i++) {
                    TextView cell = new TextView(getContext());
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    cell.setGravity(i == 0 ? Gravity.LEFT : Gravity.RIGHT);
                    row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            // Only name, price and change are shown; code and market stay in the model for
            // onItemClick.
            int[] ids = { 0x0037, 0x000A, 0x8802 };
            for (int i = 0; i < ids.length; i++) {
                TextView cell = (TextView) row.getChildAt(i);
                cell.setText(model.getValue(position, ids[i]));
                int color = model.getColor(position, ids[i]);
                // The name column and rows with no color use the theme's dark text; pure red and
                // pure green map to the theme's red and green, and any other color is drawn as
                // sent.
                if (i == 0 || color == 0xFF000000) {
                    color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
                } else if (color == 0xffff0000) {
                    color = ThemeManager.getColor(getContext(), R.color.new_red);
                } else if (color == 0xff00ff00) {
                    color = ThemeManager.getColor(getContext(), R.color.new_green);
                }
                cell.setTextColor(color);
            }
            return row;
        }
    }

    // Entry points for the tasks in package unnamed
    public static TableAdapter getTableAdapter(HangQingBankuaiGGTable table) {
        return table.tableAdapter;
    }

    public static void setHeaderVisibility(HangQingBankuaiGGTable table, int visibility) {
        table.header.setVisibility(visibility);
    }

    public static void setTotalCount(HangQingBankuaiGGTable table, int totalCount) {
        table.header.setText(String.valueOf(totalCount));
    }

    /**
     * The sector this table shows, as the runtime param gave it; a plain stock info is copied into
     * an EQHQStockInfo. Null before a param arrives.
     */
    public EQHQStockInfo getHqStockInfo() {
        // Returns the param's own object when it already is an EQHQStockInfo; otherwise a new one
        // built from its name, code and market.
        if (stockInfo == null || stockInfo instanceof EQHQStockInfo) {
            return (EQHQStockInfo) stockInfo;
        }
        return new EQHQStockInfo(stockInfo.mStockName, stockInfo.mStockCode, stockInfo.mMarket);
    }
}
