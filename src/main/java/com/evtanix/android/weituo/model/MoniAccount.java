package com.evtanix.android.weituo.model;

/**
 * A simulated-trading (moni) account: the fund account and the branch it belongs to, with the
 * contest dates that came with it.
 */
public class MoniAccount {

    /**
     * Fund account (资金账号).
     */
    public String zjzh;
    public String yybid;
    public String yybname;
    public String khzj;
    public String flagend;
    public String opendate;
    public String jssj;
    public String flagstart;
    public String zcrq;
    public String name;

    @Override
    public String toString() {
        return "MoniAccount [zjzh=" + zjzh + ", flagend=" + flagend + ", opendate=" + opendate
                + ", flagstart=" + flagstart + "]";
    }
}
