/*
 * Fields default to "", so string building never meets null unless a caller sets one. equals and
 * hashCode look only at qsid and account, so entries that differ in branch, passwords or login
 * mode still compare equal. getAccountInfo gives the comma-joined saved form.
 */
package com.evtanix.util.business;

import android.text.TextUtils;

/**
 * 一个营业部和在该营业部登录过的一个资金账号（WeituoUserInfoManager保存的营业部列表与多账号列表的一项）。
 * 两项的券商和账号都相同时视为同一账号（不区分营业部时只合并通讯密码）。
 */
public class WeituoUserInfo {

    // 营业部信息
    public String area = "";
    public String qsname = "";
    public String pinyin = "";
    public String yybname = "";
    public String accountType = "";
    public String wtid = "";
    public String qsid = "";
    public String dtkltype = "";
    public String getzb = "";
    public String zztype = "";
    /** 是否信用（融资融券）营业部 */
    public boolean isXYyyb;

    // 账号信息
    public boolean isSaveAccount;
    public String account = "";
    public String accountId = "";
    public String departName = "";
    /** 交易密码，不保存到本地 */
    public String pwd = "";
    public boolean isSaveTXPwd;
    /** 通讯密码 */
    public String txPwd = "";
    public int yybIndex;
    public int accountTypeIndex;
    public boolean isXYAccount;
    /** 登录方式，默认为0 */
    public int loginMode;

    public WeituoUserInfo() {
    }

    /**
     * @param yybname 营业部名称
     * @param account 资金账号
     */
    public WeituoUserInfo(String yybname, String account) {
        // Null arguments become "" so later concatenation never writes "null".
        this.yybname = yybname != null ? yybname : "";
        this.account = account != null ? account : "";
    }

    /**
     * 清除账号和密码
     */
    public void resetAllAccount() {
        // Branch fields and the credit flags are kept; only the account, its passwords and their
        // save flags are cleared.
        account = "";
        accountId = "";
        pwd = "";
        txPwd = "";
        isSaveAccount = false;
        isSaveTXPwd = false;
    }

    /**
     * 保存到Udata的账号信息：wtid,qsid,accountTypeIndex,account（与营业部列表的格式相同）
     */
    public static String getAccountInfo(WeituoUserInfo info) {
        // Example: wtid "12", qsid "34", index 1, account "5566" give "12,34,1,5566".
        return info.wtid + "," + info.qsid + "," + info.accountTypeIndex + "," + info.account;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WeituoUserInfo)) {
            return false;
        }
        WeituoUserInfo other = (WeituoUserInfo) o;
        // TextUtils.equals counts two nulls as equal.
        return TextUtils.equals(qsid, other.qsid) && TextUtils.equals(account, other.account);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with null hashing as 0, so equal objects hash alike.
        return (qsid == null ? 0 : qsid.hashCode()) * 31 + (account == null ? 0 : account.hashCode());
    }
}
