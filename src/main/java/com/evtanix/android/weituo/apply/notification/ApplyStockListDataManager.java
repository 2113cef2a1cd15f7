/*
 * Keeps one process-wide copy of the new-stock subscription calendar, loaded from the cache file
 * on first use and refreshed from the server at most once per calendar day. requestApplyStockList
 * checks the saved request time and then lets the inner client send the request. Its receive
 * callback saves the request time, parses the JSON reply into an ApplyStockNoticeShowEntity,
 * replaces both the in-memory copy and the cache file, and then calls changeAllSettingClock on the
 * Weituo and RZRQ notice data managers. The alarm managers read the same in-memory entity through
 * getApplyStockShowEntity.
 */
package com.evtanix.android.weituo.apply.notification;

import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;

import org.json.JSONObject;

public class ApplyStockListDataManager {

    private ApplyStockQueryNetWorkClient mApplyStockQueryNetWorkClient;

    private ApplyStockNoticeShowEntity mApplyStockShowEntity;

    /**
     * Runs once, on the first getInstance call; the entity stays null when the cache file is
     * absent, empty or unparseable.
     */
    private ApplyStockListDataManager() {
        mApplyStockShowEntity = readApplyStocksFromCache();
    }

    public static ApplyStockListDataManager getInstance() {
        return ApplyStockListDataManagerHolder.instance;
    }

    /**
     * Class initialization creates the instance lazily, on first access, and exactly once.
     */
    private static class ApplyStockListDataManagerHolder {
        private static final ApplyStockListDataManager instance = new ApplyStockListDataManager();
    }

    /**
     * Returns null until either a cache file or a server reply has been parsed successfully.
     */
    ApplyStockNoticeShowEntity getApplyStockShowEntity() {
        return mApplyStockShowEntity;
    }

    /**
     * 获取缓存中的申购数据
     *
     * @return ApplyStockNoticeShowEntity
     */
    private ApplyStockNoticeShowEntity readApplyStocksFromCache() {
        String dataText = FileConfig.getCacheData("applystock_list.txt", HexinApplication.getHxApplication());
        ApplyStockNoticeShowEntity result = null;
        if (dataText != null && !TextUtils.isEmpty(dataText)) {
            result = ApplyStockNoticeShowEntity.parseData(dataText);
        }
        return result;
    }

    /**
     * 请求新股申购数据，当天已请求过则不再请求
     */
    public void requestApplyStockList() {
        long oldTime = SPConfig.getLongSPValue("sp_status", "apply_stocklist_time");
        long currTime = System.currentTimeMillis();
        // Requests only when the saved time is not today and lies in the past. For example, a time
        // saved yesterday with the clock now earlier in the day still triggers a request. A saved
        // time later than now blocks requests until the clock passes it.
        if (!WeituoDateTimeManager.getInstance().isTodayDate(oldTime, true) && currTime > oldTime) {
            // The client is created once and reused, so the requestTime it holds carries over
            // between requests.
            if (mApplyStockQueryNetWorkClient == null) {
                mApplyStockQueryNetWorkClient = new ApplyStockQueryNetWorkClient();
            }
            mApplyStockQueryNetWorkClient.request();
        }
    }

    //新股申购列表请求类
    private class ApplyStockQueryNetWorkClient implements NetWorkClinet {

        long requestTime;

        @Override
        public void request() {
            // The send time, not the reply time, is what gets saved, so the once-a-day check is
            // measured from the send.
            requestTime = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder();
            sb.append("Host=new_stock_sync");
            sb.append("\nUrl=op=getStockList");
            sb.append("\nflag=post");
            // The newline-joined header lines form the request text, and the client itself is
            // registered as the receiver.
            MiddlewareProxy.request(
                    4219,
                    1101,
                    QueueManagement.getInstanceId(this),
                    sb.toString(),
                    true,
                    false);
        }

        @Override
        public void receive(StuffBaseStruct baseStuff) {
            String data = "";
            // This is saved before any parsing, so a failed or non-resource reply still counts as
            // today's request; requestTime is 0 only if no request was sent.
            if (requestTime != 0) {  //记录本次请求时间
                SPConfig.saveLongSPValue("sp_status", "apply_stocklist_time", requestTime);
            }
            if (baseStuff instanceof StuffResourceStruct) {
                byte[] buffer = ((StuffResourceStruct) baseStuff).getBuffer();
                try {
                    String jsonStr = new String(buffer, "gbk");
                    if ("".equals(jsonStr)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Only a ret_code of "0" yields data; any other code leaves data empty and
                    // keeps the current entity and cache.
                    if (TextUtils.equals(jsonObject.optString("ret_code"), "0")) {
                        JSONObject retDataObj = jsonObject.optJSONObject("ret_data");
                        data = retDataObj.toString();
                    }

                    if (!TextUtils.isEmpty(data)) {
                        // The entity and the cache file are replaced together, so the next cold
                        // start reads what is in memory now.
                        mApplyStockShowEntity = ApplyStockNoticeShowEntity.parseData(data);
                        FileConfig.saveCacheData(HexinApplication.getHxApplication(), "applystock_list.txt", data);
                    }

                    // Runs after every reply that decodes without an exception, even when no new
                    // data arrived.
                    WeituoApplyStockNoticeDataManager.getInstance().changeAllSettingClock();
                    RZRQApplyStockNoticeDataManager.getInstance().changeAllSettingClock();

                } catch (Exception e) {
                    Log.printStackTrace(e);
                }
            }
        }
    }

    /**
     * One IPO day: dateTime is converted with ApplyCommUtil.stringToLong for sorting and
     * scheduling, and content is the reminder text.
     */
    static class IPODayModel {    //IPO日期
        String dateTime;
        public String content;
    }
}
