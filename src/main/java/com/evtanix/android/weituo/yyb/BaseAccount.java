/*
 * Base account record for the variants above. It holds identity fields (account, type, nature
 * type, qs id and name, true name, zjzh), password texts, login and selection times, and status
 * flags. Accounts are saved by putValueIntoJsonObject and restored by readFromJson under the same
 * keys. isMe matches accounts on account, type and nature, and generateAccountByAccountNatureType
 * builds the right subclass from a nature code. Login and binding-login hooks stamp
 * elapsed-realtime times that reset clears, and subclasses extend these hooks to drop their
 * caches.
 */
package com.evtanix.android.weituo.yyb;

import android.os.SystemClock;
import android.text.TextUtils;

import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.data.AbsWTDataCacheManager;
import com.evtanix.android.weituo.data.WTDataCacheManager;
import com.evtanix.android.weituo.moni.AccountMoni;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAccount {
	public final static String ACCOUNT_KHH = "khh";
	public final static String KEY_ACCOUNT_LIST = "account";
	public final static String KEY_ACCOUNT = "acc";
	public final static String KEY_ACCOUNT_RZRQ_ACCOUNT = "rzrqaccount";
	public final static String KEY_ACCOUNT_TYPE = "acctype";
	public final static String KEY_ACCOUNT_TRUENAME = "truename";
	public final static String KEY_ACCOUNT_ZJZH = "zjzh";
	public final static String KEY_ACCOUNT_NATURE = "accnature";
	public final static String KEY_ACCOUNT_ISSYNCCC = "issynccc";
	/**
	 * Nature codes decide which subclass the factory builds, whether a cache manager exists and
	 * whether holdings can sync. 0 is the error nature; it is also what readFromJson yields when
	 * accnature is missing, and the factory returns null for it.
	 */
	public final static int ACCOUNT_NATURE_COMMON_TYPE = 1;
	public final static int ACCOUNT_NATURE_RZRQ_TYPE_STEP_ONE = 2;
	public final static int ACCOUNT_NATURE_USA_TYPE = 3;
	public final static int ACCOUNT_NATURE_HK_TYPE = 4;
	public final static int ACCOUNT_NATURE_MONI = 5;
	public final static int ACCOUNT_NATURE_MONI_RZRQ = 8;
	public final static int ACCOUNT_NATURE_RMB_TYPE = 10;
	public final static int ACCOUNT_NATURE_SDK = 9;
	public final static int ACCOUNT_NATURE_RZRQ_TYPE_STEP_TWO = 6;
	public final static int ACCOUNT_NATURE_THIRD = 7;
	public final static int ACCOUTN_NATURE_ERROR_TYPE = 0;

	public final static String ACCOUNT_TYPE_GMG = "0";

	public final static String ACCOUNT_TYPE_HK = "0";
	public final static String ACCOUNT_TYPE_US = "0";
	public final static String ACCOUNT_TYPE_MONGMG = "1";

	protected String mAccount;
	protected String mComPWDText;
	
	protected String mWtId;

	protected String mAccountType;

	protected String mAccountTypeText;

	protected String mPWDText;
	protected String mQsName;
	protected String mQsId;
	protected boolean isLogin = false;
	
	protected String mTrueName;
	protected WeituoYYBInfo mWeituoYYBInfo = null;

	/**
	 * Both are SystemClock.elapsedRealtime() milliseconds since boot, so wall-clock changes do not
	 * affect them. 0 means never logged in, or reset since.
	 */
	protected long loginSuccessTime = 0;
	protected long lastSelectTime = 0;
	protected boolean isNeedDoRisk = false;
	protected boolean isSynccc = false;
	/**
	 * Defaults to common (1); subclass constructors and readFromJson overwrite it.
	 */
	protected int mAccountNatureType = ACCOUNT_NATURE_COMMON_TYPE;

	protected boolean mIsBindingLoginSucc = false;
	protected String mDynamicPWDText = null;
	protected boolean isSaveComPWD = false;
	protected String mZJZH;

	/**
	 * Private and created lazily by getDataCacheManager. AccountHS keeps a separate instance of
	 * its own.
	 */
	private WTDataCacheManager mWtDataCacheManager;

	public BaseAccount() {
	}

	public void setWeituoYYBInfo(WeituoYYBInfo weituoYYBInfo) {
		mWeituoYYBInfo = weituoYYBInfo;
	}

	public WeituoYYBInfo getWeituoYYBInfo() {
		return mWeituoYYBInfo;
	}

	public String getAccount() {
		return mAccount;
	}

	public String getQsName() {
		// Falls back to the YYB info's qsname only when the stored name is null or empty and info
		// is present.
		if (TextUtils.isEmpty(mQsName)
				&& null != mWeituoYYBInfo) {
			return mWeituoYYBInfo.qsname;
		}
		return mQsName;
	}

	public void setQsName(String qsName) {
		mQsName = qsName;
	}

	public int getAccountNatureType() {
		return mAccountNatureType;
	}

	public void setAccountNatureType(int accountNatureType) {
		this.mAccountNatureType = accountNatureType;
	}

	public boolean isSynccc() {
		return isSynccc;
	}

	public void setSynccc(boolean isSynccc) {
		this.isSynccc = isSynccc;
	}
	public boolean isNeedDoRisk() {
		return isNeedDoRisk;
	}

	public void setNeedDoRisk(boolean isNeedDoRisk) {
		this.isNeedDoRisk = isNeedDoRisk;
	}

	public void setQsId(String qsId) {
		mQsId = qsId;
	}

	public String getQsId() {
		return mQsId;
	}

	public long getLoginSuccessTime() {
		return loginSuccessTime;
	}

	public void setLoginSuccessTime(long loginSuccessTime) {
		this.loginSuccessTime = loginSuccessTime;
	}

	public long getLastSelectTime() {
		return lastSelectTime;
	}

	public void setLastSelectTime(long lastSelectTime) {
		this.lastSelectTime = lastSelectTime;
	}


	public String getPWDText() {
		return mPWDText;
	}

	public String getAccountType() {
		return mAccountType;
	}

	public String getWeituoAccountType() {
		// Returns "2" only for RZRQ step one (2) and MONI_RZRQ (8). Every other nature returns
		// "1", including RZRQ step two (6).
		if (mAccountNatureType == ACCOUNT_NATURE_RZRQ_TYPE_STEP_ONE || mAccountNatureType == ACCOUNT_NATURE_MONI_RZRQ) {
			return "2";
		}
		return "1";
	}

	/**
	 * A null or non-numeric type yields 0 through the caught NumberFormatException. For example,
	 * "" gives 0 and "3" gives 3.
	 */
	public int getAccountTypeInteger() {
		int accountType = 0;
		try {
			accountType = Integer.parseInt(mAccountType);
		} catch (Exception e) {
			accountType = 0;
		}
		return accountType;
	}

	public void setAccount(String account) {
		this.mAccount = account;
	}

	public void setPWDText(String pWDText) {
		this.mPWDText = pWDText;
	}

	public void setAccountType(String accountType) {
		this.mAccountType = accountType;
	}

	public boolean isBindingLoginSucc() {
		return mIsBindingLoginSucc;
	}

	public void setIsBindingLoginSucc(boolean isBinding) {
		mIsBindingLoginSucc = isBinding;
	}

	public void reset() {
		// Clears session secrets and times only. Identity fields, mComPWDText and isLogin are
		// kept.
		mIsBindingLoginSucc = false;
		mPWDText = null;
		mDynamicPWDText = null;
		loginSuccessTime = 0;
		lastSelectTime = 0;
	}

	public void loginSuccess() {
		// lastSelectTime takes the same instant, so a fresh login also counts as the latest
		// selection.
		loginSuccessTime = SystemClock.elapsedRealtime();
		lastSelectTime = loginSuccessTime;
	}

	public void bindingLoginSuccess() {
		// Stamps the same times as loginSuccess. mIsBindingLoginSucc is not set here; callers set
		// it through setIsBindingLoginSucc.
		loginSuccessTime = SystemClock.elapsedRealtime();
		lastSelectTime = loginSuccessTime;
	}

	public void selectSuccess() {
		lastSelectTime = SystemClock.elapsedRealtime();
	}

	public String getDynamicPWDText() {
		return mDynamicPWDText;
	}

	public void setDynamicPWDText(String text) {
		mDynamicPWDText = text;
	}

	public boolean isSaveComPWD() {
		return isSaveComPWD;
	}

	public void setSaveComPWD(boolean isSaveComPwd) {
		this.isSaveComPWD = isSaveComPwd;
	}

	public String getComPWDText() {
		return mComPWDText;
	}

	public void setComPWDText(String pWDText) {
		this.mComPWDText = pWDText;
	}

	public void setmTrueName(String ture_name) {
		mTrueName = ture_name;
	}

	public void readFromJson(String qsId, JSONObject jObject) {
		// If jObject or qsId is null, every field is left unchanged. Missing keys read as "" for
		// strings, false for booleans and 0 for the nature.
		if (jObject != null && qsId != null) {
			// Only the account is passed through StringUtils.filterBlankAndEnter; the subclasses
			// that override this method store it unfiltered.
			mAccount = StringUtils.filterBlankAndEnter(jObject
					.optString(KEY_ACCOUNT));
			mComPWDText = jObject.optString("compwd");
			mAccountType = jObject.optString(KEY_ACCOUNT_TYPE);
			mTrueName = jObject.optString(KEY_ACCOUNT_TRUENAME);
			mZJZH = jObject.optString(KEY_ACCOUNT_ZJZH);
			isSaveComPWD = jObject.optBoolean("savecompwd");
			mAccountNatureType = jObject.optInt(KEY_ACCOUNT_NATURE);
			isSynccc = jObject.optBoolean(KEY_ACCOUNT_ISSYNCCC);
			mQsId = qsId;
		}
	}

	public String getWtId() {
		return mWtId;
	}

	public void setWtId(String wtid) {
		mWtId = wtid;
	}

	public void setAccountTypeName(String typeName) {
		mAccountTypeText = typeName;
	}

	public String getAccountTypeName() {
		// Derives the name from the YYB info and the current account type, but only when no
		// explicit type name was set.
		if (TextUtils.isEmpty(mAccountTypeText)
				&& null != mWeituoYYBInfo) {
			return mWeituoYYBInfo.getAccountTypeText(mAccountType);
		}
		return mAccountTypeText;
	}

	/**
	 * Writes the same keys readFromJson reads, storing null strings as "". compwd holds the
	 * password only when needSaveComPwd is true and "" otherwise, while savecompwd still records
	 * isSaveComPWD. jsonObject must be non-null, and needSaveComPwd must be non-null because it is
	 * unboxed.
	 */
	public void putValueIntoJsonObject(JSONObject jsonObject, Boolean needSaveComPwd) {

		try {
			String comPwd = WeiTuoUtil.filterNullStringToEmpty(mComPWDText);
			jsonObject.put(KEY_ACCOUNT, WeiTuoUtil.filterNullStringToEmpty(mAccount));
			jsonObject.put("compwd", needSaveComPwd ? comPwd : "");
			jsonObject.put(KEY_ACCOUNT_TYPE, WeiTuoUtil.filterNullStringToEmpty(mAccountType));
			jsonObject.put(KEY_ACCOUNT_TRUENAME, WeiTuoUtil.filterNullStringToEmpty(mTrueName));
			jsonObject.put(KEY_ACCOUNT_ZJZH, WeiTuoUtil.filterNullStringToEmpty(mZJZH));
			jsonObject.put("savecompwd", isSaveComPWD);
			jsonObject.put(KEY_ACCOUNT_NATURE, mAccountNatureType);
			jsonObject.put(KEY_ACCOUNT_ISSYNCCC, isSynccc);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public boolean isMe(String account, String accountType, int natureType) {
		// Unless both account and accountType pass WeiTuoUtil.isAllStringNotEmpty, the result is
		// false. Otherwise account, type and nature must all match.
		if (!WeiTuoUtil.isAllStringNotEmpty(new String[] {account, accountType})) {
			return false;
		}
		// For example, account "123" with type "0" under natures 3 and 4 (US and HK) is not a
		// match.
		return account.equals(mAccount) && accountType.equals(mAccountType) && natureType == mAccountNatureType;
	}

	public boolean isMe(BaseAccount another) {
		if (another == null) {
			return false;
		}
		return isMe(another.getAccount(), another.getAccountType(),
				another.getAccountNatureType());
	}
	
	public boolean isCanSyncChiCangAccount() {
		// Only ACCOUNT_NATURE_MONI (5) and ACCOUNT_NATURE_COMMON_TYPE (1) qualify.
		return mAccountNatureType == ACCOUNT_NATURE_MONI
				|| mAccountNatureType == ACCOUNT_NATURE_COMMON_TYPE;
	}
	
	public AbsWTDataCacheManager getDataCacheManager() {
		// Other natures get null, so callers must check for it. The manager is created once and
		// reused until clearCache.
		if(mAccountNatureType==ACCOUNT_NATURE_COMMON_TYPE){
			if(mWtDataCacheManager==null){
				mWtDataCacheManager = new WTDataCacheManager(this);
			}
			return mWtDataCacheManager;
		}else{
			return null;
		}
	}
	
	public void clearCache(){
		// The next getDataCacheManager call on a common-nature account builds a fresh manager. The
		// manager held by AccountHS is unaffected.
		mWtDataCacheManager = null;
	}

	public String getZJZH() {
		// Falls back to mAccount when zjzh is null or empty.
		if (TextUtils.isEmpty(mZJZH)) {
			return mAccount;
		} else {
			return mZJZH;
		}
	}

	public void setZJZH(String zjzh) {
		this.mZJZH = zjzh;
	}

	/**
	 * Keeps only the last four characters, so "12345678" becomes "**5678". Strings of four or
	 * fewer characters are returned unchanged, and null or empty becomes "--".
	 */
	public static String formatWeituoAccountStr(String code) {
		if (!TextUtils.isEmpty(code)) {
			int codelen = code.length();
			if (codelen > 4) {
				code = "**" + code.substring(codelen - 4, codelen);
			}
		} else {
			code = "--";
		}
		return code;
	}

	public void reReadWTDataFromLocal() {
		// getDataCacheManager is called twice; for a common nature the first call creates the
		// manager, so both calls return the same instance.
		if (getDataCacheManager() != null) {
			getDataCacheManager().readCacheFromLocal();
		}
	}

	public void setTrueName(String trueName) {
		this.mTrueName=trueName;
	}


	public String getTrueName() {
		return mTrueName == null ? "" : mTrueName;
	}

	public String getTrueName(boolean formatStr) {
		String name = "";
		// The literal "null" counts as no name. With formatStr, names longer than four characters
		// are masked, e.g. "ABCDEFG" becomes "**DEFG". An empty name stays "" rather than "--".
		if (mTrueName != null && !"null".equals(mTrueName)) {
			name = mTrueName;
		}

		if (!formatStr) {
			return name;
		}
		if(!TextUtils.isEmpty(name)){
			int codelen = name.length();
			if (codelen > 4) {
				name = "**" + name.substring(codelen - 4, codelen);
			}
		}
		return name;
	}

	/**
	 * A null source is ignored. The binding flag, isLogin, mRemark, mSecondaryKey, mAccountConfig
	 * and the cache manager are not copied.
	 */
	public void copyData(BaseAccount account) {
		if (account != null) {
			this.mAccount = account.mAccount;
			this.mQsName = account.mQsName;
			this.isNeedDoRisk = account.isNeedDoRisk;
			this.mQsId = account.mQsId;
			this.mWtId = account.mWtId;
			this.mPWDText = account.mPWDText;
			this.mAccountType = account.mAccountType;
			this.mAccountTypeText = account.mAccountTypeText;
			this.mComPWDText = account.mComPWDText;
			this.mDynamicPWDText = account.mDynamicPWDText;
			this.isSaveComPWD = account.isSaveComPWD;
			this.mZJZH = account.mZJZH;
			this.mTrueName = account.mTrueName;
			// The WeituoYYBInfo reference is shared between both accounts, not cloned.
			this.mWeituoYYBInfo = account.mWeituoYYBInfo;
			this.loginSuccessTime = account.loginSuccessTime;
			this.lastSelectTime = account.lastSelectTime;
			this.isSynccc = account.isSynccc;
			this.mAccountNatureType = account.mAccountNatureType;
		}
	}

	/**
	 * Natures without a branch, such as 0, 8, 9 and 10, return null, so SDK accounts are never
	 * built here. The nature is set again after construction so each returned account carries
	 * exactly the requested code.
	 */
	public static BaseAccount generateAccountByAccountNatureType(int accountNatureType) {
		BaseAccount baseAccount = null;
		if (accountNatureType == ACCOUNT_NATURE_HK_TYPE) {
			baseAccount = new AccountHK();
		} else if (accountNatureType == ACCOUNT_NATURE_USA_TYPE) {
			baseAccount = new AccountUS();
		} else if (accountNatureType == ACCOUNT_NATURE_RZRQ_TYPE_STEP_ONE) {
			baseAccount = new AccountRZRQStepOne();
		} else if (accountNatureType == ACCOUNT_NATURE_RZRQ_TYPE_STEP_TWO) {
			baseAccount = new AccountRZRQStepTwo();
		}else if (accountNatureType == ACCOUNT_NATURE_THIRD) {
			baseAccount = new AccountThird();
		}else if (accountNatureType == ACCOUNT_NATURE_COMMON_TYPE) {
			baseAccount = new AccountHS(accountNatureType);
		}else if (accountNatureType == ACCOUNT_NATURE_MONI) {
			baseAccount = new AccountMoni(accountNatureType);
		}
		if (baseAccount != null) {
			baseAccount.setAccountNatureType(accountNatureType);
		}
		return baseAccount;
	}

	public void setLoginStatus(boolean status) {
		isLogin = status;
	}
	public boolean getLoginStatus() {
		return isLogin;
	}

	/**
	 * Empty hook; AccountHS overrides it to reload its own cache.
	 */
	public void readWTDataCacheFromLocal() {
	}

	/**
	 * The branch (yyb) index a login sends in its yyb slot, as a decimal string; "0", the value
	 * WeituoSwitchAccountManager sends, until a login records its own (setRemark).
	 */
	protected String mRemark = "0";

	public String getRemark() {
		return mRemark;
	}

	// stores the yyb index the login was sent with (unnamed.WeituoLoginManager.recordLoginState)
	public void setRemark(String remark) {
		mRemark = remark;
	}

	/**
	 * Second line of the sync reply's control 36795 (YKSyncAccountClient); in the customer-id mode
	 * of YkManager it stands in for the user id.
	 */
	protected String mSecondaryKey;

	public String getSecondaryKey() {
		return mSecondaryKey;
	}

	public void setSecondaryKey(String key) {
		mSecondaryKey = key;
	}

	// the account's own switches; null until a config is given, which its readers treat as the defaults (GGButtonTradeCallback, WeituoChaXun)
	protected AccountConfig mAccountConfig;

	public AccountConfig getAccountConfig() {
		return mAccountConfig;
	}
}
