/*
 * Account with nature type ACCOUNT_NATURE_SDK whose identity fields are taken from the
 * WeituoYYBInfo it is given.
 */
package com.evtanix.android.weituo.yyb;

public class AccountSDK extends BaseAccount {
	
	public AccountSDK() {
		mAccountNatureType = ACCOUNT_NATURE_SDK;
	}
	
	@Override
	public void setWeituoYYBInfo(WeituoYYBInfo weituoYYBInfo) {
		// A null info is ignored and the previous info is kept. Otherwise qsname fills both
		// mAccount and mQsName.
		if (weituoYYBInfo == null) {
			return;
		}else{
			super.setWeituoYYBInfo(weituoYYBInfo);
			mAccount = weituoYYBInfo.qsname;
			mQsId = weituoYYBInfo.qsid;
			mAccountType = weituoYYBInfo.supportType;
			mQsName = weituoYYBInfo.qsname;
		}
		
	}

}
