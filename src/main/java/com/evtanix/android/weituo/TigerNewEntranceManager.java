/*
 * Decides whether to show a new-entrance red tip for one US broker's accounts. requestJson fetches
 * a JSON config in the background, at most once per calendar day, and caches it in a file under
 * the app cache directory; getVaildMode parses that file lazily into a TigerNewEntranceModel.
 * isShowRedTip compares the model's id with the last shown id kept in shared preferences. The
 * fetch, the cache file, the request timestamp and the in-memory model are shared state, and a
 * successful download drops the model so the next read re-parses the new file.
 */
package com.evtanix.android.weituo;

import android.text.TextUtils;

import com.evtanix.android.component.UsGGPriceButtonBar;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.ui.PageNavi;
import com.evtanix.android.ui.framework.UIController;
import com.evtanix.android.weituo.model.TigerNewEntranceModel;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TigerNewEntranceManager {
    /**
     * Matched exactly against a branch info's yybname.
     */
    public static final String TIGER_SECURITIES = "美国老虎证券";
    public final static String TAG = "TigerNewEntranceManager";
    private static TigerNewEntranceManager mTigerNewEntranceManager;
    private TigerNewEntranceModel mTigerNewEntranceModel;
    private static final String NEW_ENTRANCE_CACHEFILE_NAME = "new_entrance_cachefile_name.txt";
    private static final String CONTENT = "content";
    private static final String ID = "uid";
    private static final String SCORENAME = "scorename";
    private static final String SCOREURL = "scoreurl";
    private static final String SCOREHIDE = "scorehide";
    private static final String ERROR_INFO = "error_info";
    /**
     * Resolved when the singleton is built, so the application object must already exist.
     */
    private File mCachedFileDir = HexinApplication.getHxApplication().getCacheDir();

    private TigerNewEntranceManager() {
    }

    /**
     * Lazy creation without locking; after destroy the next call builds a fresh instance.
     */
    public static TigerNewEntranceManager getInstance() {
        if (mTigerNewEntranceManager == null) {
            mTigerNewEntranceManager = new TigerNewEntranceManager();
        }
        return mTigerNewEntranceManager;
    }

    /**
     * 请求数据，同时缓存到（本地文件系统）
     */
    public void requestJson(final WeituoYYBInfo yybInfo) {
        HexinThreadPool threadPool = HexinThreadPool.getThreadPool();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // needRequest runs first, so the file and timestamp checks happen on the pool
                // thread even for other brokers.
                if (needRequest() && isTigerSecurities(yybInfo)) {
                    requestJsonAndSave2Local();
                }
            }
        });
    }

    /**
     * 是否是老虎证券
     */
    public boolean isTigerSecurities() {
        // Only the last selected US account is checked; with none, the answer is false.
        BaseAccount baseAccount = WeituoAccountManager.getInstance().getLastSelectUSAccount();
        if (baseAccount != null) {
            return isTigerSecurities(baseAccount.getWeituoYYBInfo());
        } else {
            return false;
        }
    }

    public boolean isTigerSecurities(WeituoYYBInfo yybInfo) {
        boolean retValue = false;
        if (yybInfo != null && yybInfo.yybname != null) {
            retValue = yybInfo.yybname.equals(TIGER_SECURITIES);
        }
        return retValue;
    }

    /**
     * A null model forces a file read on every call, so a missing or unparsable cache is retried
     * each time and still returns null.
     */
    public TigerNewEntranceModel getVaildMode() {
        if (mTigerNewEntranceModel == null) {
            readCacheFile();
        }
        return mTigerNewEntranceModel;
    }

    private void readCacheFile() {
        File cacheFile = new File(mCachedFileDir, NEW_ENTRANCE_CACHEFILE_NAME);
        if (!cacheFile.exists())
            return;

        String info = HexinUtils.readStringCache(cacheFile);
        if (info != null) {
            try {
                // Blank content is skipped and bad JSON is only logged, leaving the model
                // unchanged.
                if (!TextUtils.isEmpty(info.trim()))
                    parseModel(new JSONObject(info.trim()));
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }
    }

    private void requestJsonAndSave2Local() {
        String uri = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.new_entrance_url);
        String info = null;
        // With an empty URL no request is made, yet the timestamp below is still saved.
        if (!TextUtils.isEmpty(uri))
            info = HexinUtils.requestJsonString(uri);
        File cacheFile = new File(mCachedFileDir, NEW_ENTRANCE_CACHEFILE_NAME);
        if (info != null) {
            // Dropping the model after writing makes the next getVaildMode parse the new file.
            HexinUtils.writeStringCache(cacheFile, info.toString());
            if(mTigerNewEntranceModel!=null){
                mTigerNewEntranceModel =null;
            }
        }
        // Saved whether or not the download succeeded, so once the cache file exists a failed
        // fetch is not retried until the next calendar day.
        SPConfig.saveLongSPValue("_sp_request_time", "sp_key_hkus_new_entrance_time",
                System.currentTimeMillis());
    }

    public UsGGPriceButtonBar getUsGGPriceButtonBar() {
        UsGGPriceButtonBar usGGPriceButtonBar = null;

        // Returns null unless the focused controller is a PageNavi; the UI manager itself must be
        // non-null.
        UIController curFocusUI = MiddlewareProxy.getUiManager().getCurFocusUIController();
        if (curFocusUI instanceof PageNavi) {
            usGGPriceButtonBar = (UsGGPriceButtonBar) curFocusUI.getRootView().findViewById(R.id.navi_buttonbar);
        }

        return usGGPriceButtonBar;
    }

    private boolean needRequest() {
        File cacheFile = new File(mCachedFileDir, NEW_ENTRANCE_CACHEFILE_NAME);
        // A missing cache file forces a request whatever the stored time.
        if (!cacheFile.exists()) {
            return true;
        }

        long currentTime = System.currentTimeMillis();
        long lastRequestTime = SPConfig.getLongSPValue("_sp_request_time", "sp_key_hkus_new_entrance_time");
        return isRequestTime(currentTime, lastRequestTime);
    }

    private boolean isRequestTime(long currentTime, long lastRequestTime) {
        boolean ret = false;
        // Year, month and day of month are compared one after another, each only by "greater".
        // Example: last request at month 0 day 31, now month 1 day 1 of the same year, so the
        // month check passes.
        if (getDateField(currentTime, Calendar.YEAR) > getDateField(lastRequestTime, Calendar.YEAR)) {
            ret = true;
        } else if (getDateField(currentTime, Calendar.MONTH) > getDateField(lastRequestTime, Calendar.MONTH)) {
            ret = true;
        } else if (getDateField(currentTime, Calendar.DATE) > getDateField(lastRequestTime, Calendar.DATE)) {
            ret = true;
        }
        return ret;
    }

    /**
     * Calendar.getInstance uses the default time zone, so day boundaries follow the device clock.
     */
    private int getDateField(long time, int field) {
        Date date = new Date(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(field);
    }

    private void parseModel(JSONObject jsonObject) {
        if (jsonObject != null) {
            // error_info is only logged; content is still parsed.
            String error_info = jsonObject.optString(ERROR_INFO);
            if (!TextUtils.isEmpty(error_info)) {
                Log.d(TAG, "积分入口错误信息：" + error_info);
            }
            // Without a content object no model is built. Missing keys inside content become empty
            // strings through optString.
            jsonObject = jsonObject.optJSONObject(CONTENT);
            if (jsonObject != null) {
                String scoreName = jsonObject.optString(SCORENAME);
                String scoreUrl = jsonObject.optString(SCOREURL);
                String scoreHide = jsonObject.optString(SCOREHIDE);
                String id = jsonObject.optString(ID);
                mTigerNewEntranceModel = new TigerNewEntranceModel(scoreName, scoreUrl, scoreHide, id);
            }

        }
    }

    /**
     * Only the in-memory state is cleared; the cache file and saved preferences remain.
     */
    public void destroy() {
        mTigerNewEntranceManager = null;
        mTigerNewEntranceModel = null;
    }

    /**
     * 是否显示悬浮红点
     */
    public boolean isShowRedTip() {
        // A null id means no entrance has been recorded yet, and the tip shows without loading a
        // model.
        String id = SPConfig.getStringSPValue("sp_hkus_new_entrance_lastshow_id", "sp_key_hkus_new_entrance_usmore");
        //若id为`null`，则认为是第一次触发
        if (id == null) {
            return true;
        }
        TigerNewEntranceModel model = getVaildMode();
        if (model != null) {
            // All three must hold. Example: stored id "a1", model id "b2", scoreHide "0" shows the
            // tip; scoreHide "1" hides it.
            if (model.isValidMode() && !model.getmId().equals(id) && model.getmScoreHide().equals("0")) {
                return true;
            }
        }
        return false;
    }
}
