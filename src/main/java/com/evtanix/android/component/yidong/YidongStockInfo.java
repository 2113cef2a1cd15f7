/*
 * Holds one row of the 异动 list: the inherited name, code and price, plus a change-percentage text
 * with its display color, the row's index in the list, a stock flag string and a capital-flow
 * amount. The constructors fill subsets of these, and cloneStockInfo builds a separate instance
 * with the same values.
 */
package com.evtanix.android.component.yidong;

import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * 异动页面 的Adapter中每行数据信息
 */

public class YidongStockInfo extends EQBasicStockInfo {
    public double capitalFlow;
    public String mZDFValue; // 涨跌幅度
    public int mZDFColor; // 涨跌幅的颜色
    public int mRiseIndex; // 异动页面列表Item游标位置
    public String mStockFlag;

    public YidongStockInfo() {
        super();
    }
    
    /**
     * Leaves mRiseIndex at 0 and mStockFlag null; use the seven-argument form when the row
     * position is needed.
     */
    public YidongStockInfo(String name, String code, String price, String zdfValue, int color) {
        super(name, code, price);
        mZDFValue = zdfValue;
        mZDFColor = color;
    }
    
    public YidongStockInfo(String name, String code, String price, String stockFlag, String zdfValue, int color, int riseIndex) {
        super(name, code, price);
        mZDFValue = zdfValue;
        mZDFColor = color;
        mRiseIndex = riseIndex;
        mStockFlag = stockFlag;
    }

    public double getCapitalFlow() {
        return capitalFlow;
    }

    public void setCapitalFlow(double capitalFlow) {
        this.capitalFlow = capitalFlow;
    }

    @Override
    public YidongStockInfo cloneStockInfo() {
        // Copies field by field, so any field added to this class or the base must also be copied
        // here or the clone loses it.
        YidongStockInfo info = new YidongStockInfo();
        info.mStockName = mStockName;
        info.mStockCode = mStockCode;
        info.mPrice = mPrice;
        info.mMarket = mMarket;
        info.mMarketType = mMarketType;
        info.mZDFValue = mZDFValue;
        info.mZDFColor = mZDFColor;
        info.mRiseIndex = mRiseIndex;
        info.mStockFlag = mStockFlag;
        info.capitalFlow = capitalFlow;
        return info;
    }
    
}
