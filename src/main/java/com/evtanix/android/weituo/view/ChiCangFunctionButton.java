/*
 * Row of four action views (buy, sale, hq, detail) for a list item. Taps are reported as
 * (position, TYPE_*) pairs to one FunctionClickListener. The owner must set a position with
 * setPosition and a listener before taps count; otherwise onClick does nothing. Views are bound
 * and themed after inflation. setDetailVisibility shows or hides the detail view and its divider
 * together.
 */
package com.evtanix.android.weituo.view;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

/**
 * 持仓界面，多结果页操作进入详情页，请求报价，买入，卖出四个按钮
 * 
 */

public class ChiCangFunctionButton extends LinearLayout implements View.OnClickListener {

    /**
     * These values are the only way the listener can tell the four views apart.
     */
    public static final int TYPE_BUY = 0;

    public static final int TYPE_SALE = 1;

    public static final int TYPE_HQ = 2;

    public static final int TYPE_DETAIL = 3;

    private View buyView;

    private View saleView;

    private View hqView;

    private View detailView;

    private TextView buyLabel;

    private TextView saleLabel;

    private TextView hqLabel;

    private TextView detailLabel;

    private View topDivider;

    private View middleDivider;
    
    private View detailDivider;

    /**
     * -1 means no position is set, and onClick ignores taps while it holds -1.
     */
    private int position = -1;

    private FunctionClickListener functionClickListener;

    public ChiCangFunctionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChiCangFunctionButton(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        detailView = findViewById(R.id.chicang_detail_view);
        detailView.setOnClickListener(this);
        buyView = findViewById(R.id.chicang_buy_view);
        buyView.setOnClickListener(this);
        saleView = findViewById(R.id.chicang_sale_view);
        saleView.setOnClickListener(this);
        hqView = findViewById(R.id.chicang_hq_view);
        hqView.setOnClickListener(this);
        buyLabel = (TextView) findViewById(R.id.chicang_buy);
        saleLabel = (TextView) findViewById(R.id.chicang_sale);

        hqLabel = (TextView) findViewById(R.id.chicang_hq);
        detailLabel = (TextView) findViewById(R.id.chicang_detail);
        topDivider = findViewById(R.id.top_divider);
        middleDivider = findViewById(R.id.middle_divider);
        detailDivider = findViewById(R.id.detail_divider);
        initTheme();
    }

    /**
     * Public so the owner can reapply colors. It needs the views bound in onFinishInflate first.
     */
    public void initTheme() {
        int lineColor = ThemeManager.getColor(getContext(), R.color.list_divide_line);
        topDivider.setBackgroundColor(lineColor);
        middleDivider.setBackgroundColor(lineColor);
        detailDivider.setBackgroundColor(lineColor);
        int textColor = ThemeManager.getColor(getContext(), R.color.navi_bg_color);
        buyLabel.setTextColor(textColor);
        saleLabel.setTextColor(textColor);

        hqLabel.setTextColor(textColor);
        detailLabel.setTextColor(textColor);

        // One drawable id is resolved once and applied to all four views.
        int bgId = ThemeManager.getDrawableRes(getContext(), R.drawable.chicang_buysale_btn_bg);
        buyView.setBackgroundResource(bgId);
        saleView.setBackgroundResource(bgId);
        hqView.setBackgroundResource(bgId);
        detailView.setBackgroundResource(bgId);

        int bgColor = ThemeManager.getColor(getContext(), R.color.weituo_hangqing_bottom_bg);
        setBackgroundColor(bgColor);

    }

    public void setPosition(int position) {
        // Any value other than -1 enables callbacks, and the value is passed to the listener
        // unchanged.
        this.position = position;
    }

    public void setOnChicangFunctionClickListener(FunctionClickListener cliListener) {
        this.functionClickListener = cliListener;
    }

    @Override
    public void onClick(View v) {
        // Both checks come first, so an unset position or listener drops the tap.
        if (position == -1 || functionClickListener == null) {
            return;
        }

        if (buyView == v) {
            functionClickListener.onFunctionClick(position, TYPE_BUY);

        } else if (saleView == v) {
            functionClickListener.onFunctionClick(position, TYPE_SALE);

        } else if (hqView == v) {
            functionClickListener.onFunctionClick(position, TYPE_HQ);
        } else if (detailView == v) {
            functionClickListener.onFunctionClick(position, TYPE_DETAIL);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to both views so
     * they stay in step.
     */
    public void setDetailVisibility(int visible){
        detailView.setVisibility(visible);
        detailDivider.setVisibility(visible);
    }

    public interface FunctionClickListener {

        public void onFunctionClick(int position, int type);
    }

}
