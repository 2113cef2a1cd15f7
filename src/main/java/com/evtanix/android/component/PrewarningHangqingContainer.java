package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 添加预警页上方放行情的容器：按股票的市场装入行情，没有市场时不显示。
 */
public class PrewarningHangqingContainer extends LinearLayout {

    private String market;

    public PrewarningHangqingContainer(Context context) {
        super(context);
    }

    public PrewarningHangqingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadHangqingLayout(String market) {
        this.market = market;
        removeAllViews();
        setVisibility(market != null ? View.VISIBLE : View.GONE);
    }
}
