package com.evtanix.android.weituo.component;

import java.io.Serializable;

/**
 * The day the IPO reminder was last shown to one account, in normal or margin trading. Stored in a
 * serialized list by IpoRemindManager.
 */
public class lastIpoRemindRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    /** yyyyMMdd */
    private String date;
    private boolean isMarginTrade;

    public lastIpoRemindRecord(String account, String date, boolean isMarginTrade) {
        this.account = account;
        this.date = date;
        this.isMarginTrade = isMarginTrade;
    }

    public String getAccount() {
        return account;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isMarginTrade() {
        return isMarginTrade;
    }
}
