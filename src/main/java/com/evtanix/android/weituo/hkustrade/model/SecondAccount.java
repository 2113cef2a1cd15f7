/*
 * Holds three string values with plain getters and setters; nothing validates them, and each stays
 * null until its setter runs.
 */
package com.evtanix.android.weituo.hkustrade.model;

/**
 * Description: 港股持仓第二个界面的数据整合
 */

public class SecondAccount {
    private String  hkNumber;
    private String  usNumber;
    private String  rmbNumber;

    public String getHkNumber() {
        return hkNumber;
    }
    public void setHkNumber(String hkNumber) {
        this.hkNumber = hkNumber;
    }
    public String getUsNumber() {
        return usNumber;
    }
    public void setUsNumber(String usNumber) {
        this.usNumber = usNumber;
    }
    public String getRmbNumber() {
        return rmbNumber;
    }
    public void setRmbNumber(String rmbNumber) {
        this.rmbNumber = rmbNumber;
    }

}
