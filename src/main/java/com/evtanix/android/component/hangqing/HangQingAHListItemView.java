/*
 * A row view that stores a stock's name, code and market id as set by the list. It builds an
 * EQBasicStockInfo from them on request.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * AH股列表的一行：记下该行股票，点击时由列表取出跳转。
 */
public class HangQingAHListItemView extends LinearLayout {

    private String stockName;
    private String stockCode;
    private String marketId;

    public HangQingAHListItemView(Context context) {
        super(context);
    }

    public HangQingAHListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStockInfo(String stockName, String stockCode, String marketId) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.marketId = marketId;
    }

    public EQBasicStockInfo getStockInfo() {
        // Builds a new object on each call; fields not yet set pass through as null.
        return new EQBasicStockInfo(stockName, stockCode, marketId);
    }
}
