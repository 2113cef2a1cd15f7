/*
 * Describes one brokerage branch through string fields whose keys are the constants, and owns the
 * trading accounts logged in through it. addAccount replaces any entry with the same account id
 * before appending. The current selection is a reference into that list and defaults lazily to its
 * first entry. getLastLoginSuccessAccount picks the most recently logged-in account for reuse. Two
 * instances are equal when their qsname matches, whatever the other fields hold.
 */
package com.evtanix.android.weituo.component.hkustrade.yyb;

import java.util.ArrayList;
import java.util.Iterator;

public class HkUsYYBInfo {
    /**
     * 港客的营业部关键字
     * */
    public static final String WTID = "wtid";// 柜台委托id
    public static final String QSID = "qsid";// 券商id
    public static final String QSNAME = "qsname";// 券商名称
    public static final String YYBNAME = "yybname";// 营业部名称
    public static final String PINYIN = "pinyin";//拼音
    public static final String ACCOUNTTYPE = "accounttype";// 绑定二次认证账号类型
    public static final String DTKLTYPE = "dtkltype";// 动态口令触点类型 默认4
    public static final String GETZB = "getzb";//行情站列表
    public static final String ZZTYPE = "zztype";//是否是证证券
    public static final String ISBIND = "isbind";// 是否需要绑定
    public static final String NOTXMM = "notxmm";//无入金密码
    public static final String DEFTXMM = "deftxmm";// 默认入金密码
    public static final String AREA = "area";//城市对应拼音信息
    
    //仅用来判断是否支持 使用新版开户
    public static final String YYBFUNC = "yybfunc";
	/**
	 * 营业部名称
	 */
	public String yybname = "";
	/**
	 * 是否需要绑定
	 */
	public String isbind = "";
    /**
     * 无入金密码
     */
	public String notxmm = "";
    /**
     * 默认入金密码
     */
	public String deftxmm = "";
	//柜台委托ID
    public String wtid = "";
    //券商ID
	public String qsid = "";
	//城市对应拼音信息
	public String area = "";
	/**
	 * 券商名称
	 */
	public String qsname = "";
	/**
	 * 拼音
	 */
	public String pinyin = "";
    /**
     * 动态口令触点
     */
	public String  dtkltype= "4";
    /**
     * 模拟行情服务站信息
     */
	public String getzb = "";
    /**
     * 是否是证证券
     */
	public String zztype = "";
    /**
     * 营业部支持的开户流程
     * 0 不支持
     * 1 支持老流程开户
     * 2 支持远程见证开户
     * 3 两种流程都支持
     */
	public String supportType = "0";

	/**
	 * Mutated in place by addAccount and removeSameAccount, and handed out live by getAccountList.
	 */
	private final ArrayList<HkUsAccount> accountList = new ArrayList<HkUsAccount>();
    /**
     * 当前选择的账户
     * */
	public HkUsAccount currentSelectAccount = null;
    /**
     * 标识为模拟级别
     * */
	public boolean isMoni = false;

    /**
     * 支持港客新版开户
     */
    public String yybfunc = "1";

    /**
     * 标识当前是否已经是登录状态
     */
    public boolean isLogin = false;

    public HkUsYYBInfo() {
    }

    public HkUsYYBInfo(String qsid, String wtid, String qsname, String supportType) {
        this.wtid = wtid;
        this.qsid = qsid;
        this.qsname = qsname;
        // Seeding yybname with qsname lets isHaveDetailInfo pass with only these constructor
        // values, provided none is empty.
        this.yybname = qsname;
        this.supportType = supportType;
    }

    /**
     * 是证证券
     */
    public static boolean isZZType(String zztype) {
        // Only the exact string "1" counts; null or any other value gives false.
        if ("1".equals(zztype)) {
            return true;
        }
        return false;
    }

	/**
	 * Skips accounts with loginSuccessTime 0 and keeps the latest one; for times 0, 500, 300 the
	 * 500 account wins. In simulated mode it is returned as is; otherwise only if it still holds a
	 * non-empty login password.
	 */
	public HkUsAccount getLastLoginSuccessAccount(){
		if(accountList == null){
			return null;
		}
		HkUsAccount lastLoginAccount= null;
		for(HkUsAccount iAccount:accountList){
			if(iAccount.getLoginSuccessTime()==0){
				continue;
			}
			// Zero-time accounts never get here, so this reduces to a strictly later time; ties
			// keep the earlier list entry.
			if(lastLoginAccount==null || (lastLoginAccount.getLoginSuccessTime()<iAccount.getLoginSuccessTime() && lastLoginAccount.getLoginSuccessTime()!=0)){
				lastLoginAccount = iAccount;
			}
		}
		if(lastLoginAccount!=null && isMoni){
			return lastLoginAccount;
		}
		if(lastLoginAccount != null && (lastLoginAccount.getPWDText()!=null && !"".equals(lastLoginAccount.getPWDText()))){
			return lastLoginAccount;
		}
		return null;
	}
	
