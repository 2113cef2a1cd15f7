/*
 * Stacks a right-aligned 更多 text above a HangQingBankuaiGGTable that this layout creates itself,
 * and forwards the lifecycle calls and the runtime param to that table. onForeground applies theme
 * colors, sets a click listener on 更多 that reads the table's sort when tapped, and then lets the
 * table request.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import unnamed.BankuaiStockClickListener;

/**
 * 板块个股表页：上面一行“更多”，下面是板块个股表（{@link HangQingBankuaiGGTable}，请求、排序与点选都在表里）。
 * 点“更多”带上板块和表的当前排序打开完整列表：港股、美股板块（4098、4099）开 2283，其余开 2242。
 */
public class HangQingBankuaiGGTableLayout extends LinearLayout implements Component {

    /**
     * Created in code in onFinishInflate rather than inflated from XML.
     */
    private HangQingBankuaiGGTable stockTable;
    private TextView moreView;

    public HangQingBankuaiGGTableLayout(Context context) {
        super(context);
    }

    public HangQingBankuaiGGTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static HangQingBankuaiGGTable getStockTable(HangQingBankuaiGGTableLayout layout) {
        return layout.stockTable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        moreView = new TextView(getContext());
        moreView.setText("更多");
        moreView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // 10dp converted to pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        moreView.setPadding(padding, padding, padding, padding);
        addView(moreView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        stockTable = new HangQingBankuaiGGTable(getContext());
        // The table is not inflated, so its onFinishInflate, which adds its header and adapter, is
        // called by hand before it is added.
        stockTable.onFinishInflate();
        // Height 0 with weight 1 gives the table all the height left under 更多.
        addView(stockTable, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        moreView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        // 点“更多”时按表的当前排序打开
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BankuaiStockClickListener(HangQingBankuaiGGTableLayout.this, stockTable.getCurrentSortId()).onClick(v);
            }
        });
        // The table sends its request after colors and listener are in place.
        stockTable.onForeground();
    }

    @Override
    public void onBackground() {
        stockTable.onBackground();
    }

    @Override
    public void onRemove() {
        stockTable.onRemove();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // The table keeps the sector; a param must arrive before onForeground for anything to be
        // requested.
        stockTable.parseRuntimeParam(param);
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
