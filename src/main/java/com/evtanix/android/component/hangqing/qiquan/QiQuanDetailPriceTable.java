/*
 * After inflation it adds a vertical content holding the option section above the underlying
 * section, and creates a main-looper handler. request sends the option quote and asks
 * QiQuanBiaoDiCodeClient for the underlying code; the callback then sends the stock quote through
 * StockClient. Each reply becomes a PriceData holding the new half plus the other half taken from
 * lastData. That PriceData is stored as lastData and sent to the handler, which calls setData or
 * setStockData to rebuild the rows, so the views change only on the main thread. onRemove releases
 * the stock client, the code client and pending messages.
 */
package com.evtanix.android.component.hangqing.qiquan;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.GGDetailPriceTable;
import com.evtanix.android.theme.ThemeManager;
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

import unnamed.QiQuanDetailPriceHandler;

/**
 * 期权行情明细表 of the option price dialog (page_qiquan_hangqing_price, opened by the option
 * headline through StockPriceDialog): the option's quote fields (request 4003, as the option
 * headline's requestNow) and below them its underlying's (code from request 4005, quote of page
 * 1236 as the stock price table), each field a label/value row from the reply's table head.
 */
public class QiQuanDetailPriceTable extends GGDetailPriceTable {

    /**
     * Used as both frame and page id for the option quote.
     */
    private static final int PAGE_QIQUAN = 4003;
    /**
     * Frame id of the underlying's quote, separate from its page id 1236.
     */
    private static final int FRAME_STOCK_PRICE = 2219;
    private static final int PAGE_STOCK_PRICE = 1236;
    /**
     * Handler message codes: the option half and the underlying half.
     */
    private static final int MSG_DATA = 1;
    private static final int MSG_STOCK_DATA = 2;

    /**
     * The labels, values and colours of the option's fields and of its underlying's.
     */
    public static class PriceData {
        public String[] labels;
        public String[] values;
        public int[] colors;
        public String[] stockLabels;
        public String[] stockValues;
        public int[] stockColors;
    }

    /**
     * Set by parseRuntimeParam; request does nothing while this is null or its code is empty.
     */
    private EQBasicStockInfo mStockInfo;
    private LinearLayout optionLayout;
    private LinearLayout stockLayout;
    private QiQuanDetailPriceHandler priceHandler;
    private QiQuanBiaoDiCodeClient biaoDiCodeClient;
    /**
     * A separate client, so underlying replies arrive in receiveStock rather than in receive.
     */
    private final StockClient stockClient = new StockClient();
    /** 最近的数据，期权和标的券两部分分别更新 */
    private PriceData lastData = new PriceData();

    public QiQuanDetailPriceTable(Context context) {
        super(context);
    }

