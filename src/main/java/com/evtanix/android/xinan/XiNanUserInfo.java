/*
 * A user record built field by field through setters, with getters only for the product text, end
 * date, branch code, expiry flag, product level and assets. Each field keeps its default until its
 * setter runs: null for the texts, false for expired and 0 for utype. Readers must therefore allow
 * for missing values.
 */
package com.evtanix.android.xinan;

/**
 * 西南用户信息：服务用户或体验用户的一条记录，由 XNUserInfoManager 从应答中解析。
 */
public class XiNanUserInfo
{
    private String khlx;
    private String cpdj;
    private String dh;
    private String tykh;
    private String mm;
    private String fwcp;
    private String ksrq;
    private String jsrq;
    private String khxm;
    private String khh;
    private String yybcode;
    private String zjzh;
    private String zjlb;
    private String zjbh;
    private String sj;
    private String email;
    private String xb;
    private String zc;
    private String fl;
    private String state;
    private String yybname;
    private String yybTelephone;
    /**
     * False until setExpired(true) is called; nothing here works it out from jsrq, so the code
     * that fills the record must set it.
     */
    private boolean expired;
    /** 1 服务用户, 2 体验用户 */
    private int utype;

    public void setKhlx(String khlx)
    {
        this.khlx = khlx;
    }

    public void setCpdj(String cpdj)
    {
        this.cpdj = cpdj;
    }

    public void setDh(String dh)
    {
        this.dh = dh;
    }

    public void setTykh(String tykh)
    {
        this.tykh = tykh;
    }

    public void setMm(String mm)
    {
        this.mm = mm;
    }

    public String getFwcp()
    {
        return fwcp;
    }

    public void setFwcp(String fwcp)
    {
        this.fwcp = fwcp;
    }

    public void setKsrq(String ksrq)
    {
        this.ksrq = ksrq;
    }

    /**
     * The end date as the stored text, possibly null; no format is checked on the way in or out.
     */
    public String getJsrq()
    {
        return jsrq;
    }

    public void setJsrq(String jsrq)
    {
        this.jsrq = jsrq;
    }

    public void setKhxm(String khxm)
    {
        this.khxm = khxm;
    }

    public void setKhh(String khh)
    {
        this.khh = khh;
    }

    public String getYybcode()
    {
        return yybcode;
    }

    public void setYybcode(String yybcode)
    {
        this.yybcode = yybcode;
    }

    public void setZjzh(String zjzh)
    {
        this.zjzh = zjzh;
    }

    public void setZjlb(String zjlb)
    {
        this.zjlb = zjlb;
    }

    public void setZjbh(String zjbh)
    {
        this.zjbh = zjbh;
    }

    public void setSj(String sj)
    {
        this.sj = sj;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setXb(String xb)
    {
        this.xb = xb;
    }

    public void setZc(String zc)
    {
        this.zc = zc;
    }

    public void setFl(String fl)
    {
        this.fl = fl;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public void setYybname(String yybname)
    {
        this.yybname = yybname;
    }

    public void setYybTelephone(String yybTelephone)
    {
        this.yybTelephone = yybTelephone;
    }

    public boolean isExpired()
    {
        return expired;
    }

    public void setExpired(boolean expired)
    {
        this.expired = expired;
    }

    /**
     * Any int is stored as given, without checking it against the two values the field comment
     * names.
     */
    public void setUtype(int utype)
    {
        this.utype = utype;
    }

    /* Read by the service checks of JdzWdjdzHandler: the user's product level (cpdj) and assets (zc),
       the assets being what InitTask's threshold ZJZHW ("zc") is compared with. */

    public String getMaxTradeLevel()
    {
        // Returns the level as raw text, null if cpdj was never set, so a caller comparing it with
        // level.value must parse it and handle null or a non-number itself.
        return cpdj;
    }

    public String getAmount()
    {
        // The assets as unparsed text, null until setZc runs; a threshold comparison has to turn
        // it into a number first.
        return zc;
    }
}
