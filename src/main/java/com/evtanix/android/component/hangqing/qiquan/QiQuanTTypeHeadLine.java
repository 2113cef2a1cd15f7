/*
 * Builds four equal-width TextViews in a row, one per field of IDS, each starting at "--". request
 * replaces any earlier buffered request with one for stockCode on the current page. receive reads
 * each field's texts and colours from the table and posts a fill task, so the views are set on the
 * view's thread. clear resets the fields, and removeRequest and onRemove take back the buffered
 * request and the queue entry.
 */
package com.evtanix.android.component.hangqing.qiquan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.QiQuanTTypeHeadLineFillTask;

/**
 * 期权T型报价页的标的券行情头：name, price, change and rate of the current underlying, from the
 * stock quote of page 1269 (as the option headline's buffered request).
 */
public class QiQuanTTypeHeadLine extends LinearLayout implements NetWorkClinet {

    /** 标的券行情请求页面 */
    private static final int PAGE_STOCK_QUOTE = 1269;
    /** 名称、现价、涨跌、涨幅 */
    private static final int[] IDS = { 55, 10, 34821, 34818 };

    /**
     * One view per IDS entry, in the same order.
     */
    private TextView[] valueViews;
    private String stockCode;
    /**
     * The frame the buffered request was added on; -1 means none, so removeRequest knows whether
     * there is anything to remove.
     */
    private int requestFrameId = -1;

    public QiQuanTTypeHeadLine(Context context) {
        super(context);
        initViews();
    }

    public QiQuanTTypeHeadLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        valueViews = new TextView[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            // The second field is set larger, at 18sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 1 ? 18 : 14);
            textView.setText("--");
            ThemeManager.setTextDarkColorIn(textView);
            valueViews[i] = textView;
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Static entry point for the fill task; values holds the colour arrays.
     */
    public static void fillHeadLine(QiQuanTTypeHeadLine line, String[][] texts, int[][] values) {
        line.fill(texts, values);
    }

    private void fill(String[][] texts, int[][] colors) {
        int defaultColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        // Bounded by both lengths, so a shorter texts array leaves the later views unchanged.
        for (int i = 0; i < IDS.length && i < texts.length; i++) {
            // A missing array, an empty array or a null first text each give "--".
            String text = texts[i] != null && texts[i].length > 0 && texts[i][0] != null ? texts[i][0] : "--";
            // -1 or a missing colour gives the theme's dark colour; any other value goes through
            // HexinUtils.getTransformedColor.
            int color = colors != null && i < colors.length && colors[i] != null && colors[i].length > 0 ? colors[i][0] : -1;
            valueViews[i].setText(text);
            valueViews[i].setTextColor(color == -1 ? defaultColor : HexinUtils.getTransformedColor(color, getContext()));
        }
    }

    /**
     * Empties the fields until the next underlying's quote arrives.
     */
    public void clear() {
        // An array of null rows makes every field "--" in the default colour.
        String[][] texts = new String[IDS.length][];
        fill(texts, null);
    }

    public void setStockCode(String code) {
        stockCode = code;
    }

    private int getInstanceId() {
        // If the queue is full, the exception is printed and id 0 is used.
        int id = 0;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void request() {
        // Nothing is asked until setStockCode has given a code.
        if (stockCode == null || "".equals(stockCode)) {
            return;
        }
        // Removed first, so switching underlyings leaves only one buffered request.
        removeRequest();
        // Recorded so a later removal targets the same frame even if the current page has changed.
        requestFrameId = MiddlewareProxy.getCurrentPageId();
        MiddlewareProxy.addRequestToBuffer(requestFrameId, PAGE_STOCK_QUOTE, getInstanceId(), "\r\nstockcode=" + stockCode);
    }

    public void removeRequest() {
        if (requestFrameId != -1) {
            MiddlewareProxy.removeRequestStruct(requestFrameId, PAGE_STOCK_QUOTE, getInstanceId());
            requestFrameId = -1;
        }
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        if (!(struct instanceof StuffTableStruct)) {
            return;
        }
        StuffTableStruct table = (StuffTableStruct) struct;
        String[][] texts = new String[IDS.length][];
        int[][] values = new int[IDS.length][];
        for (int i = 0; i < IDS.length; i++) {
            // Keeps whole columns; fill uses only their first entries.
            texts[i] = table.getData(IDS[i]);
            values[i] = table.getDataColor(IDS[i]);
        }
        post(new QiQuanTTypeHeadLineFillTask(this, texts, values));
    }

    public void onRemove() {
        removeRequest();
        // Takes back the buffered request before dropping the queue entry.
        QueueManagement.remove(this);
    }
}
