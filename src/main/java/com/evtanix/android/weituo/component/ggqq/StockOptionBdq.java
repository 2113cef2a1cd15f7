package com.evtanix.android.weituo.component.ggqq;

/**
 * The underlying security (标的券) of the option chosen on the option order page: its code, which
 * the contract popup matches to select its row, and its name.
 */
public class StockOptionBdq {
    public String bdqCode;
    public String bdqName;

    public StockOptionBdq(String code, String name) {
        this.bdqCode = code;
        this.bdqName = name;
    }
}
