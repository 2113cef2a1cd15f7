/*
 * Quote stock info adding a control id, -1 until setCtrlID, and a sort order, 0 until
 * setSortOrder; each constructor only forwards name, code and market or market type to
 * EQBasicStockInfo.
 */
package com.evtanix.app.event.struct;

public class EQHQStockInfo extends EQBasicStockInfo {
    private int ctrlID = -1;
    private int mSortOrder = 0;
    
    public EQHQStockInfo(String stockName, String stockCode) {
        super(stockName, stockCode);
    }

    public EQHQStockInfo(String stockName, String stockCode, int marketType) {
        super(stockName, stockCode, marketType);
    }

    public EQHQStockInfo(String stockName, String stockCode, String market) {
        super(stockName, stockCode, market);
    }
    
    public int getCtrlID() {
        return ctrlID;
    }
    
    public void setCtrlID(int ctrlID) {
        this.ctrlID = ctrlID;
    }

    public void setSortOrder(int order) {
        this.mSortOrder = order;
    }

    public int getSortOrder() {
        return mSortOrder;
    }
}