    public QiQuanDetailPriceTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        optionLayout = new LinearLayout(getContext());
        optionLayout.setOrientation(LinearLayout.VERTICAL);
        stockLayout = new LinearLayout(getContext());
        stockLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(optionLayout);
        content.addView(stockLayout);
        // 12dp of padding on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        content.setPadding(padding, padding, padding, padding);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Created on the main looper so sendData can post from any thread; before this runs,
        // sendData only updates lastData.
        priceHandler = new QiQuanDetailPriceHandler(this, Looper.getMainLooper());
    }

    // ------- members the handler uses -------

    public void setData(PriceData data) {
        // Rebuilds only the option section; the stock fields of data are ignored here.
        fillRows(optionLayout, data.labels, data.values, data.colors);
    }

    public void setStockData(PriceData data) {
        fillRows(stockLayout, data.stockLabels, data.stockValues, data.stockColors);
    }

    private void fillRows(LinearLayout layout, String[] labels, String[] values, int[] colors) {
        // A missing layout before inflation, or missing labels or values, leaves the section as it
        // was.
        if (layout == null || labels == null || values == null) {
            return;
        }
        layout.removeAllViews();
        int labelColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        // The row count is the shorter of labels and values: 5 labels and 4 values give 4 rows.
        for (int i = 0; i < labels.length && i < values.length; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView label = new TextView(getContext());
            label.setText(labels[i]);
            label.setTextColor(labelColor);
            // The label takes the remaining width through weight 1; the value wraps its text on
            // the right.
            row.addView(label, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView value = new TextView(getContext());
            // A null value is shown as "--".
            value.setText(values[i] == null ? "--" : values[i]);
            // -1 means no colour and gives the default dark text; a missing or short colours array
            // also gives -1.
            int color = colors != null && i < colors.length ? colors[i] : -1;
            value.setTextColor(color == -1 ? textColor : HexinUtils.getTransformedColor(color, getContext()));
            row.addView(value, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            layout.addView(row);
        }
    }

    // ------- requests -------

    private static int getId(NetWorkClinet client) {
        // If the queue is full, the exception is printed and id 0 is used.
        int id = 0;
        try {
            id = QueueManagement.getId(client);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParam) {
        if (runtimeParam != null && runtimeParam.getValue() instanceof EQBasicStockInfo) {
            mStockInfo = (EQBasicStockInfo) runtimeParam.getValue();
        }
    }

    @Override
    public void request() {
        // Without a code, neither the option request nor the underlying request is sent.
        if (mStockInfo == null || mStockInfo.mStockCode == null || "".equals(mStockInfo.mStockCode)) {
            return;
        }
        MiddlewareProxy.request(PAGE_QIQUAN, PAGE_QIQUAN, getId(this), "\r\nstockcode=" + mStockInfo.mStockCode);
        // The code client is created once and reused on each request.
        if (biaoDiCodeClient == null) {
            biaoDiCodeClient = new QiQuanBiaoDiCodeClient();
        }
        biaoDiCodeClient.request(mStockInfo.mStockCode, new QiQuanBiaoDiCodeClient.DataReceiveCallBack() {
            @Override
            public void dataReceive(String code) {
                // Sent only once the code arrives; on error nothing is sent, so the underlying
                // section keeps its last rows.
                MiddlewareProxy.request(FRAME_STOCK_PRICE, PAGE_STOCK_PRICE, getId(stockClient), "\r\nstockcode=" + code);
            }

            @Override
            public void dataReceiveError() {
            }
        });
    }

    /**
     * The option's reply.
     */
    @Override
    public void receive(StuffBaseStruct dataMessage) {
        // Replies that are not tables are ignored.
        if (!(dataMessage instanceof StuffTableStruct)) {
            return;
        }
        PriceData data = new PriceData();
        StuffTableStruct table = (StuffTableStruct) dataMessage;
        data.labels = table.getTableHead();
        data.values = readValues(table);
        data.colors = readColors(table);
        // Carries the last underlying half, so the message holds a complete PriceData.
        data.stockLabels = lastData.stockLabels;
        data.stockValues = lastData.stockValues;
        data.stockColors = lastData.stockColors;
        sendData(MSG_DATA, data);
    }

    /**
     * Reached from StockClient.receive.
     */
    private void receiveStock(StuffTableStruct table) {
        PriceData data = new PriceData();
        data.labels = lastData.labels;
        data.values = lastData.values;
        data.colors = lastData.colors;
        data.stockLabels = table.getTableHead();
        data.stockValues = readValues(table);
        data.stockColors = readColors(table);
        sendData(MSG_STOCK_DATA, data);
    }

    private void sendData(int what, PriceData data) {
        // Stored even without a handler, so the next reply of the other half still carries this
        // one.
        lastData = data;
        if (priceHandler != null) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = data;
            priceHandler.sendMessage(message);
        }
    }

    private static String[] readValues(StuffTableStruct table) {
        int[] ids = table.getTableHeadId();
        // A table with no head ids gives null, which fillRows treats as nothing to show.
        if (ids == null) {
            return null;
        }
        String[] values = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            String[] data = table.getData(ids[i]);
            // Each field takes the cell of the first row; a missing cell becomes null and is shown
            // as "--".
            values[i] = data != null && data.length > 0 ? data[0] : null;
        }
        return values;
    }

    private static int[] readColors(StuffTableStruct table) {
        int[] ids = table.getTableHeadId();
        if (ids == null) {
            return null;
        }
        int[] colors = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            int[] color = table.getDataColor(ids[i]);
            // A missing colour becomes -1, which fillRows treats as the default colour.
            colors[i] = color != null && color.length > 0 ? color[0] : -1;
        }
        return colors;
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Takes the underlying quote client out of the queue.
        QueueManagement.remove(stockClient);
        if (biaoDiCodeClient != null) {
            biaoDiCodeClient.onRemove();
        }
        if (priceHandler != null) {
            // Drops queued messages, so no rows are rebuilt after removal.
            priceHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 标的券行情的请求客户端
     */
    private class StockClient implements NetWorkClinet {
        @Override
        public void request() {
        }

        @Override
        public void receive(StuffBaseStruct struct) {
            if (struct instanceof StuffTableStruct) {
                receiveStock((StuffTableStruct) struct);
            }
        }
    }
}
