/*
 * Keeps every profit-analysis account record in memory as a map from userId to qsId to a list of
 * records. The singleton's constructor loads the map from a cache file, and saveYKAccountToCache
 * writes it back. Lookups build a temporary YKAccount and rely on its equals, so records are found
 * by userId, qsId, account and nature type. createYKAccout and mergeYKAccountData either update a
 * found record or add one to the map. getYKAccountByAccount turns a trading account into those
 * lookup keys, storing nature types 2 and 6 both as type 2.
 */
package com.evtanix.android.weituo.ykfx;

import android.text.TextUtils;

import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.data.WTFlagManager;
import com.evtanix.android.weituo.yyb.AccountRZRQStepOne;
import com.evtanix.android.weituo.yyb.AccountRZRQStepTwo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.util.config.FileConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理yk账户数据及其缓存
 *
 */
public class YKAccountFactory {
	/**
	 * Created lazily by getInstance. Because the constructor reads the cache file, the first call
	 * does file I/O.
	 */
	private static YKAccountFactory mInstance;
	/**
	 * Both addYkAccountToCacheMap and saveYKAccountToCache take this lock, so a save does not walk
	 * the map while an add under the lock is changing it.
	 */
	private static final Object sIOLock = new Object();
	/**
	 * Maps userId to qsId to records. One qsId list can hold several records that differ in
	 * account or nature type.
	 */
	private Map<String, HashMap<String, ArrayList<YKAccount>>> mUserIdWithYKAccountMap;
	private static final String CACHE_FILE_NAME = "ykaccount_info_3.txt";

	/**
	 * Reuses a cached record that matches the identity, so its flags and timing survive. Otherwise
	 * it creates a record marked isNew and adds it to the map. A non-empty loginAccount is then
	 * set on whichever record is returned.
	 */
	public YKAccount createYKAccout(String userId, String qsId, String accountId, String wtId, String loginAccount, int ykccountType) {
		YKAccount account = getYkAccountFromCache(userId, qsId, accountId, wtId, ykccountType);
		if (account == null) {
			account = new YKAccount(userId, accountId, qsId, wtId, ykccountType);
			account.isNew = true;
			addYkAccountToCacheMap(account);
		}
		if (loginAccount != null && !TextUtils.isEmpty(loginAccount)) {
			account.setLoginAccount(loginAccount);
		}
		return account;
	}

	/**
	 * clearCurrentData runs before the read, so the map holds only what the file contains.
	 */
	private YKAccountFactory() {
		mUserIdWithYKAccountMap = new HashMap<String, HashMap<String, ArrayList<YKAccount>>>();
		clearCurrentData();
		readYKAccountFromCache();
	}

	public static YKAccountFactory getInstance() {
		if (mInstance == null) {
			mInstance = new YKAccountFactory();
		}
		return mInstance;
	}

	private static final String SUPPORT_YES = "1";
	static final String AGREEMENT_NO = "0";
	public static final String AGREEMENT_YES = "1";
	static final String CCAGREE_NO = "0";
	public static final String CCAGREE_YES = "1";

	/**
	 * 判断是否支持收益分析功能
	 * 
	 * @param account
	 * @return
	 */
	public boolean isAccountSupportYK(YKAccount account) {
		// The result is true only when the account is non-null, mSupport is "1" and WTFlagManager
		// allows the feature for the account's qsId. A null WTFlagManager makes the result false.
		WTFlagManager wtFlagManager = WTFlagManager.getInstance();
		boolean canShowZHFX = false;
		if (wtFlagManager != null && account != null) {
			canShowZHFX = wtFlagManager.isCanShowZHFX(account.mQsId);
		}
		if (account != null && SUPPORT_YES.equals(account.mSupport) && canShowZHFX) {
			return true;
		}
		return false;
	}

