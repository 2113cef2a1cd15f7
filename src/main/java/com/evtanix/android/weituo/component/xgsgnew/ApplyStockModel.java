package com.evtanix.android.weituo.component.xgsgnew;

/**
 * A new stock chosen for subscription: its row of the subscription table and the number the user
 * asks for. The numbers are kept as the table's texts.
 */
public class ApplyStockModel {

    public String mStockCode;
    public String mStockName;
    public String mApplyPrice;
    public String mApplyLimitsNumber;
    public String mApplyMaxNumber;
    /**
     * Smallest number that can be asked for: 500 in Shenzhen, 1000 in Shanghai.
     */
    public String mApplyMixNumber;
    public String mMarket;
    public int mApplyNumber;
}
