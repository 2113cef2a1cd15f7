package com.evtanix.android.weituo.moni;

import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.RzrqAccount;

import unnamed.SessionInfo;

/**
 * 模拟股票账号信息类。
 *
 */
public class AccountMoni extends AccountHS {
    /**
     * Stays null until setRzrqAccount is called; the getter returns it unchanged.
     */
    private RzrqAccount mRzrqAccount;	// 模拟融资融券账号信息


    /**
     * 构造器
     */
    public AccountMoni(int accoutId) {
        super(accoutId);
    }


    /**
     * 设置融资融券配置信息
     *
     * @param rzrqAccount 融资融券帐户
     */
    public void setRzrqAccount(RzrqAccount rzrqAccount) {
        mRzrqAccount = rzrqAccount;
    }


    /**
     * 返回融资融券配置信息
     */
    public RzrqAccount getRzrqAccount() {
        return mRzrqAccount;
    }

    // Session token and secret kept for the moni account (set by TradeResultListener, read by ImageCacheUtil).
    private SessionInfo mAttachment;

    public void setAttachment(SessionInfo info) {
        mAttachment = info;
    }

    public SessionInfo getAttachment() {
        return mAttachment;
    }
}
