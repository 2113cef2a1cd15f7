/*
 * Keeps the data behind IPO-day subscription reminders as one shared instance. It parses the
 * server's IPO schedule JSON into a show model, and keeps two maps keyed by account (zjzh): the
 * chosen reminder time and the scheduled alarm info. Each map is written to its own cache file on
 * every change and read back when the instance is built. A network reply is parsed, cached, and
 * then every stored alarm is rescheduled. Rescheduling runs changeApplyStock → changeApplyClock,
 * which cancels the old alarm, then setNewApplyClock, which picks the next IPO day, assigns a
 * second offset, registers the alarm and stores both maps.
 */
package com.evtanix.android.weituo.apply;

import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.apply.model.ApplyStockInfo;
import com.evtanix.android.weituo.apply.mode.ApplyStockNoticeShowModel;
import com.evtanix.android.weituo.apply.mode.NoticeTimeModel;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.TransAutoReloginManager;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyStockNoticeDataManager {
    public static final String ID = "id";
    public static final String QSID = "qsid";
    public static final String TITLE = "title";
    public static final String MINUTE = "minute";
    public static final String SECOND = "second";
    public static final String HOUR = "hour";
    public static final String CHECKSTATUS = "checkStatus";
    public static final String HASSHOW = "hasShow";
    public static final String DATE = "date";
    public static final String QSNAME = "qsName";
    public static final String ZJZH = "zjzh";
    public static final String APPLY_STOCK_LIST_FILE = "applystock_list.txt";
    public static final String NOTICE_TIME_FILE = "notice_time.txt";
    public static final String APPLY_CLOCK_INFOS_FILE = "clock_infos.txt";
    private static final int ASC = -1;
    private static final int DESC = 1;
    private static final int EQUAL = 0;
    public static final String RETCODE = "ret_code";
    public static final String RETDATA = "ret_data";
    public static final String IPODAY = "IPO_day";
    public static final String DATETIME = "dateTime";
    public static final String CONTENT = "content";
    public static final String LEFTBTN = "leftBtn";
    public static final String RIGHTBTN = "rightBtn";
    public static final String PUSHMESSAGE = "PushMessage";
    private static ApplyStockNoticeDataManager instance;
    private ApplyStockQueryNetWorkClinet mApplyStockQueryNetWorkClinet;
    private ApplyStockNoticeShowModel mApplyStockShowModel;
    /**
     * Account id (zjzh) mapped to the reminder time the user picked; saveSettingTime mirrors it to
     * notice_time.txt and getSettingTimeSecond scans it for clashes.
     */
    private Map<String, NoticeTimeModel> mTimeSetting = new HashMap();
    /**
     * Account id (zjzh) mapped to the alarm currently registered for it; changeApplyClock reads it
     * to cancel the old alarm, and saveClockSettingInfos mirrors it to clock_infos.txt.
     */
    private Map<String, ApplyStockInfo> mClockSettingInfos = new HashMap();

    /**
     * Clears all state, then loads the cached schedule, times and alarms in that order. When the
     * schedule cache is empty, a default model is built from string resources, so setNewApplyClock
     * can still schedule before any network reply arrives.
     */
    private ApplyStockNoticeDataManager() {
        clearCurrentData();
        readApplyStocksFromCache();
        readSettingTimeFromCache();
        readClockSettingFromCache();
    }

    /**
     * Builds the instance lazily on first call, which reads three cache files on the calling
     * thread.
     */
    public static synchronized ApplyStockNoticeDataManager getInstance() {
        ApplyStockNoticeDataManager applyStockNoticeDataManager;
        synchronized (ApplyStockNoticeDataManager.class) {
            if (instance == null) {
                instance = new ApplyStockNoticeDataManager();
            }
            applyStockNoticeDataManager = instance;
        }
        return applyStockNoticeDataManager;
    }

    /**
     * Creates the network client on first use, sends the list request, and records the send time
     * in shared preferences; the reply arrives later in the client's receive.
     */
    public void requestApplyStockList() {
        SPConfig.getLongSPValue("sp_status", "apply_stocklist_time");
        System.currentTimeMillis();
        if (this.mApplyStockQueryNetWorkClinet == null) {
            this.mApplyStockQueryNetWorkClinet = new ApplyStockQueryNetWorkClinet();
        }
        this.mApplyStockQueryNetWorkClinet.request();
        SPConfig.saveLongSPValue("sp_status", "apply_stocklist_time", System.currentTimeMillis());
    }

    /**
     * Returns null for null or empty input and for text that is not a JSON object.
     * mApplyStockShowModel is replaced only when the whole parse succeeds; if an IPO_day entry is
     * not an object, a partly filled model is returned but not stored. When IPO_day is missing or
     * empty, models stays unset.
     */
    public ApplyStockNoticeShowModel parseData(String des) {
        if (des == null || "".equals(des)) {
            return null;
        }
        ApplyStockNoticeShowModel showModel = null;
        try {
            JSONObject json = new JSONObject(des);
            showModel = new ApplyStockNoticeShowModel();
            JSONArray list = json.optJSONArray(IPODAY);
            if (list != null && list.length() > 0) {
                List<IPODayModel> result = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    IPODayModel model = new IPODayModel();
                    JSONObject object = list.getJSONObject(i);
                    model.dateTime = object.optString(DATE);
                    model.content = object.optString(CONTENT);
                    result.add(model);
                }
                // Ascending date order lets getNoticeTime return the first future entry as the
                // earliest one.
                sortStockList(result);
                showModel.models = result;
            }
            showModel.title = json.optString("title");
            showModel.leftBtn = json.optString(LEFTBTN);
            showModel.rightBtn = json.optString(RIGHTBTN);
            showModel.pushMessage = json.optString(PUSHMESSAGE);
            this.mApplyStockShowModel = showModel;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return showModel;
    }

    public class IPODayModel {
        public String content;
        public String dateTime;

        public IPODayModel() {
        }
    }

    /**
     * Parses a yyyyMMdd date in the default time zone and returns that day's midnight in epoch
     * milliseconds. Empty or unparsable text gives 0, which sorts before every real date and lies
     * in the past.
     */
    public static long stringToLong(String strTime) {
        if (TextUtils.isEmpty(strTime)) {
            return 0;
        }
        // A new formatter per call, since SimpleDateFormat keeps mutable parse state.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        try {
            return formatter.parse(strTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void clearCurrentData() {
        this.mApplyStockShowModel = null;
        this.mTimeSetting.clear();
        this.mClockSettingInfos.clear();
    }

    /**
     * Network client for the IPO list; request and receive are invoked by the middleware, with the
     * queue id from getInstanceId tying the reply back to this object.
     */
    class ApplyStockQueryNetWorkClinet implements NetWorkClinet {
        ApplyStockQueryNetWorkClinet() {
        }

        @Override // com.evtanix.android.ui.NetWorkClinet
        public void request() {
            // Request text is three newline-separated lines: Host=new_stock_sync,
            // Url=op=getStockList and flag=post.
            StringBuffer sb = new StringBuffer();
            sb.append("Host=").append("new_stock_sync").append("\n");
            sb.append("Url=").append("op=getStockList");
            sb.append("\nflag=post");
            MiddlewareProxy.request(4219, 1101, ApplyStockNoticeDataManager.this.getInstanceId(this), sb.toString(), true, false);
        }

        @Override // com.evtanix.android.ui.NetWorkClinet
        public void receive(StuffBaseStruct stuffBaseStruct) {
            if (stuffBaseStruct instanceof StuffResourceStruct) {
                byte[] buffer = ((StuffResourceStruct) stuffBaseStruct).getBuffer();
                try {
                    String content = new String(buffer, "gbk");
                    if (!"".equals(content)) {
                        JSONObject json = new JSONObject(content);
                        String retCode = json.optString(ApplyStockNoticeDataManager.RETCODE);
                        String reData = "";
                        if (TextUtils.equals(retCode, "0")) {
                            JSONObject retData = json.optJSONObject(ApplyStockNoticeDataManager.RETDATA);
                            reData = retData != null ? retData.toString() : "";
                        }
                        if (reData != null && reData.length() > 0) {
                            ApplyStockNoticeDataManager.this.parseData(reData);
                            FileConfig.saveCacheData(HexinApplication.getHxApplication(), "applystock_list.txt", reData);
                        }
                        ApplyStockNoticeDataManager.this.changeAllSettingClock();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * An empty cache file keeps an existing model or builds a default one from string resources.
     * Otherwise the cached text goes through parseData, which also replaces mApplyStockShowModel.
     */
    public ApplyStockNoticeShowModel readApplyStocksFromCache() {
        String noticeData = FileConfig.getCacheData("applystock_list.txt", HexinApplication.getHxApplication());
        if (noticeData == null || TextUtils.isEmpty(noticeData)) {
            if (this.mApplyStockShowModel == null) {
                this.mApplyStockShowModel = new ApplyStockNoticeShowModel();
                this.mApplyStockShowModel.pushMessage = MiddlewareProxy.getHexin().getString(R.string.stockapply_alarm_content);
                this.mApplyStockShowModel.leftBtn = MiddlewareProxy.getHexin().getString(R.string.stockapply_alarm_dialog_cancel);
                this.mApplyStockShowModel.rightBtn = MiddlewareProxy.getHexin().getString(R.string.apply_stock_directly);
                this.mApplyStockShowModel.title = MiddlewareProxy.getHexin().getString(R.string.stockapply_alarm_dialog_title);
            }
            return this.mApplyStockShowModel;
        }
        return parseData(noticeData);
    }

    /**
     * Returns the first IPO day, in list order, whose date plus the chosen hour and minute is
     * still ahead of now. If none is, it builds a default day (today or tomorrow) and appends it
     * to the model's list when that list exists; a null list gets a throwaway list instead.
     * Returns null only when model is null.
     */
    public IPODayModel getNoticeTime(ApplyStockNoticeShowModel model, int hour, int minute) {
        IPODayModel defaultDay = null;
        if (model != null) {
            List<IPODayModel> models = model.models;
            if (models != null && models.size() > 0) {
                for (IPODayModel ipoDay : models) {
                    // Example: hour 9 and minute 30 add 32,400,000 + 1,800,000 = 34,200,000 ms to
                    // the date's midnight. The int products stay below 86,400,000, so they do not
                    // overflow.
                    long time = (hour * 60 * 60 * 1000) + (minute * 60 * 1000) + stringToLong(ipoDay.dateTime);
                    if (time > System.currentTimeMillis()) {
                        return ipoDay;
                    }
                }
            }
            List<IPODayModel> models2 = models == null ? new ArrayList<>() : models;
            defaultDay = getDeFaultIPODay(hour, minute);
            models2.add(defaultDay);
        }
        return defaultDay;
    }

    /**
     * Uses today when the selected hour:minute is strictly later than now, otherwise tomorrow. At
     * 14:00 now, 14:00 selected gives tomorrow and 14:01 gives today.
     */
    private IPODayModel getDeFaultIPODay(int selectHour, int selectMinute) {
        IPODayModel model = new IPODayModel();
        model.content = MiddlewareProxy.getHexin().getString(R.string.stockapply_alarm_content);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        if (selectHour > nowHour || (selectHour == nowHour && selectMinute > nowMinute)) {
            model.dateTime = sdf.format(c.getTime());
        } else {
            c.add(Calendar.DAY_OF_YEAR, 1);
            model.dateTime = sdf.format(c.getTime());
        }
        return model;
    }

    public IPODayModel getNoticeTime(int hour, int minute) {
        return getNoticeTime(this.mApplyStockShowModel, hour, minute);
    }

    /**
     * Does nothing unless an account, a show model and a time model are all present. The second
     * offset from getSettingTimeSecond is stored in the time model before totalSecond is built.
     * Example: 9:30 with offset 2 gives totalSecond 34,202 and a trigger time of the IPO day's
     * midnight + 34,202,000 ms. The alarm is registered first, then both maps are updated and
     * saved.
     */
    public void setNewApplyClock(BaseAccount lastLoginAccount, NoticeTimeModel timeModel) {
        if (lastLoginAccount != null && this.mApplyStockShowModel != null && timeModel != null) {
            IPODayModel dayModel = getNoticeTime(timeModel.hour, timeModel.minute);
            if (dayModel != null) {
                timeModel.setDate(dayModel.dateTime);
                long timeM = stringToLong(dayModel.dateTime);
                int second = getSettingTimeSecond(timeModel);
                timeModel.setSecond(second);
                int totalSecond = (timeModel.hour * 60 * 60) + (timeModel.minute * 60) + second;
                ApplyStockInfo applyStockInfo = new ApplyStockInfo(totalSecond, lastLoginAccount, timeM + (totalSecond * 1000), this.mApplyStockShowModel, dayModel.content);
                ApplyNotificationAlarmManager.getInstance().addApplyNoticeToAlarmClock(applyStockInfo);
                setApplyStockInfos(lastLoginAccount.getZJZH(), applyStockInfo);
                setSettingTime(lastLoginAccount.getZJZH(), timeModel);
            }
        }
    }

    /**
     * Acts only when at least one alarm is already stored, so a first-time setup must go through
     * setNewApplyClock. The account's old alarm, which may be absent from the map, is cancelled
     * before rescheduling.
     */
    public void changeApplyClock(BaseAccount baseAccount, NoticeTimeModel timeModelNew) {
        if (baseAccount != null && timeModelNew != null && this.mClockSettingInfos != null && this.mClockSettingInfos.size() > 0) {
            ApplyStockInfo oldInfo = this.mClockSettingInfos.get(baseAccount.getZJZH());
            ApplyNotificationAlarmManager.getInstance().cancelApplyNoticeToAlarmClock(oldInfo);
            setNewApplyClock(baseAccount, timeModelNew);
        }
    }

    /**
     * Reschedules using the account's stored time; an account with no stored time is left alone.
     */
    public void changeApplyStock(BaseAccount baseAccount) {
        NoticeTimeModel model;
        if (baseAccount != null && (model = getSettingTime().get(baseAccount.getZJZH())) != null) {
            changeApplyClock(baseAccount, model);
        }
    }

    /**
     * info is checked only for null; the account rescheduled is whichever one is currently logged
     * in, and nothing happens if none is.
     */
    public void changeApplyStock(ApplyStockInfo info) {
        if (info != null) {
            BaseAccount loginAccount = TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).getLoginAccount();
            if (loginAccount != null) {
                changeApplyStock(loginAccount);
            }
        }
    }

    public void sortStockList(List<IPODayModel> list) {
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<IPODayModel>() {
                // Ascending by parsed date; equal or both unparsable dates compare as 0.
                public int compare(IPODayModel lhs, IPODayModel rhs) {
                    long time1 = ApplyStockNoticeDataManager.stringToLong(lhs.dateTime);
                    long time2 = ApplyStockNoticeDataManager.stringToLong(rhs.dateTime);
                    if (time1 > time2) {
                        return 1;
                    }
                    if (time1 < time2) {
                        return -1;
                    }
                    return 0;
                }
            });
        }
    }

    public ApplyStockNoticeShowModel getApplyStockShowModel() {
        return this.mApplyStockShowModel;
    }

    /**
     * Each change is written straight through to notice_time.txt.
     */
    public void setSettingTime(String zjzh, NoticeTimeModel model) {
        if (this.mTimeSetting != null && !TextUtils.isEmpty(zjzh)) {
            this.mTimeSetting.put(zjzh, model);
            saveSettingTime();
        }
    }

    public void removeSettingTime(String zjzh) {
        if (this.mTimeSetting != null && !TextUtils.isEmpty(zjzh)) {
            this.mTimeSetting.remove(zjzh);
            saveSettingTime();
        }
    }

    /**
     * An empty map writes an empty file, which readSettingTimeFromCache treats as "nothing
     * stored". Otherwise each non-empty key with a non-null model is serialized with
     * buildJsonObject under its account id, and the whole object replaces the file.
     */
    public void saveSettingTime() {
        if (this.mTimeSetting == null || this.mTimeSetting.size() <= 0) {
            FileConfig.saveCacheData(HexinApplication.getHxApplication(), "notice_time.txt", "");
        }
        if (this.mTimeSetting.size() > 0) {
            try {
                Set<String> keys = this.mTimeSetting.keySet();
                Iterator<String> keysItor = keys.iterator();
                JSONObject obj = new JSONObject();
                while (keysItor.hasNext()) {
                    String key = keysItor.next();
                    if (!TextUtils.isEmpty(key)) {
                        NoticeTimeModel model = this.mTimeSetting.get(key);
                        if (model != null) {
                            obj.put(key, model.buildJsonObject());
                        }
                    }
                }
                String json = obj.toString();
                if (json != null && json.length() > 0) {
                    FileConfig.saveCacheData(HexinApplication.getHxApplication(), "notice_time.txt", json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges cached entries into the existing map rather than replacing it. Returns null when the
     * file is empty or the JSON is invalid; entries read before the error stay in the map.
     */
    public Map<String, NoticeTimeModel> readSettingTimeFromCache() {
        NoticeTimeModel model;
        String cacheData = FileConfig.getCacheData("notice_time.txt", HexinApplication.getHxApplication());
        if (cacheData == null || cacheData.length() <= 0) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(cacheData);
            Iterator<String> ita = object.keys();
            while (ita.hasNext()) {
                String key = ita.next();
                if (!TextUtils.isEmpty(key)) {
                    // getJSONObject throws when a value is not an object, which ends the whole
                    // read through the catch below.
                    JSONObject jsonModel = object.getJSONObject(key);
                    if (!(jsonModel == null || (model = NoticeTimeModel.parseNoticeModel(jsonModel)) == null || this.mTimeSetting == null)) {
                        this.mTimeSetting.put(key, model);
                    }
                }
            }
            return this.mTimeSetting;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each change is written straight through to clock_infos.txt.
     */
    public void setApplyStockInfos(String zjzh, ApplyStockInfo info) {
        if (!TextUtils.isEmpty(zjzh) && info != null && this.mClockSettingInfos != null) {
            this.mClockSettingInfos.put(zjzh, info);
            saveClockSettingInfos();
        }
    }

    public void removeApplyStockInfos(String zjzh) {
        if (!TextUtils.isEmpty(zjzh) && this.mClockSettingInfos != null) {
            this.mClockSettingInfos.remove(zjzh);
            saveClockSettingInfos();
        }
    }

    /**
     * Same rules as saveSettingTime, applied to the alarm map and clock_infos.txt.
     */
    public void saveClockSettingInfos() {
        if (this.mClockSettingInfos == null || this.mClockSettingInfos.size() <= 0) {
            FileConfig.saveCacheData(HexinApplication.getHxApplication(), "clock_infos.txt", "");
        }
        if (this.mClockSettingInfos.size() > 0) {
            try {
                Set<String> keys = this.mClockSettingInfos.keySet();
                Iterator<String> keysItor = keys.iterator();
                JSONObject obj = new JSONObject();
                while (keysItor.hasNext()) {
                    String key = keysItor.next();
                    if (!TextUtils.isEmpty(key)) {
                        ApplyStockInfo model = this.mClockSettingInfos.get(key);
                        if (model != null) {
                            obj.put(key, model.buildJsonObject());
                        }
                    }
                }
                String json = obj.toString();
                if (json != null && json.length() > 0) {
                    FileConfig.saveCacheData(HexinApplication.getHxApplication(), "clock_infos.txt", json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each entry becomes a fresh ApplyStockInfo filled by parseApplyStockInfo. It merges into the
     * map and returns null on an empty file or invalid JSON.
     */
    public Map<String, ApplyStockInfo> readClockSettingFromCache() {
        String cacheData = FileConfig.getCacheData("clock_infos.txt", HexinApplication.getHxApplication());
        if (cacheData == null || cacheData.length() <= 0) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(cacheData);
            Iterator<String> ita = object.keys();
            while (ita.hasNext()) {
                String key = ita.next();
                if (!TextUtils.isEmpty(key)) {
                    JSONObject jsonModel = object.getJSONObject(key);
                    ApplyStockInfo info = new ApplyStockInfo();
                    info.parseApplyStockInfo(jsonModel);
                    if (this.mClockSettingInfos != null) {
                        this.mClockSettingInfos.put(key, info);
                    }
                }
            }
            return this.mClockSettingInfos;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the live map, so changes made by callers alter this state without being saved.
     */
    public Map<String, NoticeTimeModel> getSettingTime() {
        return this.mTimeSetting;
    }

    /**
     * Returns one more than the highest second among stored settings with the same time, or 0 if
     * none match. Only settings of other accounts are counted, not the account's own.
     */
    public int getSettingTimeSecond(NoticeTimeModel timeModel) {
        // Example: stored times with the same hour and minute and seconds 0 and 2 return 3 in
        // either iteration order, because 0 raises the result to 1 and 2 then raises it to 3.
        int second = 0;
        if (timeModel != null && this.mTimeSetting != null && this.mTimeSetting.size() > 0) {
            Iterator<String> iterator = this.mTimeSetting.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!TextUtils.isEmpty(key)) {
                    NoticeTimeModel item = this.mTimeSetting.get(key);
                    if (timeModel != null && timeModel.isTheSameTime(item) && item.second >= second) {
                        second = item.second + 1;
                    }
                }
            }
        }
        return second;
    }

    /**
     * Reminder time of the currently logged-in account; null when nobody is logged in or that
     * account has no stored time.
     */
    public NoticeTimeModel getNoticeTimeModel() {
        BaseAccount lastLoginAccount = TransAutoReloginManager.getInstance(MiddlewareProxy.getHexin()).getLoginAccount();
        if (lastLoginAccount != null) {
            return this.mTimeSetting.get(lastLoginAccount.getZJZH());
        }
        return null;
    }

    /**
     * Always reports false, whatever is stored.
     */
    public boolean getNoticeCheckStatus() {
        return false;
    }

    /**
     * Registers the client with QueueManagement and returns its id, or -1 when the queue is full.
     */
    public int getInstanceId(NetWorkClinet _client) {
        int krid = -1;
        try {
            return QueueManagement.getId(_client);
        } catch (QueueFullException e) {
            e.printStackTrace();
            return krid;
        }
    }

    /**
     * Calls changeApplyStock once for each stored non-null alarm; each call reschedules the
     * currently logged-in account.
     */
    private void changeAllSettingClock() {
        if (this.mClockSettingInfos != null && this.mClockSettingInfos.size() > 0) {
            Iterator<String> iterator = this.mClockSettingInfos.keySet().iterator();
            while (iterator.hasNext()) {
                String zjzh = iterator.next();
                if (!TextUtils.isEmpty(zjzh)) {
                    ApplyStockInfo info = this.mClockSettingInfos.get(zjzh);
                    if (info != null) {
                        changeApplyStock(info);
                    }
                }
            }
        }
    }
}
