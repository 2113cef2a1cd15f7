/*
 * Holds one row of a product list as eight string fields and does no parsing or checking of them.
 * Any field whose setter is never called stays null, so readers must handle null as well as any
 * text format the source sends.
 */
package com.evtanix.android.weituo.component.bjhg;

/**
 * 报价回购产品列表的一行：产品代码、名称、起止时间、收益率、额度、金额、代码。
 */
public class EQTableItemModel {

    private String productcode;
    private String productname;
    private String starttime;
    private String endtime;
    private String interest;
    private String block;
    private String account;
    private String code;

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    /**
     * The rate is kept as text, so code that needs a number must parse it and handle a malformed
     * or null value itself.
     */
    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getBlock() {
        return block;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCode() {
        return code;
    }
}