	/**
	 * 判断该融资融券账户是否支持收益分析功能
	 * @param account
	 * @return
	 */
	boolean isRzrqAccountSupportYK(YKAccount account) {
		// Unlike isAccountSupportYK, this skips the WTFlagManager qsId check, so only mSupport
		// decides.
		if (account != null && SUPPORT_YES.equals(account.mSupport)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断当前账号是否已经签署过协议
	 * @param account
	 * @return
	 */
	public boolean isCurrentAccountAgreementYKFX(YKAccount account) {
		if (account != null && AGREEMENT_YES.equals(account.mAgreement)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断该交易账号是否支持获取收益分析数据
	 * @param account 交易帐号
	 * @return
	 */
	public boolean isWeituoAccountSupportYKFX(BaseAccount account) {
		// A trading account with no cached record yields null, which isAccountSupportYK turns into
		// false.
		YKAccount ykAccount = getYKAccountByAccount(account);
		return isAccountSupportYK(ykAccount);
	}

	/**
	 * 判断该交易账号是否支持且协议签过了
	 * @param account 交易帐号
	 * @return
	 */
	public boolean isWeituoAccountSupportAndAgreementYKFX(BaseAccount account) {
		YKAccount ykAccount = getYKAccountByAccount(account);
		return isAccountSupportYK(ykAccount) && isCurrentAccountAgreementYKFX(ykAccount);
	}

	/**
	 * 保存目前的YKAccount数据到缓存
	 */
	public void saveYKAccountToCache() {
		synchronized (sIOLock) {
			Log.d("ykfx_", "YKAccountFactory saveYKAccount");
			// An empty map writes nothing, so the file keeps its earlier contents.
			if (mUserIdWithYKAccountMap.size() > 0) {
				JSONObject allAccountsJsonObj = null;
				try {
					Iterator<String> userIdKeyIt = mUserIdWithYKAccountMap.keySet().iterator();
					allAccountsJsonObj = new JSONObject();
					while (userIdKeyIt.hasNext()) {// 遍历用户的账户ID
						// userid
						String userId = userIdKeyIt.next();
						// The output shape is userId -> {"accounts": [[record, ...] per qsId]}.
						// qsId keys are not written because each record carries its own qsid.
						HashMap<String, ArrayList<YKAccount>> usersAccountMap = mUserIdWithYKAccountMap.get(userId);
						// 封装一个JsonObject
						JSONObject userIdAccountObj = new JSONObject();
						JSONArray accountsJsonArray = new JSONArray();
						if (usersAccountMap != null && usersAccountMap.size() > 0) {
							Iterator<String> qsIdKeyIt = usersAccountMap.keySet().iterator();
							while (qsIdKeyIt.hasNext()) {
								// 券商
								String qsId = qsIdKeyIt.next();
								ArrayList<YKAccount> yKAccountList = usersAccountMap.get(qsId);
								JSONArray yKAccountJsonArray = new JSONArray();
								if (yKAccountList != null) {
									for (YKAccount yKAccount : yKAccountList) {
										JSONObject yKAccountObject = yKAccount.buildYKAccountJsonObject();
										yKAccountJsonArray.put(yKAccountObject);
									}
								}
								accountsJsonArray.put(yKAccountJsonArray);
							}
						}
						userIdAccountObj.put("accounts", accountsJsonArray);
						allAccountsJsonObj.put(userId, userIdAccountObj);
					}
					byte[] sendData = allAccountsJsonObj.toString().getBytes();
					FileConfig.saveFileBuffer(HexinApplication.getHxApplication(), sendData, CACHE_FILE_NAME);
				} catch (JSONException e) {
					Log.printStackTrace(e);
				}
			}
		}
	}

	/**
	 * 从缓存池中查询交易账户对应的账号信息对象
	 * 
	 * @param userId 用户mUserId
	 * @param qsId 券商id
	 * @param account 资金帐
	 * @param wtId 委托id
	 * @param accountNatureType 账户性质
	 * @return
	 */
	public YKAccount getYkAccountFromCache(String userId, String qsId, String account, String wtId, int accountNatureType) {
		// The temporary record exists only so YKAccount.equals can be used. wtId is passed in, but
		// equals ignores it. The result is the first equal record in the user's qsId list, or null
		// when the user, the qsId list or a match is missing.
		YKAccount temp = new YKAccount(userId, account, qsId, wtId, accountNatureType);
		HashMap<String, ArrayList<YKAccount>> userAcc = mUserIdWithYKAccountMap.get(userId);
		YKAccount oldYKAccount = null;
		if (userAcc != null) {
			ArrayList<YKAccount> accounts = userAcc.get(qsId);
			if (accounts != null) {
				for (int i = 0; i < accounts.size(); i++) {
					YKAccount yKAccount = accounts.get(i);
					if (temp.equals(yKAccount)) {
						oldYKAccount = yKAccount;
						break;
					}
				}
			}
		}
		return oldYKAccount;
	}

	/**
	 * Copies new data into a matching cached record in place, so callers holding that record see
	 * the update. Otherwise newAccount itself is stored. Nothing is saved to the file here.
	 */
	public void mergeYKAccountData(YKAccount newAccount) {
		Log.d("ykfx_", "YKAccountFactory mergeYKAccountData");
		if (newAccount == null) {
			return;
		}
		YKAccount oldAccount = getYkAccountFromCache(newAccount.mUserId, newAccount.mQsId, newAccount.mAccount,
				newAccount.mWtId, newAccount.mYkccountType);
		if (oldAccount != null) {
			oldAccount.mergeYKAccount(newAccount);
		} else {
			addYkAccountToCacheMap(newAccount);
		}
	}

	/**
	 * 把账户信息添加在缓存中
	 * 
	 * @param tempYKAccount
	 *            YKAcount对象
	 */
	private void addYkAccountToCacheMap(YKAccount tempYKAccount) {
		synchronized (sIOLock) {
			if (tempYKAccount != null) {
				HashMap<String, ArrayList<YKAccount>> userAcc = mUserIdWithYKAccountMap.get(tempYKAccount.mUserId);
				if (userAcc == null) {
					userAcc = new HashMap<String, ArrayList<YKAccount>>();
					mUserIdWithYKAccountMap.put(tempYKAccount.mUserId, userAcc);
				}
				ArrayList<YKAccount> accounts = userAcc.get(tempYKAccount.mQsId);
				if (accounts == null) {
					accounts = new ArrayList<YKAccount>();
					userAcc.put(tempYKAccount.mQsId, accounts);
				}
				// The new record is appended as soon as the loop meets a listed record that it
				// does not equal. It is dropped only when every listed record equals it, and then
				// each of those records gets the non-empty login account. Example: for the list
				// [A] and a new A' equal to A, nothing is appended and A takes A's login account
				// from A'.
				if (accounts.size() > 0) {
					boolean hasDifferent = false;
					String newLoginAccount = tempYKAccount.getLoginAccount();
					for (YKAccount yKAccount : accounts) {
						if (!yKAccount.equals(tempYKAccount)) {
							hasDifferent = true;
							break;
						}
						if (newLoginAccount != null && !TextUtils.isEmpty(newLoginAccount)) {
							yKAccount.setLoginAccount(newLoginAccount);
						}
					}
					if (hasDifferent) {
						accounts.add(tempYKAccount);
					}
				} else {
					accounts.add(tempYKAccount);
				}
			}
		}
	}

	/**
	 * 从缓存文件读取数据
	 */
	private void readYKAccountFromCache() {
		// A missing file leaves the map empty. A JSON error stops reading at that point but keeps
		// the records already added.
		byte[] data = FileConfig.getFileBuffer(HexinApplication.getHxApplication(), CACHE_FILE_NAME);
		if (data != null) {
			try {
				JSONObject allAccountsJsonObj = new JSONObject(new String(data, "utf-8"));
				// 获取users
				Iterator<String> userIdIt = allAccountsJsonObj.keys();
				while (userIdIt.hasNext()) {
					// userid
					String userId = userIdIt.next();
					JSONObject userInfo = allAccountsJsonObj.getJSONObject(userId);
					JSONArray accountsJsonArrar = userInfo.optJSONArray("accounts");
					int length = accountsJsonArrar.length();
					for (int i = 0; i < length; i++) {
						// Each element is one per-qsId array, as written by saveYKAccountToCache.
						parseYKAccountJsonArray(accountsJsonArrar.getJSONArray(i));
					}
				}
			} catch (UnsupportedEncodingException e) {
				Log.printStackTrace(e);
			} catch (JSONException e) {
				Log.printStackTrace(e);
			}
		}
	}

	/**
	 * 解析YKAccount的JSONArray
	 * 
	 * @param array
	 */
	private void parseYKAccountJsonArray(JSONArray array) {
		// Records pass through addYkAccountToCacheMap, so its equality rule decides duplicates. A
		// bad element is logged and skipped while the remaining elements still load.
		if (array == null || array.length() < 1) {
			return;
		}
		int len = array.length();
		for (int i = 0; i < len; i++) {
			try {
				YKAccount account = YKAccount.parseYKAccount(array.getJSONObject(i), true);
				if (account != null) {
					addYkAccountToCacheMap(account);
				}
			} catch (JSONException e) {
				Log.printStackTrace(e);
			}
		}
	}

	private void clearCurrentData() {
		mUserIdWithYKAccountMap.clear();
	}

	/**
	 * 通过交易帐号获取YKAccount
	 * @param account
	 * @return
	 */
	public YKAccount getYKAccountByAccount(BaseAccount account) {
		if (account == null) {
			return null;
		}
		YKAccount tempAccount = null;
		// Returns null unless branch info is found for the account and a cached record matches.
		// userId comes from MiddlewareProxy, not from the trading account.
		WeituoYYBInfo weituoYYBInfo = ChiCangSyncManagerUtil.getWeituoYYBInfoByAccount(account);
		if (weituoYYBInfo != null) {
			String userId = WeiTuoUtil.filterNullStringToEmpty(MiddlewareProxy.getUserId());
			String qsId = WeiTuoUtil.filterNullStringToEmpty(account.getQsId());
			String wtId = WeiTuoUtil.filterNullStringToEmpty(weituoYYBInfo.wtid);
			String accountZJZH = "";
			int ykaccountType = 0;
			// Nature type 2 reads ZJZH through the AccountRZRQStepOne cast, and type 6 reads it
			// from the nested rzrq account. Both are looked up as type 2, so either step resolves
			// to the same record. All other types keep their own nature type and ZJZH.
			if (account.getAccountNatureType() == 2) {
				// 当为融资融券账户时 需要通过资金帐号来判断收益分析流程
				accountZJZH = ((AccountRZRQStepOne) account).getZJZH();
				ykaccountType = 2;
			} else if (account.getAccountNatureType() == 6) {
				AccountRZRQStepTwo stepTwoAccount = (AccountRZRQStepTwo) account;
				if (stepTwoAccount.getRzrqAccount() != null) {
					accountZJZH = stepTwoAccount.getRzrqAccount().getRzrqZjzh();
				}
				ykaccountType = 2;
			} else {
				ykaccountType = account.getAccountNatureType();
				accountZJZH = account.getZJZH();
			}
			// A null ZJZH becomes empty, and an empty account never matches because
			// YKAccount.equals rejects an empty account on the lookup side.
			accountZJZH = accountZJZH == null ? "" : accountZJZH;
			tempAccount = YKAccountFactory.getInstance().getYkAccountFromCache(userId, qsId, accountZJZH, wtId,
					ykaccountType);
			if (tempAccount != null) {
				return tempAccount;
			}
		}
		return null;
	}

	/**
	 * 根据当前选中的交易账号获取YKAccount对象
	 * @return
	 */
	public YKAccount getYKAccountWithCurrentWeituoAccount() {
		// A null selection yields null through getYKAccountByAccount.
		BaseAccount baseAccount = WeituoAccountUtils.getLastSelectAccount(119);
		return getYKAccountByAccount(baseAccount);
	}
}
