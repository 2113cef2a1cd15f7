/*
 * Requests a stock's industry data and shows each reply as label and value rows. request sends the
 * stock code and market for getRequestPage. receive pairs each head label with the first entry of
 * its data and posts the task from newUpdateTask, which decides visibility and fills the rows
 * through the static members. needCheckVisibility is the state shared with that task:
 * parseRuntimeParam sets it, and showContent or hideContent clear it. Subclasses change the page
 * and the task by overriding the two protected methods.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.fenshitab.interfaces.TabNetWorkClient;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.PanKouIndustryUpdateTask;

/**
 * 盘口所属行业：the stock's industry (static data of page 1213, the request of the stock page's
 * industry entry) shown as label/value rows in the pankou tab. A stock without an industry hides
 * the component; whether it shows is settled on the first reply after each stock change.
 */
public class PanKouIndustryComponent extends LinearLayout implements Component, TabNetWorkClient {

    /** 行业静态数据请求页面 */
    private static final int PAGE_INDUSTRY = 1213;

    /**
     * Set only by parseRuntimeParam here; request does nothing while it is null.
     */
    protected EQBasicStockInfo mStockInfo;
    private LinearLayout contentLayout;
    private boolean needCheckVisibility = true;
    /**
     * Frame the request was added under, or -1. It is kept so the removal uses the same frame even
     * if the current page has changed since.
     */
    private int requestFrameId = -1;

    public PanKouIndustryComponent(Context context) {
        super(context);
    }

    public PanKouIndustryComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        // contentLayout holds the rows and is null until inflation, which fillRows and onActivity
        // both check.
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(VERTICAL);
        int padding = (int) getResources().getDimension(R.dimen.dip12);
        contentLayout.setPadding(padding, 0, padding, 0);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // ------- members the update task uses -------

    public static boolean needCheckVisibility(PanKouIndustryComponent component) {
        return component.needCheckVisibility;
    }

    /**
     * True when some field of the reply holds a value other than "--".
     */
    public static boolean hasData(PanKouIndustryComponent component, String[][] names) {
        // Example: {{"label", "--"}, {"label", ""}} gives false and {{"label", "5"}} gives true;
        // entries with fewer than two items are skipped.
        if (names == null) {
            return false;
        }
        for (String[] name : names) {
            if (name != null && name.length > 1 && name[1] != null && !"".equals(name[1]) && !"--".equals(name[1])) {
                return true;
            }
        }
        return false;
    }

    public static void showContent(PanKouIndustryComponent component) {
        // showContent and hideContent both clear the flag, so needCheckVisibility reports false
        // until parseRuntimeParam sets it again.
        component.needCheckVisibility = false;
        component.setVisibility(View.VISIBLE);
    }

    public static void hideContent(PanKouIndustryComponent component) {
        component.needCheckVisibility = false;
        component.setVisibility(View.GONE);
    }

    /**
     * names[i] holds the label and value of field i, values[i] its colours.
     */
    public static void updateData(PanKouIndustryComponent component, String[][] names, int[][] values) {
        component.fillRows(names, values);
    }

    private void fillRows(String[][] names, int[][] colors) {
        if (contentLayout == null || names == null) {
            return;
        }
        // All rows are rebuilt on each call, so the layout matches the latest reply; a null names
        // array leaves the old rows in place.
        contentLayout.removeAllViews();
        int labelColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        // 36dp in pixels, e.g. 108 px at density 3.0.
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        for (int i = 0; i < names.length; i++) {
            // An entry without both a label and a value adds no row.
            if (names[i] == null || names[i].length < 2) {
                continue;
            }
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            TextView label = new TextView(getContext());
            label.setText(names[i][0]);
            label.setTextColor(labelColor);
            // The label takes the free width with weight 1, which pushes the value to the right
            // edge.
            row.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView value = new TextView(getContext());
            value.setText(names[i][1] == null ? "--" : names[i][1]);
            // First colour of the field, or -1 when there is none, before HexinUtils maps it for
            // display.
            int color = colors != null && i < colors.length && colors[i] != null && colors[i].length > 0 ? colors[i][0] : -1;
            value.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
            row.addView(value, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            contentLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    // ------- what a subclass table does otherwise -------

    /** Page of the request. */
    protected int getRequestPage() {
        return PAGE_INDUSTRY;
    }

    /** Shows the reply's rows on the main thread. */
    protected Runnable newUpdateTask(String[][] names, int[][] values) {
        return new PanKouIndustryUpdateTask(this, names, values);
    }

    protected void sendRequest(String requestTxt) {
        // Records the frame at send time so onRequestRemove can undo exactly this registration.
        requestFrameId = MiddlewareProxy.getCurrentPageId();
        MiddlewareProxy.addRequestToBuffer(requestFrameId, getRequestPage(), getInstanceId(), requestTxt);
    }

    private int getInstanceId() {
        // Returns -1 when the queue is full; the error is only printed.
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    // ------- requests -------

    @Override
    public void request() {
        // Without a non-empty stock code nothing is sent and requestFrameId keeps its previous
        // value.
        if (mStockInfo != null && mStockInfo.mStockCode != null && !"".equals(mStockInfo.mStockCode)) {
            String requestTxt = "\r\nstockcode=" + mStockInfo.mStockCode;
            if (mStockInfo.isMarketIdValiable()) {
                requestTxt += "\r\nmarketcode=" + mStockInfo.mMarket;
            }
            sendRequest(requestTxt);
        }
    }

    @Override
    public void onRequestRemove() {
        // Uses the stored frame and the current getRequestPage; -1 means nothing is registered, so
        // repeated calls do nothing.
        if (requestFrameId != -1) {
            MiddlewareProxy.removeRequestStruct(requestFrameId, getRequestPage(), getInstanceId());
            requestFrameId = -1;
        }
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        if (!(struct instanceof StuffTableStruct)) {
            return;
        }
        StuffTableStruct table = (StuffTableStruct) struct;
        int[] ids = table.getTableHeadId();
        String[] labels = table.getTableHead();
        if (ids == null || labels == null || ids.length != labels.length) {
            return;
        }
        // names[i] becomes {label, first data entry or null}, and values[i] is the field's whole
        // colour array, of which fillRows reads entry 0.
        String[][] names = new String[ids.length][];
        int[][] values = new int[ids.length][];
        for (int i = 0; i < ids.length; i++) {
            String[] data = table.getData(ids[i]);
            names[i] = new String[] { labels[i], data != null && data.length > 0 ? data[0] : null };
            values[i] = table.getDataColor(ids[i]);
        }
        // Views are touched only in the posted task, on the main thread.
        post(newUpdateTask(names, values));
    }

    // ------- page lifecycle -------

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        onRequestRemove();
    }

    @Override
    public void onRemove() {
        // The request is withdrawn before the component leaves QueueManagement, so getInstanceId
        // looks it up while it is still registered.
        onRequestRemove();
        QueueManagement.remove(this);
    }

    @Override
    public void onActivity() {
        if (contentLayout != null) {
            // Empties the rows but leaves the visibility as it is.
            contentLayout.removeAllViews();
        }
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValue() instanceof EQBasicStockInfo) {
            // Rows of the previous stock stay until the next reply replaces them.
            mStockInfo = (EQBasicStockInfo) param.getValue();
            // 新股票的首个应答决定是否显示
            needCheckVisibility = true;
        }
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