	/**
	 * Accounts stay in the list, but with every login time at 0, getLastLoginSuccessAccount
	 * returns null until one logs in again.
	 */
	public void resetAllAccount(){
		if(accountList != null && accountList.size()>0){
			for(HkUsAccount iAccount : accountList){
				iAccount.reset();
			}
		}
	}
	
	public HkUsAccount getAccountByAccountInfo(String accountName,String payAccountName){
		// An empty accountName returns null only when payAccountName is non-null; otherwise it is
		// searched like any other id. payAccountName is used nowhere else.
		if(accountName==null || (accountName.equals("") && payAccountName!=null)){
			return null;
		}
		for(HkUsAccount iAccount:accountList){
			if(accountName.equals(iAccount.getAccount())){
				return iAccount;
			}
		}
		return null;
	}
	public ArrayList<HkUsAccount> getAccountList(){
		return this.accountList;
	}
	
	/**
	 * 移除重复账号
	 * @param account
	 * @return
	 */
	public boolean removeSameAccount(HkUsAccount account){
		if(account == null){
			return false;
		}
		boolean isHasSame = false;
		Iterator<HkUsAccount> iter = accountList.iterator();
		while(iter.hasNext()){
			HkUsAccount iAccount = iter.next();
			// Stops at the first entry with an equal non-null id; an incoming account whose id is
			// null removes nothing.
			if(iAccount.getAccount() !=null && iAccount.getAccount().equals(account.getAccount())){
				iter.remove();
				isHasSame = true;
				break;
			}	
		}
		return isHasSame;
	}

	/**
	 * 添加新的账号
	 * @param account
	 * @return 覆盖结果标识
	 */
	public boolean addAccount(HkUsAccount account){
		if(account == null){
			return false;
		}
		// A re-added account moves to the end of the list; currentSelectAccount may still point at
		// the removed object.
		boolean isHasSame = removeSameAccount(account);
		if(account != null){
			accountList.add(account);
		}
		return isHasSame;
	}

    public boolean isHaveDetailInfo() {
        if (qsname == null || "".equals(qsname)) {
            return false;
        }
        if (qsid == null || "".equals(qsid)) {
            return false;
        }
        if (wtid == null || "".equals(wtid)) {
            return false;
        }
        if (yybname == null || "".equals(yybname)) {
            return false;
        }
        return true;
    }

    public void setCurrentSelectAccountName(String account) {
        if (account == null) {
            return;
        }
        // With no break, the last matching entry wins; an unknown id leaves the previous selection
        // unchanged.
        for (HkUsAccount iAccount : accountList) {
            if (account.equals(iAccount.getAccount())) {
                this.currentSelectAccount = iAccount;
            }
        }
    }
    /**
     * 获取当前账号的索引
     */
    public int getCurrentSelectAccountIndex() {
        if (currentSelectAccount == null) {
            return -1;
        }
        // HkUsAccount does not override equals, so this matches by identity and gives -1 once the
        // selected object has left the list.
        return accountList.indexOf(currentSelectAccount);
    }

    public void clearCurrentSelectAccount() {
        this.currentSelectAccount = null;
    }

    public HkUsAccount getCurrentSelectAccount() {
        if (currentSelectAccount != null) {
            return currentSelectAccount;
        }
        // The first entry is stored, so later calls keep returning it even if the list changes;
        // null when nothing is selected and the list is empty.
        if (accountList.size() > 0) {
            currentSelectAccount = accountList.get(0);
        }
        return currentSelectAccount;
    }

    @Override
    public final String toString() {
        return qsname + "|" + yybname + "|" + wtid + "|" + qsid + "|" + zztype;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        HkUsYYBInfo name = (HkUsYYBInfo) o;
        // Only qsname is compared, matching hashCode; a null qsname on this instance throws
        // NullPointerException here and in hashCode.
        if (!qsname.equals(name.qsname)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return qsname.hashCode();
    }

    public String getAccountTypeText(String mAccountType) {
        // Returns "" for every argument.
        return "";
    }
}
