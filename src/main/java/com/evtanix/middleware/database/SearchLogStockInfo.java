/*
 * Holds the code, name, pinyin abbreviation, market id and market name of one stock, used by
 * search records and post-market stock picking; the public fields are filled by a constructor, by
 * setValue keyed on an integer id, or by setStockName, and getStockName returns the stored name
 * after language handling.
 */
package com.evtanix.middleware.database;

import com.evtanix.util.LanguageUtils;

/**
 * 搜索记录或者盘后选股需要用的股票代码，名称
 * 
 */
public class SearchLogStockInfo {

    /**
     * 股票名称
     */
    public String stockName;
    /**
     * 股票代码
     */
    public String stockCode;
    /**
     * 拼音简写
     */
    public String jianPin;

    /**
     * 市场id
     */
    public int marketId;

    /**
     * 市场名称
     */
    public String marketName;

    public SearchLogStockInfo() {
        super();
    }

    public SearchLogStockInfo(String stockCode, String stockName, String jianPin) {
        super();
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.jianPin = jianPin;
    }
    
    public SearchLogStockInfo(String stockCode, String stockName, String jianPin,int marketId) {
        super();
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.jianPin = jianPin;
        this.marketId = marketId;
    }

    /**
     * Maps an integer id to a field: 2103 sets stockName, 2102 sets stockCode and 2108 sets
     * marketName, while any other id is ignored and leaves the object unchanged.
     */
    public void setValue(int pid, String value) {
        switch (pid) {
            case 2103:
                this.stockName = value;
                break;
            case 2102:
                this.stockCode = value;
                break;
            case 2108:
                this.marketName = value;
                break;
            default:
                break;
        }
    }

    /**
     * @return the stockName
     */
    public String getStockName() {
        // 根据语言处理
        int languageType = LanguageUtils.getInstance().getLanguageString();
        // The stored name is not returned as is; it is passed to
        // conversationSimplifiedOrTraditional together with the language value from LanguageUtils,
        // and that call's result is returned.
        return LanguageUtils.conversationSimplifiedOrTraditional(stockName, languageType);
    }

    /**
     * @param stockName the stockName to set
     */
    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

}
