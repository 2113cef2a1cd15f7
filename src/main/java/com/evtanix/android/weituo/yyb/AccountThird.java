/*
 * Account with nature type ACCOUNT_NATURE_THIRD whose identity fields are taken from a QsAppInfo.
 */
package com.evtanix.android.weituo.yyb;

public class AccountThird extends BaseAccount {
	public AccountThird() {
		mAccountNatureType = ACCOUNT_NATURE_THIRD;
	}

	@Override
	public void setWeituoYYBInfo(WeituoYYBInfo weituoYYBInfo) {
		// Null or any info that is not a QsAppInfo is ignored. Otherwise qsID fills both mAccount
		// and mQsId.
		if (!(weituoYYBInfo instanceof QsAppInfo)) {
			return;
		}else{
			super.setWeituoYYBInfo(weituoYYBInfo);
			mAccount = ((QsAppInfo)weituoYYBInfo).qsID;
			mQsId = ((QsAppInfo)weituoYYBInfo).qsID;
			mAccountType = weituoYYBInfo.supportType;
			mQsName = ((QsAppInfo)weituoYYBInfo).qsName;
		}
		
	}
	
}
