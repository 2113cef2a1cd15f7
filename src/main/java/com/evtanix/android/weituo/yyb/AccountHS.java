/*
 * Account whose nature type is given at construction; the factory passes
 * ACCOUNT_NATURE_COMMON_TYPE. It owns a WTDataCacheManager created in the constructor. That cache
 * is reloaded from local storage after a JSON restore or on request, and marked invalid after
 * either a normal or a binding login. The account also reads trade permissions from a string of
 * '1' flags by position, and holds an optional QiQuan account that reset clears.
 */
package com.evtanix.android.weituo.yyb;

import android.text.TextUtils;

import com.evtanix.android.weituo.data.AbsWTDataCacheManager;
import com.evtanix.android.weituo.data.WTDataCacheManager;

import org.json.JSONObject;

public class AccountHS extends BaseAccount {
	private String mUserPermission;
	private QiQuanAccount mQiQuanAccount = null;

	private WTDataCacheManager mWtDataCacheManager = null;

	public AccountHS(int natureType) {
		// This field is separate from BaseAccount's private manager. getDataCacheManager is
		// overridden to return this one for any nature type, not just common.
		mWtDataCacheManager = new WTDataCacheManager(this);
		this.mAccountNatureType = natureType;
	}

	@Override
	public void readFromJson(String qsId, JSONObject jObject) {
		super.readFromJson(qsId, jObject);
		// The cache is read only after the base fields are restored, so it loads for the restored
		// account.
		if(mWtDataCacheManager != null){
			mWtDataCacheManager.readCacheFromLocal();
		}
	}

	@Override
	public AbsWTDataCacheManager getDataCacheManager() {
		return mWtDataCacheManager;
	}

	@Override
	public void readWTDataCacheFromLocal() {
		if (mWtDataCacheManager != null) {
			mWtDataCacheManager.readCacheFromLocal();
		}
	}

	public void reset() {
		super.reset();
		// Only the option account is dropped; the cache manager and the permission string survive
		// a reset.
		mQiQuanAccount = null;
	}

	@Override
	public void loginSuccess() {
		super.loginSuccess();
		mWtDataCacheManager.setWTZCDataInvalidate();
	}

	public void bindingLoginSuccess() {
		super.bindingLoginSuccess();

		mWtDataCacheManager.setWTZCDataInvalidate();
	}

	public void setUserPermission(String userPermission) {
		this.mUserPermission = userPermission;
	}

	public boolean hasGGTPermission() {
		return hasHGTPermission() || hasSGTPermission();
	}

	public boolean hasHGTPermission() {
		return hasPermission(0);
	}

	public boolean hasSGTPermission() {
		return hasPermission(1);
	}

	/**
	 * Position 0 is the HGT flag and position 1 the SGT flag. For example, "01" gives HGT false
	 * and SGT true, so hasGGTPermission is true. A null or empty string, or a position outside the
	 * string, yields false.
	 */
	private boolean hasPermission(int position) {
		if (TextUtils.isEmpty(mUserPermission)) {
			return false;
		}
		return position >= 0 && position < mUserPermission.length()
				&& '1' == mUserPermission.charAt(position);
	}

	public QiQuanAccount getQiQuanAccount() {
		return mQiQuanAccount;
	}

	public void setQiQuanAccount(QiQuanAccount account) {
		this.mQiQuanAccount = account;
	}

	@Override
	public void reReadWTDataFromLocal() {
		// Reloads this class's own manager directly, whatever the nature type. The base version
		// only does this for common-nature accounts.
		mWtDataCacheManager.readCacheFromLocal();
	}

	// The option trade token of this account, null until one is set (QsJumpController)
	private unnamed.TokenInfo tokenInfo = null;

	public unnamed.TokenInfo getTokenInfo() {
		return tokenInfo;
	}
}
