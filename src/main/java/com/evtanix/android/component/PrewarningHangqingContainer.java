package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 添加预警页上方的行情容器：换股票时清空，股票没有市场时不显示。
 */
public class PrewarningHangqingContainer extends LinearLayout {

    public PrewarningHangqingContainer(Context context) {
        super(context);
    }

    public PrewarningHangqingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadHangqingLayout(String market) {
        removeAllViews();
        setVisibility(market != null ? View.VISIBLE : View.GONE);
    }
}
