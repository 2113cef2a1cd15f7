/*
 * Syncs the current account's record of applied-for stocks with a cloud service and caches it in
 * this singleton. The load path is: requestHasApplyStock sends a keyed request,
 * LoadApplyStockNetWorkClient.receive decodes the GBK reply, and parseJsonObject stores the stock
 * list and sets the account's applied flag, but only for today's data and the selected account.
 * The upload path is: setHasApplyStock merges the given list with the cached one, and a fresh
 * UploadApplyStockNetWorkClient posts it, resending once after 20 seconds without a reply. Both
 * maps are plain HashMaps shared by these paths with no locking.
 */
package com.evtanix.android.weituo.apply.cloudsync;

import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.apply.ApplyCommUtil;
import com.evtanix.android.weituo.apply.notification.WeituoApplyStockNoticeDataManager;
import com.evtanix.android.weituo.apply.subscribe.ApplyStockEntity;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云同步获取申购股票信息
 *
 */
public class CloudSyncApplyStatusManager {

	/**
	 * These JSON keys are shared by parseJsonObject for reading and buildJsonObject for writing,
	 * so both sides use the same field names.
	 */
	private static final String JSONKEY_STOCKS = "stocks";

	private static final String JSONKEY_DATE = "date";// 日期

	private static final String JSONKEY_ZJZH = "zjzh";// 资金账号

	private static final String JSONKEY_QSID = "qsid";// 券商ID

	private static final String JSONKEY_CODE = "code";

	private static final String JSONKEY_NUM = "num";

	/**
	 * Keyed by the string from ApplyCommUtil.getZjzhStrByBaseAccount. Entries are only ever set to
	 * true, by setApplyStock.
	 */
	private Map<String, Boolean> mApplyStatusMap = new HashMap<String, Boolean>();// 帐号与申购状态的对应关系

	/**
	 * Holds the last accepted cloud or parsed stock list per account key. getApplyStockModels only
	 * exposes it once mApplyStatusMap is non-empty.
	 */
	private Map<String, ArrayList<ApplyStockEntity>> mApplyStockModelMap = new HashMap<String, ArrayList<ApplyStockEntity>>();// 帐号与申购股票的对应关系

	private LoadApplyStockNetWorkClient mLoadApplyStockNetWorkClient;

	private CloudSyncApplyStatusManager() {
	}

	/**
	 * The holder class creates the instance on first use, and JVM class initialisation makes that
	 * creation happen once even across threads.
	 */
	public static CloudSyncApplyStatusManager getInstance() {
		return CloudSyncApplyStatusManagerHolder.instance;
	}

	/**
	 * 静态内部类实现单例。
	 */
	private static class CloudSyncApplyStatusManagerHolder {
		private static CloudSyncApplyStatusManager instance = new CloudSyncApplyStatusManager();
	}

	/**
	 * A single load client is created lazily and reused for later load requests.
	 */
	public void requestHasApplyStock() {
		if (mLoadApplyStockNetWorkClient == null) {
			mLoadApplyStockNetWorkClient = new LoadApplyStockNetWorkClient();
		}
		mLoadApplyStockNetWorkClient.requestLoadApplyData();
	}

	/**
	 * 上传数据。和本地比较merge一下上传给服务器 本地的和服务器的取并集，本地的优先级高
	 */
	public void setHasApplyStock(List<ApplyStockEntity> applyStockList) {
		// An empty or null list returns before the applied flag is set or anything is uploaded.
		if (WeiTuoUtil.getListSize(applyStockList) <= 0) {
			return;
		}

		List<ApplyStockEntity> uploadStockList = new ArrayList<ApplyStockEntity>();
		uploadStockList.addAll(applyStockList);

		setApplyStock(true);
		BaseAccount baseAccount = WeituoAccountUtils
				.getLastSelectAccount(119);
		if (baseAccount != null) {
			// Cached entries for the current account are appended only when their code is missing
			// from the incoming list, so the incoming list wins on duplicates. For example,
			// incoming [A,B] and cached [B,C] upload as [A,B,C], with B taken from the incoming
			// list.
			List<ApplyStockEntity> localApplyStockModels = getApplyStockModels(ApplyCommUtil
					.getZjzhStrByBaseAccount());
			if (localApplyStockModels != null) {
				for (ApplyStockEntity applyStockModelLocal : localApplyStockModels) {
					boolean exists = false;
					for (ApplyStockEntity applyStockModel : applyStockList) {
						if (TextUtils.equals(applyStockModel.mStockCode,
								applyStockModelLocal.mStockCode)) {
							exists = true;
							break;
						}
					}
					if (!exists) {
						uploadStockList.add(applyStockModelLocal);
					}
				}
			}
			// The notice data manager is told about the change only when an account is selected;
			// the upload below still runs without one.
			WeituoApplyStockNoticeDataManager.getInstance()
					.changeApplyStock(baseAccount);
		}
		// 取并集
		UploadApplyStockNetWorkClient client = new UploadApplyStockNetWorkClient();
		client.requestUploadApplyData(uploadStockList);
		return;
	}

