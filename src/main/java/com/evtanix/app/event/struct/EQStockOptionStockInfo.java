/*
 * Stock info that adds xqDate, xqType and a hasUsed flag, false by default, to EQBasicStockInfo;
 * only xqType has logic of its own.
 */
package com.evtanix.app.event.struct;

public class EQStockOptionStockInfo extends EQBasicStockInfo{
    private String xqDate;
    private String xqType;
    private boolean hasUsed = false;

    public EQStockOptionStockInfo(String stockName, String stockCode) {
        super(stockName, stockCode);
    }

    public EQStockOptionStockInfo(String stockName, String stockCode, int marketType) {
        super(stockName, stockCode, marketType);
    }

    public EQStockOptionStockInfo(String stockName, String stockCode, String market) {
        super(stockName, stockCode, market);
    }
    
    public String getXqDate() {
        return xqDate;
    }
    
    public void setXqDate(String xqDate) {
        this.xqDate = xqDate;
    }
    
    /**
     * When xqType is null or empty, it is derived from the name and stored. A name containing 购
     * gives "C"; otherwise one containing 沽 gives "P", so a name with both gives "C". If neither
     * appears, or the name is null, the current null or empty value is returned and derivation is
     * tried again on the next call. Once derived, later name changes do not alter it.
     */
    public String getXqType() {
        if(null == xqType || "".equals(xqType)){
            if(null != mStockName){
                if(mStockName.contains("购")){
                    xqType = "C";
                }else if(mStockName.contains("沽")){
                    xqType = "P";
                }
            }
        }
        return xqType;
    }
    
    public void setXqType(String xqType) {
        this.xqType = xqType;
    }

    public boolean isHasUsed() {
        return hasUsed;
    }

    public void setHasUsed(boolean hasUsed) {
        this.hasUsed = hasUsed;
    }
}
