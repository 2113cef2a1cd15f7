/*
 * A one-row summary view tied to the page lifecycle. onForeground sets the background and calls
 * request, which asks HangQingBankuaiGGTable for rows using the stock that parseRuntimeParam
 * stored. receive copies a table reply into value and colour arrays, and postUpdate posts them to
 * the view's queue in a SimpleIndustryUpdateTask. updateTable fills the six cells and keeps the
 * values, and onClick later reads them to build the stock it opens. onRemove takes the view out of
 * QueueManagement.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.HangQingBankuaiGGTable;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import unnamed.SimpleIndustryUpdateTask;

/**
 * 简单行业：一行显示板块表回包的第 0 行（名称、现价、涨跌幅、上涨/下跌/平盘家数），点击打开该行的股票（2210）。
 * 请求、字段与属性 boardId 的用法与板块个股表头 HangQingBanKuaiGGTableHeader 相同（它的数据结构即取名
 * AndroidSimpleIndustryModel）：boardId 为 0 时 frame 2221，否则 2246；page 1243。
 */
public class SimpleIndustry extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    /**
     * 前六项依次显示在各格；后两项与 0x0037 一起是点击时打开的股票的代码和市场。
     */
    private static final int[] IDS = { 0x0037, 0x000A, 0x8802, 0x0026, 0x0027, 0x0025, 0x0004, 0x8622 };
    /**
     * Only the first six IDS get a cell, while onClick reads positions 6 and 7. IDS therefore
     * needs at least eight entries, and SHOWN_COLUMNS must not exceed IDS.length.
     */
    private static final int SHOWN_COLUMNS = 6;

    /**
     * Stays null until a param of value type 1 or 21 arrives, and request passes it on as it
     * stands.
     */
    private EQBasicStockInfo stockInfo;
    private int frameid;
    private int pageid = 1243;
    private TextView[] cells;
    /**
     * The last table given to updateTable, with IDS.length columns per row. When it is null or
     * empty, onClick does nothing.
     */
    private String[][] values;

    public SimpleIndustry(Context context) {
        super(context);
        init(context, null);
    }

    public SimpleIndustry(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StockListBoardSimpleIndustry);
        // The first styleable attribute picks the frame: unset or 0 gives 2221, and any other
        // value, such as 3, gives 2246.
        frameid = ta.getInteger(0, 0) == 0 ? 2221 : 2246;
        ta.recycle();
        setOrientation(HORIZONTAL);
        // 8 dp converted to whole pixels, for example 16 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        cells = new TextView[SHOWN_COLUMNS];
        for (int i = 0; i < SHOWN_COLUMNS; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setText("--");
            // A width of 0 with weight 1 splits the row into six equal cells, whatever their text.
            addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setOnClickListener(this);
    }

    /**
     * 在主线程上显示第 0 行：红绿按主题色，名称用正文色。
     */
    public static void updateTable(SimpleIndustry industry, String[][] values, int[][] colors) {
        // This is stored before the empty check, so a null or empty table also clears what onClick
        // would open, while the cells keep their last text.
        industry.values = values;
        if (values == null || values.length == 0) {
            return;
        }
        Context context = industry.getContext();
        for (int i = 0; i < SHOWN_COLUMNS; i++) {
            String text = values[0][i];
            // Forcing full alpha lets server colours match the pure red and green tests. For
            // example, 0xFF0000 becomes 0xFFFF0000 and takes the theme red, and 0 becomes opaque
            // black and takes the text colour.
            int color = 0xFF000000 | colors[0][i];
            if (color == 0xffff0000) {
                color = ThemeManager.getColor(context, R.color.new_red);
            } else if (color == 0xff00ff00) {
                color = ThemeManager.getColor(context, R.color.new_green);
            } else if (i == 0 || color == 0xFF000000) {
                color = ThemeManager.getColor(context, R.color.text_dark_color);
            }
            // A null value shows the same placeholder the cells start with.
            industry.cells[i].setText(text == null ? "--" : text);
            industry.cells[i].setTextColor(color);
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (!(data instanceof StuffTableStruct)) {
            return;
        }
        StuffTableStruct table = (StuffTableStruct) data;
        int rows = table.getRow();
        // Sized rows by IDS.length, so each row has one slot per requested id. A reply with zero
        // rows gives empty arrays, which updateTable ignores.
        String[][] tableValues = new String[rows][IDS.length];
        int[][] tableColors = new int[rows][IDS.length];
        HangQingBankuaiGGTable.readColumns(table, IDS, tableValues, tableColors);
        postUpdate(tableValues, tableColors);
    }

    /**
     * 把回包交给主线程显示
     */
    protected void postUpdate(String[][] tableValues, int[][] tableColors) {
        post(new SimpleIndustryUpdateTask(this, tableValues, tableColors));
    }

    @Override
    public void request() {
        HangQingBankuaiGGTable.requestRows(this, stockInfo, frameid, pageid, "");
    }

    @Override
    public void onClick(View view) {
        if (values == null || values.length == 0) {
            return;
        }
        // Row 0's entries at IDS positions 0, 6 and 7 build the stock, in that order.
        HangQingBankuaiGGTable.openStock(new EQBasicStockInfo(values[0][0], values[0][6], values[0][7]));
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Any other value type is ignored, and the previous stock stays.
        if (param != null && (param.getValueType() == 1 || param.getValueType() == 21)) {
            stockInfo = (EQBasicStockInfo) param.getValue();
        }
    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // Requests again each time the page comes to the front, so the row refreshes whenever it
        // is shown.
        request();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        QueueManagement.remove(this);
    }

    @Override
    public void onPageFinishInflate() {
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
