/*
 * Holds one trading account's session for a branch: account id, login password, secondary
 * password, dynamic password, a save flag, last successful login time and a permission flag. Only
 * the account id, secondary password and save flag are persisted, and saveFromStream and
 * readFromStream must keep that field order; the other fields live only in memory.
 */
package com.evtanix.android.weituo.component.hkustrade.yyb;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HkUsAccount {
	/**
	 * 登录密码
	 */
	private String mPWDText;
	/**
	 * 二次认证密码
	 */
	
	private String mComPWDText;
	
	private String mDynamicPWDText = null;
	/**
	 * 密码保存标识
	 */
	private boolean isSaveComPWD = false;
	
	/**
	 * 最近一次登录的时间（ms单位）
	 */
	private long loginSuccessTime = 0;

	/**
	 * 交易账号
	 */
	private String mAccount;

	/**
	 * 是否有港股通权限
	 */
	private boolean mHasGGTPermission = false;

	
	/**
	 * Fields are assigned only after all three reads succeed, so an IOException midway leaves them
	 * unchanged and only prints the trace.
	 */
	public void readFromStream(DataInputStream in) {
		try {
			String account = in.readUTF();
			String comPwd = in.readUTF();
			boolean saveComPwd = in.readBoolean();
			mAccount = account;
			mComPWDText = comPwd;
			isSaveComPWD = saveComPwd;
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Ends the session but keeps the account id, secondary password, save flag and permission; a
	 * loginSuccessTime of 0 makes HkUsYYBInfo treat the account as not logged in.
	 */
	public void reset(){
		this.mPWDText = null;
		this.mDynamicPWDText = null;
		loginSuccessTime = 0;
	}
	
	public long getLoginSuccessTime(){
		return loginSuccessTime;
	}
	
	/**
	 * 根据账号信息判断Account是否是自己
	 * 
	 * @param account
	 * @return
	 */
	public boolean isMe(String account) {
		if (account == null) {
			return false;
		}
		// Case-sensitive match; if this account's id is null, every argument returns false.
		if (account.equals(this.mAccount)) {
			return true;
		}
		return false;
	}
	/**
	 * 登录成功
	 */
	public void loginSuccess(){
		loginSuccessTime = System.currentTimeMillis();
	}

	public void saveFromStream(DataOutputStream out) {
		try {
			// writeUTF rejects null, so null fields are written as empty strings and read back as
			// "".
			out.writeUTF((mAccount == null ? "" : mAccount));
			out.writeUTF((mComPWDText == null ? "" : mComPWDText));
			out.writeBoolean(isSaveComPWD);
		} catch (IOException e) {
			e.printStackTrace();
		}
 
	}
	
	public String getDynamicPWDText() {
		return mDynamicPWDText;
	}

	public void setDynamicPWDText(String mDynamicPWDText) {
		this.mDynamicPWDText = mDynamicPWDText;
	}

	public boolean isSaveComPWD() {
		return isSaveComPWD;
	}

	public void setSaveComPWD(boolean isSaveComPWD) {
		this.isSaveComPWD = isSaveComPWD;
	}

	public String getAccount() {
		return mAccount;
	}
	
	
	public String getComPWDText() {
		return mComPWDText;
	}

	public String getPWDText() {
		return mPWDText;
	}

	public void setAccount(String acc) {
		this.mAccount = acc;
	}

	
	public void setComPWDText(String compwd) {
		this.mComPWDText = compwd;
	}

	public void setPWDText(String pwd) {
		this.mPWDText = pwd;
	}

	

	@Override
	public String toString() {
		return "acc=" + mAccount;

	}

	public boolean isHasGGTPermission() {
		return mHasGGTPermission;
	}

	public void setHasGGTPermission(boolean mHasGGTPermission) {
		this.mHasGGTPermission = mHasGGTPermission;
	}
}
