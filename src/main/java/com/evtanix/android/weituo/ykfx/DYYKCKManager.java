/*
 * Fetches, caches and reports a month-to-date profit/loss reference for the currently selected
 * trading account. Results are kept per user id and then per fund account, read from a JSON file
 * in the app's files directory when the singleton is built, and the whole map is rewritten after
 * each accepted update. One network client runs per account and user id, and its callbacks reach
 * the single registered listener only when they concern the selected account. When the server says
 * the figure is still being calculated, the manager either schedules a delayed job-status query on
 * the main-thread handler or syncs the account first. A later job status of "0" sends a fresh
 * request, capped at five per account.
 */
package com.evtanix.android.weituo.ykfx;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.android.weituo.networkclient.DyYKCkNetWorkClient;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当月盈亏参考Manager
 */
public class DYYKCKManager implements DyYKCkNetWorkClient.NotifyYkListener,
		YKQueryJobStatusClient.NotifyJobStatusInterface, YKManager.YKSyncAccountListener {

	/**
	 * Message code that makes the handler run queryJobStatus; code 1001 posts it after
	 * WAITING_TIME.
	 */
	private static final int HANDLER_WAITING = 1;
	/**
	 * Delay in milliseconds before the job-status query runs.
	 */
	private static final int WAITING_TIME = 2000;
	/**
	 * canRequestDYYK allows a request while the stored count is below this, so counts 0 to 4 pass
	 * and the sixth job-status success for an account sends nothing.
	 */
	private static final int MAX_DYYK_REQUEST_COUNT = 5;//最多5次
	
	/**
	 * Clients whose requests have been started. A new client is matched against these with equals,
	 * using a client built from the same account and user id.
	 */
	private List<DyYKCkNetWorkClient> mDangYueYingKuiCanKaoNetwork = new ArrayList<DyYKCkNetWorkClient>();
	private static DYYKCKManager mInstance;
	private NotifyDyCkListener mNotifyDyckListener;
	/**
	 * Outer key is the user id and inner key is the fund account (model.zjzh / getZJZH). The cache
	 * file mirrors this as an array of per-user arrays.
	 */
	private Map<String, HashMap<String, DangYueYingKuiDataModel>> mUsersDangYueYingKuiMaps = new HashMap<String, HashMap<String, DangYueYingKuiDataModel>>();
	/**
	 * Keyed by getAccount(), not by the fund account, and kept only in memory.
	 */
	private Map<String,Integer>mDYYKRequestTimesMap;//当月盈亏查询的次数

	private YKLoadUserDataClient mLoadUserDataClient;
	private YKQueryJobStatusClient mYKQueryJobStatusClient;

	/**
	 * Bound to the main looper, so every case below runs on the UI thread whichever thread sent
	 * the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HANDLER_WAITING:
				queryJobStatus();
				break;
			// A valid entry for today for the selected account suppresses the failure callback.
			case 1000:// 加载用户数据超时
				final BaseAccount ba = WeituoAccountUtils
						.getLastSelectAccount(119);
				if (!hasTodayDangYueYingKuiData(ba)
						&& mNotifyDyckListener != null) {
					mNotifyDyckListener.onFail("");
				}
				break;
			case 1001:// 稍后查询任务状态
				mHandler.sendEmptyMessageDelayed(HANDLER_WAITING, WAITING_TIME);
				break;
			default:
				break;
			}

		};
	};

	/**
	 * A missing file, a null read or a JSON parse error, which is only logged, all leave the cache
	 * map empty.
	 */
	private DYYKCKManager() {
		mDYYKRequestTimesMap = new HashMap<String,Integer>();
		File cacheFile = new File(HexinApplication.getHxApplication()
				.getFilesDir(), "dyykckdata.txt");
		if (cacheFile.exists()) {
			String dyykData = HexinUtils.readStringCache(cacheFile);
			if (dyykData != null) {
				try {
					JSONArray arr = new JSONArray(dyykData);
					parseDangYueYingKuiFromCache(arr);
				} catch (JSONException e) {
					Log.printStackTrace(e);
				}
			}
		}
	}

	/**
	 * Created lazily, so the cache file is read on the first call.
	 */
	public static DYYKCKManager getInstance() {
		if (mInstance == null) {
			mInstance = new DYYKCKManager();
		}
		return mInstance;
	}

	/**
	 * 根据账号获取当月盈亏参考数据
	 * 
	 * @param account
	 * @param userId
	 */
	public void getDyYKCKByAccount(BaseAccount account, String userId) {
		// The new client is first used only as a comparison key. If an equal one is already
		// listed, the method returns and sends nothing. The listed client stays until
		// removeDyYKCkNetworkClient drops it, and until then repeated calls for that pair do
		// nothing.
		DyYKCkNetWorkClient removeClient = new DyYKCkNetWorkClient(account,
				userId);
		for (DyYKCkNetWorkClient client : mDangYueYingKuiCanKaoNetwork) {
			if (client.equals(removeClient)) {
				return;
			}
		}
		mDangYueYingKuiCanKaoNetwork.add(removeClient);
		removeClient.setNotifyListener(DYYKCKManager.this);
		removeClient.request(account);
	}

	/**
	 * 根据账号删除当月盈亏参考网络请求
	 * 
	 * @param account
	 * @param userId
	 */
	public void removeDyYKCkNetworkClient(BaseAccount account, String userId) {
		DyYKCkNetWorkClient removeClient = new DyYKCkNetWorkClient(account,
				userId);
		int len = mDangYueYingKuiCanKaoNetwork.size();
		// Only the first match is removed, and the loop breaks at once so the index never runs
		// past the shortened list.
		for (int i = 0; i < len; i++) {
			DyYKCkNetWorkClient client = mDangYueYingKuiCanKaoNetwork.get(i);
			if (client.equals(removeClient)) {
				mDangYueYingKuiCanKaoNetwork.remove(client);
				client.remove();
				break;
			}
		}
	}

	/**
	 * Every network callback drops results for an account that is no longer selected, and also
	 * drops them when no listener is set. userId is not used in the check.
	 */
	@Override
	public void notifyData(double lssyl, String qczq, double yk,
			BaseAccount account, String userId) {
		if (mNotifyDyckListener != null && isCurrentAccount(account)) {
			mNotifyDyckListener.notifyData(lssyl, qczq, yk);
		}
	}

	@Override
	public void onCalculate(BaseAccount account, String userId) {
		// Besides notifying, this starts the follow-up: a delayed status query or an account sync.
		if (mNotifyDyckListener != null && isCurrentAccount(account)) {
			mNotifyDyckListener.onCalculate("");
			handleOnCalculate(account);
		}
	}

	@Override
	public void onFail(String msg, BaseAccount account, String userId) {
		if (mNotifyDyckListener != null && isCurrentAccount(account)) {
			mNotifyDyckListener.onFail(msg);
		}
	}

	@Override
	public void onTimeout(BaseAccount account, String userId) {
		if (mNotifyDyckListener != null && isCurrentAccount(account)) {
			mNotifyDyckListener.onTimeOut();
		}
	}

	/**
	 * Matches on account number, account type and nature type. Returns false if either account is
	 * null.
	 */
	private boolean isCurrentAccount(BaseAccount account) {
		BaseAccount currentAccount = WeituoAccountUtils
				.getLastSelectAccount(119);
		if (account != null && currentAccount != null) {
			return currentAccount.isMe(account.getAccount(),
					account.getAccountType(), account.getAccountNatureType());
		}
		return false;
	}

	public void setNotifyDyckListener(NotifyDyCkListener notifyDyckListener) {
		this.mNotifyDyckListener = notifyDyckListener;
	}

	public interface NotifyDyCkListener {
		void notifyData(double lssyl, String qczs, double yk);

		void onFail(String msg);

		void onCalculate(String msg);

		void onTimeOut();
	}

	@Override
	public void notifyJobStatus(String service, String errorMsg) {
		removeQueryClient();
		if (TextUtils.equals(service, "0")) {
			BaseAccount ba = WeituoAccountUtils.getLastSelectAccount(119);
			if (canRequestDYYK(ba)) {
				// 当月盈亏参考
				getDyYKCKByAccount(ba, MiddlewareProxy.getUserId());
				saveRequestDYYKTimes(ba);
			}
		}
	}

	/**
	 * Example: no entry means true; a stored count of 4 means true; a stored count of 5 means
	 * false.
	 */
	private boolean canRequestDYYK(BaseAccount ba) {
		if(ba == null)return false;
		String account = ba.getAccount();
		if(!mDYYKRequestTimesMap.containsKey(account)
				||(mDYYKRequestTimesMap.get(account) < MAX_DYYK_REQUEST_COUNT)){
			return true;
		}
		return false;
	}

	/**
	 * Example: an absent account is stored as 1, and a stored 3 becomes 4.
	 */
	private void saveRequestDYYKTimes(BaseAccount ba){
		if(ba == null)return;
		String account = ba.getAccount();
		if(mDYYKRequestTimesMap.containsKey(account)){
			int count = mDYYKRequestTimesMap.get(account);
			if(count >= 0){
				count += 1;
			}
			mDYYKRequestTimesMap.put(account, count);
		}else{
			mDYYKRequestTimesMap.put(account, 1);
		}
	}
	
	/**
	 * After clearing, every account again gets up to five requests.
	 */
	public void clearRequestTimesMap(){
		mDYYKRequestTimesMap.clear();
	}
	
	@Override
	public void notifyJobStatusError(String errorInfo) {
		removeQueryClient();
		boolean hasToday = hasTodayDangYueYingKuiData(WeituoAccountUtils
				.getLastSelectAccount(119));
		if (!hasToday && mNotifyDyckListener != null) {
			mNotifyDyckListener.onFail("");
		}
	}

	@Override
	public void notifySyncSucc() {
		YKAccount ykAccount = YKAccountFactory.getInstance()
				.getYKAccountWithCurrentWeituoAccount();
		boolean hasToday = hasTodayDangYueYingKuiData(WeituoAccountUtils
				.getLastSelectAccount(119));
		if (!hasToday && (ykAccount != null)) {
			mLoadUserDataClient = YKManager.getInstance().startLoadUserData(
					ykAccount);
			mLoadUserDataClient.setHandler(mHandler);
		}
	}

	/**
	 * An entry counts only if it sits under the current user id and the account's fund account,
	 * its date equals today's date string, and its user id and account are non-empty.
	 */
	public boolean hasTodayDangYueYingKuiData(BaseAccount ba) {
		if (ba == null) {
			return false;
		}
		if (mUsersDangYueYingKuiMaps.containsKey(MiddlewareProxy.getUserId())) {
			HashMap<String, DangYueYingKuiDataModel> dangYueYingKuiMap = mUsersDangYueYingKuiMaps
					.get(MiddlewareProxy.getUserId());
			if (dangYueYingKuiMap != null
					&& dangYueYingKuiMap.containsKey(ba.getZJZH())) {
				DangYueYingKuiDataModel model = dangYueYingKuiMap.get(ba
						.getZJZH());
				if (TextUtils.equals(WeituoDateTimeManager.getInstance()
						.getTodayDate(true, true), model.date)
						&& model.isDataValid()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Uses the same lookup and checks as hasTodayDangYueYingKuiData, but returns the model, or
	 * null when any check fails.
	 */
	public DangYueYingKuiDataModel getCurrentDangYueYingKuiDataModel(
			BaseAccount ba) {
		if (ba == null) {
			return null;
		}
		if (mUsersDangYueYingKuiMaps.containsKey(MiddlewareProxy.getUserId())) {
			HashMap<String, DangYueYingKuiDataModel> dangYueYingKuiMap = mUsersDangYueYingKuiMaps
					.get(MiddlewareProxy.getUserId());
			if (dangYueYingKuiMap.containsKey(ba.getZJZH())) {
				DangYueYingKuiDataModel model = dangYueYingKuiMap.get(ba
						.getZJZH());
				if (TextUtils.equals(WeituoDateTimeManager.getInstance()
						.getTodayDate(true, true), model.date)
						&& model.isDataValid()) {
					return model;
				}
			}
		}
		return null;
	}

	/**
	 * Example: a model restored from cache with an empty lastdate is returned, but
	 * needRequestAgain makes this true.
	 */
	public boolean needRequestDangYueYingKuiData(BaseAccount ba) {
		DangYueYingKuiDataModel model = getCurrentDangYueYingKuiDataModel(ba);
		return model == null || model.needRequestAgain();
	}

	/**
	 * Drops the listener, removes the load client and unregisters the sync listener. The
	 * job-status client and any queued handler messages are left as they are.
	 */
	public void removeNotifyDyckListener() {
		if (mNotifyDyckListener != null) {
			mNotifyDyckListener = null;
		}
		if (mLoadUserDataClient != null) {
			mLoadUserDataClient.onRemoveClient();
		}
		YKManager.getInstance().removeYKSyncAccountListener(this);
	}

	private void removeQueryClient() {
		if (mYKQueryJobStatusClient != null) {
			mYKQueryJobStatusClient.onRemove();
			mYKQueryJobStatusClient.removeNotifyJobStatusInterface();
			YKManager.getInstance().removeQueryJobStatusClient(
					mYKQueryJobStatusClient);
		}
	}

	/**
	 * A job status of "1" sends message 1001, which queries the status WAITING_TIME later. Any
	 * other status registers this manager for sync events and syncs the account, continuing in
	 * notifySyncSucc. A null YK account does nothing.
	 */
	private void handleOnCalculate(BaseAccount ba) {
		YKAccount ykaccount = YKAccountFactory.getInstance()
				.getYKAccountByAccount(ba);
		if (ykaccount != null) {
			if (TextUtils.equals(ykaccount.mJobStatus, "1")) {// 任务已经完成，稍后查询任务状态
				sendMsg();
			} else {// 任务没完成，先同步账号信息
				YKManager.getInstance().addYKSyncAccountListener(this);
				YKManager.getInstance().syncYKAccountInfo(ykaccount.mUserId,
						ykaccount.mQsId, ykaccount.mAccount, ykaccount.mWtId,
						true, ba.getAccount());
			}
		}
	}

	/**
	 * Looks up the YK account from the currently selected trading account, not from the account
	 * that reported onCalculate.
	 */
	private void queryJobStatus() {
		YKAccount ykAccount = YKAccountFactory.getInstance()
				.getYKAccountWithCurrentWeituoAccount();
		if (ykAccount != null) {
			// 任务查询状态
			mYKQueryJobStatusClient = YKManager.getInstance()
					.startQueryJobStatus(ykAccount);
			mYKQueryJobStatusClient.addNotifyJobStatusInterface(this);
		}
	}

	private void sendMsg() {
		Message msg = new Message();
		msg.what = 1001;
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Invalid models are ignored. When the new model equals the stored one, its lastDate is set to
	 * today, which makes needRequestAgain false. Otherwise it keeps whatever lastDate it carries.
	 * The map is then saved to the file in full.
	 */
	public void changeDangYueYingKuiData(DangYueYingKuiDataModel dangyueyingkui) {
		if (dangyueyingkui != null && dangyueyingkui.isDataValid()) {
			HashMap<String, DangYueYingKuiDataModel> userMap = null;
			String userId = dangyueyingkui.userId;
			String account = dangyueyingkui.zjzh;
			userMap = mUsersDangYueYingKuiMaps.get(userId);
			if (userMap == null) {
				userMap = new HashMap<String, DangYueYingKuiDataModel>();
				mUsersDangYueYingKuiMaps.put(userId, userMap);
			}
			DangYueYingKuiDataModel old = userMap.get(account);
			if (old != null && old.equals(dangyueyingkui)) {// 主要是替换掉最后一次发起查看数据的日期
				dangyueyingkui.setLastDate();
			}
			userMap.remove(account);
			userMap.put(account, dangyueyingkui);
			saveDangYueYingKuiToLocal();
		}
	}

	/**
	 * An empty map returns without writing, so the file keeps its earlier content. User ids are
	 * not written as keys; parsing recovers each from its entries.
	 */
	private void saveDangYueYingKuiToLocal() {
		if (mUsersDangYueYingKuiMaps == null
				|| mUsersDangYueYingKuiMaps.isEmpty()) {
			return;
		}
		Collection<HashMap<String, DangYueYingKuiDataModel>> userDyykData = mUsersDangYueYingKuiMaps
				.values();
		JSONArray userDyykDataArr = new JSONArray();
		for (HashMap<String, DangYueYingKuiDataModel> userdangyueyingkui : userDyykData) {
			Collection<DangYueYingKuiDataModel> dyykAccounts = userdangyueyingkui
					.values();
			JSONArray dyykAccountArr = new JSONArray();
			for (DangYueYingKuiDataModel data : dyykAccounts) {
				JSONObject dataJson = data.buildJsonData();
				if (dataJson != null) {
					dyykAccountArr.put(dataJson);
				}
			}
			userDyykDataArr.put(dyykAccountArr);
		}
		HexinUtils.writeStringCache(new File(HexinApplication
				.getHxApplication().getFilesDir(),
				"dyykckdata.txt"), userDyykDataArr
				.toString());
	}

	/**
	 * A JSON error inside one user's array keeps the entries parsed before it. The user id comes
	 * from the last valid entry, and arrays with no valid entry are skipped.
	 */
	private void parseDangYueYingKuiFromCache(JSONArray array) {
		mUsersDangYueYingKuiMaps.clear();
		if (array != null && array.length() > 0) {
			final int size = array.length();
			for (int i = 0; i < size; ++i) {
				HashMap<String, DangYueYingKuiDataModel> map = new HashMap<String, DangYueYingKuiDataModel>();
				String userId = "";
				try {
					JSONArray userDyykData = array.getJSONArray(i);
					int len = userDyykData.length();
					for (int j = 0; j < len; ++j) {
						JSONObject lssylData = userDyykData.getJSONObject(j);
						DangYueYingKuiDataModel model = DangYueYingKuiDataModel
								.parseJsonData(lssylData);
						if (model != null && model.isDataValid()) {
							map.put(model.zjzh, model);
							userId = model.userId;
						}
					}
				} catch (JSONException e) {
					Log.printStackTrace(e);
				}
				if (!map.isEmpty() && !TextUtils.isEmpty(userId)) {
					mUsersDangYueYingKuiMaps.put(userId, map);
				}
			}
		}
	}
}
