/*
 * Holds one account record for the profit-analysis feature. The record's identity is user id,
 * qsId, account and nature type, and it also carries server flags, a date range, upload flags and
 * refresh timing. parseYKAccount builds a record from server or cached JSON, and
 * buildYKAccountJsonObject writes the same keys back, so the pair gives the cache file a round
 * trip. isCachedValid measures mLastReqTimeMillis against an interval of mNextReqTime hours to
 * decide whether a remote query is due. dataLoadSucc and clearCurrentYKAccountUploadData reset the
 * upload state, and getWeituoAccountsWithYKAccount links the record to trading accounts from
 * WeituoAccountManager.
 */
package com.evtanix.android.weituo.ykfx;

import android.text.TextUtils;

import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YKAccount {

	/**
	 * Milliseconds in one hour, used to turn mNextReqTime (hours, possibly fractional) into a span
	 * of time.
	 */
	private static final int HOUR = 60 * 60 * 1000;
	/**
	 * 用户账号
	 */
	public String mUserId;
	/**
	 * 账号
	 */
	public String mAccount;
	/**
	 * 券商ID
	 */
	public String mQsId;
	/**
	 * 委托ID
	 */
	public String mWtId;
	/**
	 * 是否支持，1为是
	 */
	public String mSupport;
	/**
	 * 收益分析是否已签署协议，1为是
	 */
	public String mAgreement;
	/**
	 * dataflag
	 */
	public String mDataFlag;
	/**
	 * 开始时间
	 */
	public String mStartDate;
	/**
	 * 结束时间
	 */
	public String mEndDate;
	/**
	 * 两次查询间隔时间,单位小时
	 */
	private double mNextReqTime;
	/**
	 * 上次查询服务器时间
	 */
	public long mLastReqTimeMillis;
	/**
	 * 是否需要上传数据, 1为需要
	 */
	public int mIsLoad;
	/**
	 * 大数据查询标记
	 */
	public int mBigdata;

	/**
	 * jobid
	 */
	public String mJob;

	/**
	 * job 状态信息
	 */
	public String mJobStatus = "-100";

	/**
	 * pversion
	 */
	public String mPVersion;

	/**
	 * 券商账户性质
	 */
	public int mYkccountType;

	/**
	 * ccagree 协议状态
	 */
	public String mCcagree;

	/**
	 * iskaihudate 标记
	 */
	public String mIsKHDate;

	/**
	 * 当前账号是否是新添加的账号标记位
	 */
	public boolean isNew = false;

	/**
	 * 当前账号登录交易账户
	 */
	private String mLoginAccount;

	/**
	 * Only the identity fields are set here. Flags, dates and timing keep their defaults (null
	 * strings, zero numbers, mJobStatus "-100") until parseYKAccount or mergeYKAccount fills them.
	 */
	public YKAccount(String userId, String account, String qsId, String wtId, int ykccountType) {
		mUserId = userId;
		mAccount = account;
		mQsId = qsId;
		mWtId = wtId;
		mYkccountType = ykccountType;
	}

	/**
	 * 获取当前账号登录交易账户
	 * @return
	 */
	String getLoginAccount() {
		// Falls back to mAccount when no login account was set or it is empty. The fallback is
		// stored, so later calls return it even if setLoginAccount is never called.
		if (mLoginAccount == null || TextUtils.isEmpty(mLoginAccount)) {
			mLoginAccount = mAccount;
		}
		return mLoginAccount;
	}

	/**
	 * 设置当前账号登录交易账户
	 * @param account
	 */
	void setLoginAccount(String account) {
		mLoginAccount = account;
	}

	/**
	 * 通过上次查询时间和需要间隔的时间查询缓存的是否有效
	 * 
	 * @return 返回true表示缓存有效
	 */
	public boolean isCachedValid() {
		long current = System.currentTimeMillis();
		// A zero or negative interval means no refresh window was given, so the cache is always
		// treated as stale.
		if (mNextReqTime <= 0) {
			return false;
		}
		// Example: mNextReqTime 0.5 gives a window of 1,800,000 ms, so a record last queried 40
		// minutes (2,400,000 ms) ago is stale. After clearCurrentYKAccountUploadData sets
		// mLastReqTimeMillis to -1, the elapsed time is larger than any window, so the cache is
		// also stale.
		if ((current - mLastReqTimeMillis) >= (mNextReqTime * HOUR)) {
			// 超过时间则远程查询
			return false;
		}
		return true;
	}

	/**
	 * 当前账号是否可以主动拉取数据
	 * @return
	 */
	public boolean isCanLoadDataAuto() {
		// Automatic loading needs the upload flag at exactly 1 and the big-data flag at 0. Any
		// non-zero mBigdata blocks it.
		return mIsLoad == 1 && mBigdata == 0;
	}

	/**
	 * job 上传数据成功处理
	 */
	public void dataLoadSucc() {
		// With both flags cleared, isCanLoadDataAuto returns false until a later parse or merge
		// sets mIsLoad to 1 again.
		mBigdata = 0;
		mIsLoad = 0;
	}

	/**
	 * 封装一个JsonObject
	 * 
	 * @return
	 */
	JSONObject buildYKAccountJsonObject() {
		// Null strings become empty, so every key is present. The keys match those read by
		// parseYKAccount, including lastreqtime and status, which only the cache branch reads
		// back.
		JSONObject yKAccountObject = new JSONObject();
		try {
			yKAccountObject.put("userid", WeiTuoUtil.filterNullStringToEmpty(mUserId));
			yKAccountObject.put("account", WeiTuoUtil.filterNullStringToEmpty(mAccount));
			yKAccountObject.put("qsid", WeiTuoUtil.filterNullStringToEmpty(mQsId));
			yKAccountObject.put("wtid", WeiTuoUtil.filterNullStringToEmpty(mWtId));
			yKAccountObject.put("support", WeiTuoUtil.filterNullStringToEmpty(mSupport));
			yKAccountObject.put("agreement", WeiTuoUtil.filterNullStringToEmpty(mAgreement));
			yKAccountObject.put("dataflag", WeiTuoUtil.filterNullStringToEmpty(mDataFlag));
			yKAccountObject.put("starttime", WeiTuoUtil.filterNullStringToEmpty(mStartDate));
			yKAccountObject.put("endtime", WeiTuoUtil.filterNullStringToEmpty(mEndDate));
			yKAccountObject.put("nextreqtime", mNextReqTime);
			yKAccountObject.put("lastreqtime", mLastReqTimeMillis);
			yKAccountObject.put("jobid", WeiTuoUtil.filterNullStringToEmpty(mJob));
			yKAccountObject.put("status", WeiTuoUtil.filterNullStringToEmpty(mJobStatus));
			yKAccountObject.put("pversion", WeiTuoUtil.filterNullStringToEmpty(mPVersion));
			yKAccountObject.put("accountnaturetype", mYkccountType);
			yKAccountObject.put("ccagree", WeiTuoUtil.filterNullStringToEmpty(mCcagree));
			yKAccountObject.put("iskaihudate", WeiTuoUtil.filterNullStringToEmpty(mIsKHDate));
			// isupload and bigdata are nested under loadflag, which matches how parseYKAccount
			// reads them.
			JSONObject obj = new JSONObject();
			obj.put("isupload", mIsLoad);// 是否需要上传数据
			obj.put("bigdata", mBigdata);
			yKAccountObject.put("loadflag", obj);
		} catch (JSONException e) {
			Log.printStackTrace(e);
		}
		return yKAccountObject;
	}

	@Override
	public boolean equals(Object o) {
		boolean isEq = false;
		if (o instanceof YKAccount) {
			YKAccount tempAccount = (YKAccount) o;
			// Each identity string must be non-empty on this side, so a record with an empty
			// userId, qsId or account equals nothing, not even itself. wtId and all state fields
			// are not compared.
			boolean isEqUserId = !TextUtils.isEmpty(mUserId) && mUserId.equals(tempAccount.mUserId);
			boolean isEqQsId = !TextUtils.isEmpty(mQsId) && mQsId.equals(tempAccount.mQsId);
			boolean isEqAccount = !TextUtils.isEmpty(mAccount) && mAccount.equals(tempAccount.mAccount);
			boolean isEqYkAccountType = mYkccountType == tempAccount.mYkccountType ? true : false;
			if (isEqUserId && isEqQsId && isEqAccount && isEqYkAccountType) {
				isEq = true;
			}
		}
		return isEq;
	}

	/**
	 * 合并两个YKAccount
	 * 
	 * @param account
	 */
	void mergeYKAccount(YKAccount account) {
		// Copies state only when identities match. userId, qsId and account are not copied because
		// they already match. mLoginAccount is not copied either, so this record keeps its own
		// login account.
		if (equals(account)) {
			mWtId = account.mWtId;
			mSupport = account.mSupport;
			mAgreement = account.mAgreement;
			mStartDate = account.mStartDate;
			mEndDate = account.mEndDate;
			mDataFlag = account.mDataFlag;
			mNextReqTime = account.mNextReqTime;
			mLastReqTimeMillis = account.mLastReqTimeMillis;
			isNew = account.isNew;
			mIsLoad = account.mIsLoad;
			mBigdata = account.mBigdata;
			mJob = account.mJob;
			mJobStatus = account.mJobStatus;
			mPVersion = account.mPVersion;
			mYkccountType = account.mYkccountType;
			mCcagree = account.mCcagree;
			mIsKHDate = account.mIsKHDate;
		}
	}

	/**
	 * 根据JSONObject创建YKAccount对象
	 * 
	 * @param jsonobj
	 *            JSONObject对象
	 * @param isFromCache
	 *            true表示解析缓存数据
	 * @return YKAccount对象
	 */
	public static YKAccount parseYKAccount(JSONObject jsonobj, boolean isFromCache) {
		// Returns null only for a null input. Missing keys become empty strings or zero through
		// the opt getters.
		YKAccount account = null;
		if (jsonobj != null) {
			String userId = jsonobj.optString("userid");
			String qsId = jsonobj.optString("qsid");
			String account0 = jsonobj.optString("account");
			String wtId = jsonobj.optString("wtid");
			String support = jsonobj.optString("support");
			String agreement = jsonobj.optString("agreement");
			String dataFlag = jsonobj.optString("dataflag");
			String startDate = jsonobj.optString("starttime");
			String endDate = jsonobj.optString("endtime");
			String jobid = jsonobj.optString("jobid");
			String pversion = jsonobj.optString("pversion");
			String ccagree = jsonobj.optString("ccagree");
			String isKHDate = jsonobj.optString("iskaihudate");
			int accountnaturetype = jsonobj.optInt("accountnaturetype");
			// Fresh server data gets the current time and the default job status. Only cached data
			// restores the stored lastreqtime and status, so a reloaded record keeps its original
			// refresh window.
			long lastReqTime = System.currentTimeMillis();
			String job_status = "-100";
			if (isFromCache) {
				lastReqTime = jsonobj.optLong("lastreqtime");
				job_status = jsonobj.optString("status");
			}
			JSONObject tempObject = jsonobj.optJSONObject("loadflag");
			int isload = 0;
			int bigdata = 0;
			if (tempObject != null) {
				isload = tempObject.optInt("isupload");
				bigdata = tempObject.optInt("bigdata");
			}
			// Defaults to 0 when the key is absent, and isCachedValid treats 0 as no valid cache.
			double nextReqTime = jsonobj.optDouble("nextreqtime", 0);
			account = new YKAccount(userId, account0, qsId, wtId, accountnaturetype);
			account.mSupport = support;
			account.mAgreement = agreement;
			account.mDataFlag = dataFlag;
			account.mNextReqTime = nextReqTime;
			account.mLastReqTimeMillis = lastReqTime;
			account.mStartDate = startDate;
			account.mEndDate = endDate;
			account.mIsLoad = isload;
			account.mBigdata = bigdata;
			account.mJob = jobid;
			account.mJobStatus = job_status;
			account.mPVersion = pversion;
			account.mYkccountType = accountnaturetype;
			account.mCcagree = ccagree;
			account.mIsKHDate = isKHDate;
		}
		return account;
	}

	/**
	 * 判断当前账号是否有登录成功的交易账号
	 * @return
	 */
	boolean isLoginWeituo() {
		// Becomes true at the first matching trading account with a positive login success time.
		// An empty match list gives false.
		boolean isLogin = false;
		List<BaseAccount> accounts = getWeituoAccountsWithYKAccount();
		for (BaseAccount baseAccount : accounts) {
			if (baseAccount.getLoginSuccessTime() > 0) {
				// 登录成功后会给该时间赋值时间戳值
				isLogin = true;
				break;
			}
		}
		return isLogin;
	}

	/**
	 * 通过收益分析账号（资金帐号或交易账号）获取对应的交易账号对象
	 * @return
	 */
	public List<BaseAccount> getWeituoAccountsWithYKAccount() {
		// Entries are matched on qsId first, then on either the account number or ZJZH being equal
		// to mAccount. Because the second check is an else-if, an entry matching both is added
		// only once.
		List<BaseAccount> listAccounts = new ArrayList<BaseAccount>();
		List<BaseAccount> hsAccounts = WeituoAccountManager.getInstance().getHSAccounts();

		for (int i = 0; i < hsAccounts.size(); i++) {
			BaseAccount account = hsAccounts.get(i);
			boolean isEqQsId = account != null && account.getQsId() != null && account.getQsId().equals(mQsId) ? true
					: false;
			if (isEqQsId) {
				if (account.getAccount() != null && account.getAccount().equals(mAccount)) {
					// 通过交易账号查询到对应的交易账号对象
					listAccounts.add(account);
				} else if (account.getZJZH() != null && account.getZJZH().equals(mAccount)) {
					// 通过资金帐号查询到对应的交易账号对象
					listAccounts.add(account);
				}
			}
		}
		return listAccounts;
	}

	/**
	 * 清除当前账号上传的数据
	 */
	public void clearCurrentYKAccountUploadData() {
		// Resets the upload flags and empties the date range. Setting mLastReqTimeMillis to -1
		// forces the next isCachedValid check to report stale.
		mBigdata = 0;
		mIsLoad = 0;
		mStartDate = "";
		mEndDate = "";
		mLastReqTimeMillis = -1;
	}
}
