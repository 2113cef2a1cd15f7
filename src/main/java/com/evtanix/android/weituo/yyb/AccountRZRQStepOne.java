/*
 * RZRQ step-one account that restores its fields from JSON without the base class's guard. After
 * either a normal or a binding login it marks the runtime RZRQ cost cache stale and invalidates
 * this account in RZRQCacheManager. Its nature type comes from the JSON record or from the
 * factory.
 */
package com.evtanix.android.weituo.yyb;

import com.evtanix.android.weituo.RZRQCacheManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONObject;

public class AccountRZRQStepOne extends BaseAccount {

	@Override
	public void readFromJson(String qsId, JSONObject jObject) {
		// jObject must be non-null. Unlike BaseAccount, there is no null guard and no blank
		// filtering of the account.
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

	public void loginSuccess() {
		super.loginSuccess();
		clearRzrqCache();
	}

	public void bindingLoginSuccess() {
		super.bindingLoginSuccess();
		clearRzrqCache();
	}

	private void clearRzrqCache() {
		RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
		// If the runtime manager is missing, only the flag is skipped; RZRQCacheManager is still
		// invalidated.
		if (manager != null) {
			manager.setRzrqChengbenCacheUpdated(false);
		}
		RZRQCacheManager.getInstance().invalidate(this);
	}

}
