/*
 * A record filled one field at a time through its setters; of all the fields, only the class ids
 * can be read back.
 */
package com.evtanix.android.xinan;

/**
 * 西南产品信息，由 XNUserInfoManager.parseProductInfo 填写。
 */
public class XNProductInfo
{
    private String rid;
    private String cpmc;
    private String cpms;
    private String yjl;
    private String cpzt;
    private String cpfl;
    private String cpml;
    /**
     * Holds the very array passed to setClassids, not a copy, so later changes to that array show
     * through getClassids.
     */
    private String[] classids;

    public void setRid(String rid)
    {
        this.rid = rid;
    }

    public void setCpmc(String cpmc)
    {
        this.cpmc = cpmc;
    }

    public void setCpms(String cpms)
    {
        this.cpms = cpms;
    }

    public void setYjl(String yjl)
    {
        this.yjl = yjl;
    }

    public void setCpzt(String cpzt)
    {
        this.cpzt = cpzt;
    }

    public void setCpfl(String cpfl)
    {
        this.cpfl = cpfl;
    }

    public void setCpml(String cpml)
    {
        this.cpml = cpml;
    }

    public void setClassids(String[] classids)
    {
        this.classids = classids;
    }

    /** the forum (column) ids of the messages this product covers */
    public String[] getClassids()
    {
        // Null until setClassids runs.
        return classids;
    }
}
