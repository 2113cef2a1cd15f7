/*
 * Record of one browsed stock: code, name, market and the tab to open, all taken from the
 * constructor.
 */
package com.evtanix.app.event.struct;

/**
 * 历史浏览记录保存的数据信息<br>
 * 标识是否需要字段的TabIndex.<br>
 * 
 * 
 */
public class EQLookedStockInfo {
    public String mStockCode;

    public String mStockName;

    /**
     * The empty default is always overwritten by the constructor, which stores the market argument
     * as given, null included.
     */
    public String mMarket = "";

    /**
     * 用于个股详情展示新闻
     * 由于存在同个股票，需要进入不同的tab，因此添加标记位<br>
     * <b>mDisplayTabIndex</b> 在不同页面进行读和写的可以设置该位置[0..*]<br>
     * 使用remark：
     * <li>个股界面资讯：展示新闻和公告，且点击公告直接进入公告tab</li> <br>
     * !!!
     * 注意：若需使用该字段，需要在清除浏览记录的方法中马上为其设置**默认值\为-1**<br>
     */
    public int mDisplayTabIndex = -1;

    public EQLookedStockInfo(String stockCode, String stockName, String market,
            int displayTabIndex) {
        mStockCode = stockCode;
        mStockName = stockName;
        mMarket = market;
        mDisplayTabIndex = displayTabIndex;
    }
}