	/**
	 * 解析申购得股票。
	 */
	private void parseJsonObject(String json) {
		// Expects an object with "date", "zjzh" and a "stocks" array of {"code","num"}. A missing
		// code becomes "" and a missing num becomes 0 through the opt getters.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			String date = jsonObject.optString(JSONKEY_DATE);
			String zjzh = jsonObject.optString(JSONKEY_ZJZH);
			String stocksStruct = jsonObject.optString(JSONKEY_STOCKS);
			if (!TextUtils.isEmpty(stocksStruct)) {
				Log.d("WeituoStockApply", "CloudSync receive stocks: " + " " + date+ " " + zjzh + " " +stocksStruct);
				JSONArray stockJsonArray = new JSONArray(stocksStruct);
				ArrayList<ApplyStockEntity> applyStockList = new ArrayList<ApplyStockEntity>();

				int length = stockJsonArray.length();
				for (int index = 0; index < length; index++) {
					JSONObject stockJsonObject = stockJsonArray
							.getJSONObject(index);
					ApplyStockEntity applyStockModel = new ApplyStockEntity();
					applyStockModel.mStockCode = stockJsonObject.optString(JSONKEY_CODE);
					applyStockModel.mHasApplyNumber = stockJsonObject.optInt(JSONKEY_NUM);
					applyStockList.add(applyStockModel);
				}
				BaseAccount baseAccount = WeituoAccountUtils
						.getLastSelectAccount(119);
				String accountZjzh = ApplyCommUtil
						.getAccountZjzh(baseAccount);

				// The list is accepted only when the date is today, the zjzh matches the selected
				// account and at least one stock was parsed. Otherwise the parsed list is
				// discarded and the maps stay as they were.
				if (WeituoDateTimeManager.getInstance().isTodayDate(date, true)
						&& zjzh.equals(accountZjzh)
						&& WeiTuoUtil.getListSize(applyStockList) > 0) {
					setApplyStock(true);
					String zjzhStr = ApplyCommUtil.getZjzhStrByBaseAccount();
					mApplyStockModelMap.put(zjzhStr, applyStockList);
				}
			}

			Log.d("WeituoStockApply", "CloudSync Parse mApplyStockModelMap:  " + mApplyStockModelMap.size());
		} catch (JSONException e) {
			Log.printStackTrace(e);
		}
	}

	/**
	 * Returns null when the key is empty or no applied flag has been recorded yet, even if
	 * mApplyStockModelMap holds an entry.
	 */
	private List<ApplyStockEntity> getApplyStockModels(String zjzhStr) {
		int mapSize = WeiTuoUtil.getMapSize(mApplyStatusMap);
		if (TextUtils.isEmpty(zjzhStr) || mapSize <= 0) {
			return null;
		}
		return mApplyStockModelMap.get(zjzhStr);
	}

	private class LoadApplyStockNetWorkClient implements NetWorkClinet {

		@Override
		public void request() {

		}

		/**
		 * Builds a two-line request such as "key=trade_<zjzh>_<qsid>_1\r\nfield=mb_purchase". The
		 * "_1" suffix is present only for a credit (rzrq) account, so the two account kinds use
		 * separate cloud keys.
		 */
		private void requestLoadApplyData() {
			BaseAccount baseAccount = WeituoAccountUtils
					.getLastSelectAccount(119);
			if (baseAccount != null) {
				String accountZjzh = ApplyCommUtil
						.getAccountZjzh(baseAccount);
				String qsid = baseAccount.getQsId();

				// 用户分为信用账户与普通账户
				String isrzrq = WeituoAccountUtils.isCurrentAccountRzrq() ? "_1"
						: "";
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("key=trade_");
				stringBuilder.append(accountZjzh);
				stringBuilder.append("_");
				stringBuilder.append(qsid);
				stringBuilder.append(isrzrq);
				stringBuilder.append("\r\nfield=");
				// 云同步的key
				stringBuilder.append("mb_purchase");

				Log.d("WeituoStockApply",
						"CloudSyncApplyStatusManager requestLoadApplyData "
								+ stringBuilder.toString());

				MiddlewareProxy.request(3000,
						1101,
						QueueManagement.getInstanceId(this),
						stringBuilder.toString(), true, true, false);
			}
		}

		@Override
		public void receive(StuffBaseStruct stuffBaseStruct) {
			// The client is removed from the queue before parsing, so one request gets one reply
			// handled.
			QueueManagement.remove(this);

			if (stuffBaseStruct instanceof StuffResourceStruct) {
				byte[] dataByte = ((StuffResourceStruct) stuffBaseStruct)
						.getBuffer();
				String cloudSyncData = null;
				try {
					// The reply bytes are decoded as GBK before parsing. Any reply type other than
					// StuffResourceStruct is ignored.
					cloudSyncData = new String(dataByte, "GBK");
                    Log.d("WeituoStockApply", "CloudSync Load Success:  " + cloudSyncData);

					if (!TextUtils.isEmpty(cloudSyncData)) {
						parseJsonObject(cloudSyncData);
					}
				} catch (UnsupportedEncodingException e) {
					Log.printStackTrace(e);
				}
			}
		}

	}

	// 标识是否有申购过股票
	public boolean hasApplyStock(String accountZjzh, boolean isRzrq) {
		// Returns false for an empty account. For a credit account, "_rzrq" is appended before
		// lookup, so "123" is looked up as "123_rzrq". An account with no recorded flag also gives
		// false.
		boolean hasApply = false;
		if (TextUtils.isEmpty(accountZjzh)) {
			return hasApply;
		}
		if (isRzrq) {
			accountZjzh += "_rzrq";
		}

		if (mApplyStatusMap.get(accountZjzh) != null) {
			hasApply = mApplyStatusMap.get(accountZjzh);
			return hasApply;
		}

		Log.d("WeituoStockApply", "CloudSync hasApplyStock :  " + accountZjzh + hasApply);
		return hasApply;
	}

	/**
	 * Does the same lookup for the last selected account, using the current credit-account state.
	 */
	public boolean hasApplyStock() {
		BaseAccount baseAccount = WeituoAccountUtils
				.getLastSelectAccount(119);
		String accountZjzh = ApplyCommUtil
				.getAccountZjzh(baseAccount);
		return hasApplyStock(accountZjzh,
				WeituoAccountUtils.isCurrentAccountRzrq());
	}

	/**
	 * Nothing is recorded when the account key string is null.
	 */
	private void setApplyStock(boolean hasApply) {
		String zjzhStr = ApplyCommUtil
				.getZjzhStrByBaseAccount();
		if (zjzhStr != null) {
			mApplyStatusMap.put(zjzhStr, hasApply);
            Log.d("WeituoStockApply", "CloudSync setApplyStock :  " + zjzhStr);
		}
	}
	
	/**
	 * 需要对返回申购结果的时候，申购股票信息需要做修改。
	 * 新插入的股票是一条正在申购的数据。所以需要从以前的数据中获取申购的股票数。
	 */
	public void mergeCloudStockModel(ApplyStockEntity stockApplyModel) {
		// Looks up the new entry's code in the cached cloud list. On a match it sets mApplyStatus
		// to 2 and copies the cached mHasApplyNumber into it. With no cache or no match the entry
		// is left unchanged.
		if (stockApplyModel == null) {
			return;
		}
		String zjzh = ApplyCommUtil.getZjzhStrByBaseAccount();
		List<ApplyStockEntity> stockModels = getApplyStockModels(zjzh);
		if (stockModels == null) {
			return;
		}
		for (ApplyStockEntity stockModel : stockModels) {
			if (TextUtils.equals(stockModel.mStockCode, stockApplyModel.mStockCode)) {
				stockApplyModel.mApplyStatus = 2;
				stockApplyModel.mHasApplyNumber = stockModel.mHasApplyNumber;
				return;
			}
		}
	}

	private class UploadApplyStockNetWorkClient implements NetWorkClinet {
		/**
		 * The timeout is in milliseconds because it is passed straight to Timer.schedule, giving
		 * 20 seconds.
		 */
		private final int OVER_TIME = 20000;

		private Timer timer = new Timer();

		private TimerTask overtimeTask;

		/**
		 * Limits resending to one retry; it is set inside the timer task, on the Timer's thread.
		 */
		private boolean hasReSend = false;

		@Override
		public void request() {

		}

		/**
		 * The timeout is scheduled before the send, so a reply arriving at once still finds
		 * overtimeTask to cancel.
		 */
		private void requestUploadApplyData(final List<ApplyStockEntity> stockModels) {
			startOvertimeTask(stockModels);
			uploadApplyStock(stockModels);
		}

		// 超时后重发一次
		private void startOvertimeTask(final List<ApplyStockEntity> stockModels) {
			// The first timeout drops the queued client, schedules a second timeout and sends
			// again. The second timeout cancels the Timer, so at most two sends happen.
			overtimeTask = new TimerTask() {
				@Override
				public void run() {
					QueueManagement.remove(UploadApplyStockNetWorkClient.this);
					if (!hasReSend) {
						hasReSend = true;
						startOvertimeTask(stockModels);
						uploadApplyStock(stockModels);
					} else {
						timer.cancel();
					}
				}
			};
			timer.schedule(overtimeTask, OVER_TIME);
		}

		private void uploadApplyStock(List<ApplyStockEntity> stockModels) {
			JSONObject jsonObject = buildJsonObject(stockModels);
			StringBuilder stringBuilder = new StringBuilder();
			String requestStr = String.format(
					"Url=op=setHavePurchaseStock&param=%1$s", jsonObject);
			if (WeituoAccountUtils.isCurrentAccountRzrq()) {
				requestStr = String.format(
						"Url=op=setHavePurchaseStock&param=%1$s&isrzrq=1",
						jsonObject);
			}
			// Example:
			// "Host=new_stock_sync\nUrl=op=setHavePurchaseStock&param={...}&isrzrq=1\nflag=post".
			// The isrzrq part is added only for margin accounts.
			stringBuilder.append("Host=new_stock_sync\n").append(requestStr)
					.append("\nflag=post");
			MiddlewareProxy.request(4219,
					1101,
					QueueManagement.getInstanceId(this),
					stringBuilder.toString(), true, false);
		}

		/**
		 * Any reply counts as done: the pending timeout is cancelled and the Timer stopped, so no
		 * resend follows. The reply content is not read.
		 */
		@Override
		public void receive(StuffBaseStruct stuffBaseStruct) {
			QueueManagement.remove(this);

			if (overtimeTask != null) {
				overtimeTask.cancel();
			}

			timer.cancel();
			timer.purge();
		}
	}

	/**
	 * 封装协议。
	 */
	private JSONObject buildJsonObject(List<ApplyStockEntity> stockModels) {
		if (WeiTuoUtil.getListSize(stockModels) <= 0) {
			return null;
		}
		BaseAccount baseAccount = WeituoAccountUtils
				.getLastSelectAccount(119);
		if (baseAccount == null) {
			return null;
		}
		String accountZjzh = ApplyCommUtil.getAccountZjzh(baseAccount);
		String qsid = baseAccount.getQsId();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(JSONKEY_ZJZH, accountZjzh);
			jsonObject.put(JSONKEY_QSID, qsid);
			JSONArray itemJSONArray = new JSONArray();
			for (ApplyStockEntity applyModel : stockModels) {
				JSONObject itemObject = new JSONObject();
				itemObject.put(JSONKEY_CODE, applyModel.mStockCode);
				itemObject.put(JSONKEY_NUM, applyModel.mHasApplyNumber);
				itemJSONArray.put(itemObject);
			}
			jsonObject.put(JSONKEY_STOCKS, itemJSONArray);
		} catch (JSONException e) {
			Log.printStackTrace(e);
			return null;
		}
		return jsonObject;
	}

}
