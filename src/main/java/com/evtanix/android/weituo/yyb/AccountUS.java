/*
 * Account with nature type ACCOUNT_NATURE_USA_TYPE. A successful login first sets the base
 * timestamps, then marks the runtime HK/US cost cache stale and invalidates this account in
 * HKUSCacheManager. Saved fields are restored from JSON by this class itself, and it carries an
 * H5-login flag.
 */
package com.evtanix.android.weituo.yyb;

import com.evtanix.android.weituo.hkustrade.viewinterface.HKUSCacheManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONObject;

public class AccountUS extends BaseAccount {
	private boolean mIsHkUsLoginingH5 = false;
	
	public AccountUS() {
		mAccountNatureType = ACCOUNT_NATURE_USA_TYPE;
		// ACCOUNT_TYPE_US and ACCOUNT_TYPE_HK are both "0", so the type alone cannot tell US from
		// HK. The nature type does, and isMe compares both.
		mAccountType = ACCOUNT_TYPE_US;
	}

	@Override
	public void loginSuccess() {
		super.loginSuccess();
		cleanHKUSCache();
	}

	private void cleanHKUSCache() {
		RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
		if (manager != null) {
			manager.setHKUSChengbenCacheUpdated(false);
		}
		HKUSCacheManager.getInstance().invalidate(this);
	}
	
	@Override
	public void readFromJson(String qsId, JSONObject jObject) {
		// jObject must be non-null, because there is no guard here as in BaseAccount. The account
		// string is stored as read.
		mAccount = jObject.optString(KEY_ACCOUNT);
		mComPWDText = jObject.optString("compwd");
		mAccountType = jObject.optString(BaseAccount.KEY_ACCOUNT_TYPE);
		mTrueName = jObject.optString(KEY_ACCOUNT_TRUENAME);
		mZJZH = jObject.optString(KEY_ACCOUNT_ZJZH);
		isSaveComPWD = jObject.optBoolean("savecompwd");
		mAccountNatureType = jObject.optInt(KEY_ACCOUNT_NATURE);
		isSynccc = jObject.optBoolean(KEY_ACCOUNT_ISSYNCCC);
		mQsId = qsId;
	}
	
	public boolean getIsHkUsLoginingH5() {
		return mIsHkUsLoginingH5;
	}

	public void setIsHkUsLoginingH5(boolean isHkUsLoginingH5) {
		this.mIsHkUsLoginingH5 = isHkUsLoginingH5;
	}

}
