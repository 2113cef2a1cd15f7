/*
 * Keeps one shared list of trading days as month-day strings such as "0105" and answers date and
 * time questions in China time (GMT+8). The list is loaded from a JSON array in the app cache
 * directory when the singleton is built. requestTradeTimeDataFromWeb and the empty-list fallbacks
 * in isTradeDay and getLastTradeDay start a background fetch. Its result, or a bundled assets copy
 * if the fetch fails, goes to a main-looper Handler that replaces mTradeDateList. A successful
 * fetch is written back to the cache file and its time is saved, so later starts refetch only
 * after 30 days or a change of calendar year. Many methods reset the process-wide default time
 * zone to GMT+8 before using Calendar. When mInitServiceTime is non-zero they estimate server time
 * from it; otherwise they use the device clock.
 */
package com.evtanix.android.weituo.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;

/**
 * 日期/时间管理类
 * 
 */
public class WeituoDateTimeManager {

    // 一天的毫秒数
    private static final long FLAG_TIME_ONE_DAY = 24 * 60 * 60 * 1000;

    // 表示过去的一个月
    private static final int FLAG_ONE_MONTH_DAYS = 30;

    // 表示一个月的毫秒数
    private static final long FLAG_TIME_ONE_MONTH = FLAG_TIME_ONE_DAY * FLAG_ONE_MONTH_DAYS;

    // 表示数字 0
    private static final String FLAG_ZERO = "0";

    // 本地文件夹名字
    private static final String WT_CACHE = "wt_cache";

    // 交易时间文档的名字
    private static final String FILE_NAME_TRADE_DATE = "hexin_trade_date.dat";

    // 日期时间格式获取模式 yyyyMMdd
    public static final String PATTERN_yyyyMMdd = "yyyyMMdd";

    // 中国时区
    private static final String KEY_CHINA_TIME_ZONE = "GMT+8";

    // 一天的时、分。二期的分时使用
    public static final int HOUR_OF_DATE_NINE = 9;
    /**
     * Together with HOUR_OF_DATE_NINE this gives the 09:30 boundary used by isBeforeNineHalfOclock
     * and the isCurrentTimeInTrade and isOfferTimeInTrade checks.
     */
    public static final int MINUTE_OF_DATE_HALF = 30;

    // 一天的时段
    public static final int DURATION_0000_0830 = 1;
    /**
     * These codes are returned by both getDurationTypeForCurrentTime overloads, which return -1
     * when the time falls in no span.
     */
    public static final int DURATION_0830_0915 = 2;
    public static final int DURATION_0915_1530 = 3;
    public static final int DURATION_1530_2400 = 4;

    // 表示china时区的偏移量毫秒数
    private static final int CHINA_TIMEZONE_OFFSET = 28800000;

    // 表示最大允许网络请求次数
    private static final int FLAG_REQUEST_NET_TIMES = 10;

    // 当前请求次数
    private static int mCurrentRequestTimes = 0;

    // 网络请求成功
    private static final int MSG_WHAT_REQUEST_WEB_SUCCESS = 1;

    // 网络请求失败
    private static final int MSG_WHAT_REQUEST_WEB_FAIL = 2;

    // 读取本地数据成功, 如果网络请求失败就采用这个
    private static final int MSG_WHAT_INIT_LOCAL_DATA_SUCCESS = 3;

    // 当前上下文
    private Context mContext;

    // 初始化开盘时间
    private long mInitOpenTime = 0;
    // 初始化服务器时间
    private long mInitServiceTime = 0;

    // 对象
    private static WeituoDateTimeManager mInstance = null;

    // 交易集合
    private ArrayList<String> mTradeDateList = null;

    // 标识本地数据时间成功
    private boolean isInitLocalDataSuccess = false;

    // 标识网络数据是否获取成功
    private boolean isSyncWebDataSuccess = false;

    /**
     * Bound to the main looper, so every change to mTradeDateList made by request() happens on the
     * main thread rather than the pool thread. The saved request time is the one
     * requestTradeTimeDataFromWeb reads to decide whether to fetch again.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case MSG_WHAT_REQUEST_WEB_SUCCESS:
                        isSyncWebDataSuccess = true;
                        // 保存请求时间到SP
                        long currentTime = System.currentTimeMillis();
                        SPConfig.saveLongSPValue(mContext, "_sp_request_time",
                                "tradedate_request_time", currentTime);

                        // obj is always the non-empty ArrayList<String> that request() built with
                        // parseJson2List, so the unchecked cast holds.
                        mTradeDateList = (ArrayList<String>) msg.obj;
                        break;
                    case MSG_WHAT_REQUEST_WEB_FAIL:
                        // A failure clears only the web flag and leaves the current list in place.
                        // An assets fallback message may follow right after.
                        isSyncWebDataSuccess = false;
                        break;
                    case MSG_WHAT_INIT_LOCAL_DATA_SUCCESS:
                        // Bundled assets data replaces the list but sets neither flag.
                        // isInitLocalDataSuccess() therefore stays false unless the cache file or
                        // a web fetch already succeeded, while isTradeDay and getLastTradeDay use
                        // the list directly.
                        mTradeDateList = (ArrayList<String>) msg.obj;
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * The cache file is read synchronously on whichever thread first calls getInstance().
     */
    private WeituoDateTimeManager() {
        mContext = HexinApplication.getHxApplication();
        isInitLocalDataSuccess = loadLocalCacheDate();
    }

    /**
     * 判断当前时间是否在9:30之前
     * 
     * @param userTime 服务器给的时间
     * @return boolean　true:在9:30之前；false:在9:30之后或者没值
     */
    public boolean isBeforeNineHalfOclock(long userTime) {
        if (userTime <= 0) {
            return false;
        }
        // Calendar.set(year, month, day, hour, minute) leaves seconds and milliseconds as they
        // were. At 10:12:45.300 the open time becomes 09:30:45.300, and userTime must be strictly
        // less than that to return true.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);
        c.set(year, month, day, HOUR_OF_DATE_NINE, MINUTE_OF_DATE_HALF);
        // 获取开盘时间
        long openTime = c.getTimeInMillis();
        if (userTime < openTime) {
            return true;
        }
        return false;
    }

    /**
     * The first call builds the instance and so reads the trade-date cache file.
     */
    public static WeituoDateTimeManager getInstance() {
        if (mInstance == null) {
            mInstance = new WeituoDateTimeManager();
        }
        return mInstance;
    }

    /**
     * 获取本地存储的时间
     * 
     * @return boolean isLoadSuccess true : 表示加载成功; false:失败
     */
    private boolean loadLocalCacheDate() {
        // ensureFileExist returns false when the wt_cache directory was missing, even though it
        // creates it. On a first run the method therefore returns false without trying to read.
        String localFilePath = mContext.getCacheDir() + File.separator + WT_CACHE;
        // 如果本地文件不存在, 则文件夹创建
        if (!ensureFileExist(localFilePath)) {
            return false;
        }
        // 读取本地数据
        InputStream in = FileConfig.openCacheFileInputStream(mContext, File.separator + WT_CACHE + File.separator
                + FILE_NAME_TRADE_DATE);
        if (in != null) {
            String jsonString = buildStringFromStream(in);
            ArrayList<String> tempTradeDateList = parseJson2List(jsonString);
            // A null or empty parse leaves mTradeDateList unchanged and reports failure.
            if (tempTradeDateList != null && tempTradeDateList.size() > 0) {
                mTradeDateList = tempTradeDateList;
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty input gives null. Any other input gives a list, which is empty when the JSON
     * is malformed because the exception is caught. Non-string elements are skipped and strings
     * are trimmed: ["0102", 103, " 0104 "] gives ["0102", "0104"].
     */
    private ArrayList<String> parseJson2List(String jsonString) {
        if (jsonString == null || "".equals(jsonString)) {
            return null;
        }
        ArrayList<String> resultList = new ArrayList<String>();
        Object jsonTradeDate = null;
        try {
            jsonTradeDate = new JSONArray(jsonString);
            JSONArray jsonArray = (JSONArray) jsonTradeDate;
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                Object nativeTraderDate = jsonArray.opt(i);
                if (nativeTraderDate instanceof String) {
                    resultList.add(((String) nativeTraderDate).trim());
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * The stream is always closed. A read error returns whatever was appended before it, so the
     * result is null only for a null stream.
     */
    private String buildStringFromStream(InputStream in) {
        if (in == null) {
            return null;
        }
        StringBuffer responseBuffer = new StringBuffer();
        try {
            // Reads in 10 * 1024 = 10240-byte chunks, and each chunk is decoded with the platform
            // default charset.
            byte[] responseBuff = new byte[10 * 1024];
            int len = 0;
            while ((len = in.read(responseBuff, 0, responseBuff.length)) != -1) {
                responseBuffer.append(new String(responseBuff, 0, len));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return responseBuffer.toString();
    }

    /**
     * 确保文件夹在手机上存在
     * 
     * @param path
     * @return boolean true:表示存在; false:表示创建成功
     */
    private boolean ensureFileExist(String path) {
        // Returns true only when the path already existed. A missing path is created with mkdirs
        // and reported as false whether or not creation worked, and callers read false as "nothing
        // cached yet".
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
            return false;
        }
        return true;
    }

    /**
     * 请求服务器&&程序安装之后第一次走这里
     * 
     */
    public synchronized void requestTradeTimeDataFromWeb() {

        // 获取SP中设置的请求时间， 0:表示没有请求过
        long tempRequestTime = SPConfig.getLongSPValue(mContext,
                "_sp_request_time", "tradedate_request_time");
        // With no usable list a fetch always starts. Otherwise a fetch starts only if no request
        // time is stored (0), at least 30 days (2,592,000,000 ms) have passed, or the last request
        // fell in an earlier calendar year.
        long currentTime = System.currentTimeMillis();
        if (!isInitLocalDataSuccess()) {
            request();
        }
        else {
            // 当前时间 - 请求的时间 < 一个月
            long elapseTime = currentTime - tempRequestTime;
            // Example: the last request was 14 days ago, in December, and today is in January.
            // elapseTime is below the month, but judgeYearByCurrentTime returns false, so a fetch
            // still starts.
            if ((tempRequestTime == 0 || elapseTime >= FLAG_TIME_ONE_MONTH)
                    || (!judgeYearByCurrentTime(tempRequestTime))) {
                request();
            }
        }
    }

    /**
     * 发送网络请求
     */
    private void request() {
        // The fetch runs on the shared thread pool. The URL comes from a resource string formatted
        // with the current year, so each fetch asks for one calendar year of trading days.
        HexinThreadPool.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                // 从网络上找数据
                String jsonString = HexinUtils.requestJsonString(
                        String.format(HexinApplication.getHxApplication().getResources()
                                .getString(R.string.weituo_trade_date_url), getCurrentYear()));
                if (jsonString != null && !"".equals(jsonString)) {
                    ArrayList<String> webTradeDateList = parseJson2List(jsonString);
                    if (webTradeDateList != null && webTradeDateList.size() > 0) {
                        Message msg = new Message();
                        msg.what = MSG_WHAT_REQUEST_WEB_SUCCESS;
                        msg.obj = webTradeDateList;
                        // The list is posted before the cache write. Callers on the main thread
                        // may see the new data before the file is updated.
                        mHandler.sendMessage(msg);
                        // 解析结果同步到本地
                        sync2Local(jsonString);
                        // Returning here skips the failure message and the assets fallback.
                        return;
                    }
                }
                // 请求服务器失败尝试读取本地Assets数据
                Message msg = new Message();
                // The failure message is posted before the assets are read, so the Handler sees
                // FAIL first and then, if the assets parse to a non-empty list,
                // INIT_LOCAL_DATA_SUCCESS.
                msg.what = MSG_WHAT_REQUEST_WEB_FAIL;
                mHandler.sendMessage(msg);

                InputStream in = FileConfig.openAssetsFileInputStream(mContext, FILE_NAME_TRADE_DATE);
                if (in!=null) {
                    jsonString = buildStringFromStream(in);
                    ArrayList<String> tempTradeDateList = parseJson2List(jsonString);
                    if (tempTradeDateList != null && tempTradeDateList.size() > 0) {
                        Message msg0 = new Message();
                        msg0.what = MSG_WHAT_INIT_LOCAL_DATA_SUCCESS;
                        msg0.obj = tempTradeDateList;
                        mHandler.sendMessage(msg0);
                    }
                }
            }
        });
    }

    /**
     * 判断是否是同一年
     * 
     * @param requestTime
     * @return true: 表示属于同一年
     */
    private boolean judgeYearByCurrentTime(long requestTime) {
        // A non-positive time counts as "not this year", which makes requestTradeTimeDataFromWeb
        // fetch.
        if(requestTime <= 0){
            return false;
        }
        // Both years are read with one Calendar in the current default time zone, which other
        // methods may have switched to GMT+8.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        final int currentYear = c.get(Calendar.YEAR);
        c.setTimeInMillis(requestTime);
        final int requestYear = c.get(Calendar.YEAR);
        return (currentYear == requestYear);
    }

    /**
     * 把数据写到本地
     * 
     * @param requestJsonData
     */
    private void sync2Local(String requestJsonData) {
        // The directory is made first because FileOutputStream cannot create missing parent
        // folders. The file is overwritten with the text bytes in the platform default charset.
        if (requestJsonData == null || "".equals(requestJsonData)) {
            return;
        }
        // 如果本地文件不存在, 则文件夹创建
        ensureFileExist(mContext.getCacheDir() + File.separator + WT_CACHE);

        FileOutputStream out = null;
        DataOutputStream dataOut = null;
        try {
            String fileName = mContext.getCacheDir() + File.separator + WT_CACHE + File.separator
                    + FILE_NAME_TRADE_DATE;
            out = new FileOutputStream(fileName);
            dataOut = new DataOutputStream(out);
            dataOut.write(requestJsonData.getBytes());
            dataOut.flush();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dataOut != null) {
                try {
                    dataOut.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isInitLocalDataSuccess() {
        // Needs both a success flag and a non-empty list. A flag alone is not enough.
        if(isInitLocalDataSuccess || isSyncWebDataSuccess) {
            if(mTradeDateList != null && mTradeDateList.size() > 0){
                return true;
            }
        }
        return false;
    }
    
    /**
     * 判断当前时间所处的时间段
     * @return int 时间段
     */
    public int getDurationTypeForCurrentTime(boolean isServerTime) {
        // 设置时区
        TimeZone.setDefault(TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE));
        // TimeZone.setDefault changes the zone for the whole process, so this Calendar and every
        // later Calendar.getInstance() elsewhere read GMT+8 fields.
        Calendar mCalendar = Calendar.getInstance();
        long serverTime = System.currentTimeMillis();
        if (isServerTime && mInitServiceTime != 0) {
            // elapsedRealtime is monotonic, so the estimate moves with real elapsed time and
            // ignores changes to the device wall clock. With mInitServiceTime 1,000,000,
            // mInitOpenTime 5,000 and elapsedRealtime 65,000 it gives 1,060,000.
            serverTime = mInitServiceTime + SystemClock.elapsedRealtime() - mInitOpenTime;
        } 
        mCalendar.setTimeInMillis(serverTime);
        final int year = mCalendar.get(Calendar.YEAR);
        final int month = mCalendar.get(Calendar.MONTH);
        final int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        // set(...) with seconds does not clear milliseconds, so every boundary carries the same
        // millisecond value as serverTime.
        mCalendar.set(year, month, day, 0, 0, 0);
        long duration1 = mCalendar.getTimeInMillis();
        mCalendar.set(year, month, day, 8, 30, 0);
        long duration2 = mCalendar.getTimeInMillis();
        mCalendar.set(year, month, day, 9, 15, 0);
        long duration3 = mCalendar.getTimeInMillis();
        mCalendar.set(year, month, day, 15, 30, 0);
        long duration4 = mCalendar.getTimeInMillis();
        // Hour 24 on the lenient default Calendar rolls to 00:00 of the next day, which closes the
        // last span.
        mCalendar.set(year, month, day, 24, 0, 0);
        long duration5 = mCalendar.getTimeInMillis();
            
        if(WeiTuoUtil.isBetweenDouble(serverTime, duration1, duration2,1)){
            return DURATION_0000_0830;
        }
        else if(WeiTuoUtil.isBetweenDouble(serverTime, duration2, duration3,1)){
            return DURATION_0830_0915;
        }
        else if(WeiTuoUtil.isBetweenDouble(serverTime, duration3, duration4,1)){
            return DURATION_0915_1530;
        }
        else if(WeiTuoUtil.isBetweenDouble(serverTime, duration4, duration5,1)){
            return DURATION_1530_2400;
        }
        return -1;
    }
    
    /**
     * 判断当前时间所处的时间段 
     * @return int 时间段
     */
    public int getDurationTypeForCurrentTime() {
        // Uses the device clock and the current default time zone without setting it. Each span is
        // half-open, [start, end).
        Calendar mCalendar = Calendar.getInstance();
        final long speicalTime = System.currentTimeMillis();
        // Milliseconds are left uncleared, so boundaries share speicalTime's millisecond value.
        // Exactly 09:15:00 therefore falls in DURATION_0915_1530, and 08:29:59 falls in
        // DURATION_0000_0830.
        mCalendar.setTimeInMillis(speicalTime);
        final int year = mCalendar.get(Calendar.YEAR);
        final int month = mCalendar.get(Calendar.MONTH);
        final int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        mCalendar.set(year, month, day, 0, 0, 0);
        long duration1 = mCalendar.getTimeInMillis();
        mCalendar.set(year, month, day, 8, 30, 0);
        long duration2 = mCalendar.getTimeInMillis();
        mCalendar.set(year, month, day, 9, 15, 0);
        long duration3 = mCalendar.getTimeInMillis();
        mCalendar.set(year, month, day, 15, 30, 0);
        long duration4 = mCalendar.getTimeInMillis();
        mCalendar.set(year, month, day, 24, 0, 0);
        long duration5 = mCalendar.getTimeInMillis();
            
        if(speicalTime >= duration1 && speicalTime < duration2){
            return DURATION_0000_0830;
        }
        else if(speicalTime >= duration2 && speicalTime < duration3){
            return DURATION_0830_0915;
        }
        else if(speicalTime >= duration3 && speicalTime < duration4){
            return DURATION_0915_1530;
        }
        else if(speicalTime >= duration4 && speicalTime < duration5){
            return DURATION_1530_2400;
        }
        return -1;
    }

    /**
     * 判断当前时间是不是交易日
     * 
     * @return boolean true表示网络异常情况 或者 是交易日 ;false: 表示当前不是交易日
     */
    public boolean isTradeDay() {
        // Today's month-day string, such as "0305", is looked up in the list, so list entries must
        // use the same MMdd form.
        if (mTradeDateList != null && mTradeDateList.size() > 0) {
            String currentDate = getTodayDate(false);
            return mTradeDateList.contains(currentDate);
        }
        else {
            // The static counter is shared by every isTradeDay overload and getLastTradeDay.
            // Fetches start while it is 0 through 10, so at most 11 launch, and after that an
            // empty list simply yields true.
            if (mCurrentRequestTimes <= FLAG_REQUEST_NET_TIMES) {
                request();
                mCurrentRequestTimes++;
            }
        }

        // With no list yet, every day is reported as a trading day.
        return true;
    }

    /**
     * 把小于10的数字在前面加上 0
     * 
     * @param number
     * @return
     */
    private String formatLessThanTenNumber(int number) {
        // A negative number gives "0". Numbers below ten get a leading zero, so 7 gives "07" and
        // 12 gives "12".
        if (number < 0) {
            return FLAG_ZERO;
        }
        return (number < 10 ? FLAG_ZERO + number : "" + number);
    }

    /**
     * 获取当前时间str
     * 
     * @return String 格式：　月+日或者 年 + 月+日
     */
    public String getTodayDate(boolean isContainYear) {
        // Device clock in the current default zone. Day 5 of month 3 gives "0305", or "yyyy0305"
        // when the year is requested.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH 是从0开始计数的
        final int month = mCalendar.get(Calendar.MONTH) + 1;
        final int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        String result = formatLessThanTenNumber(month) + formatLessThanTenNumber(day);
        return (isContainYear ? (mCalendar.get(Calendar.YEAR) + result) : result);
    }

    /**
     * 获取最近的交易日的时间String
     * 
     * @return String 格式： 月+日或者 年 + 月+日
     */
    public String getLastTradeDay(boolean isContainYear) {

        // Scans back one to 30 days, not counting today, for the first month-day present in the
        // list. If today's Monday and Saturday and Sunday are absent, i=1 and i=2 miss and i=3
        // returns Friday.
        if (mTradeDateList != null && mTradeDateList.size() > 0) {
            String matchDay = null;
            String matchFullDay = null;
            boolean result = false;
            for (int i = 1; i <= FLAG_ONE_MONTH_DAYS; i++) {
                matchDay = getTheOtherDay(i, false);
                if (mTradeDateList.contains(matchDay)) {
                    matchFullDay = getTheOtherDay(i, true);
                    result = true;
                    break;
                }
            }

            if (result) {
                // The year added is the year in which the matched day fell.
                return (isContainYear ? matchFullDay : matchDay);
            }
            else {
                // No trading day within 30 days falls back to today's date.
                return getTodayDate(isContainYear);
            }
        }
        else {
            // An empty list starts a fetch, subject to the shared counter, and the method still
            // answers with today's date.
            if (mCurrentRequestTimes <= FLAG_REQUEST_NET_TIMES) {
                request();
                mCurrentRequestTimes++;
            }
        }
        return getTodayDate(isContainYear);
    }

    /**
     * 获取几天前的时间(其他日期)
     * 
     * @param dayCount
     * @return 格式 月+日或者 年 + 月+日
     */
    private String getTheOtherDay(int dayCount, boolean isContainYear) {

        // A negative count returns today, and a count of 0 also gives today through the normal
        // path.
        if (dayCount < 0) {
            return getTodayDate(isContainYear);
        }

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar.add rolls months and years: one day back from the first of a month gives the
        // last day of the previous month, in the year that day belongs to.
        mCalendar.add(Calendar.DATE, -dayCount);

        final int month = mCalendar.get(Calendar.MONTH) + 1;
        final int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        String fullDay = formatLessThanTenNumber(month) + formatLessThanTenNumber(day);

        return (isContainYear ? (mCalendar.get(Calendar.YEAR) + fullDay) : fullDay);
    }

    /**
     * 获取当前年份
     * 
     * @return String
     */
    public String getCurrentYear() {
        // Device clock in the current default zone. request() puts this year into the fetch URL.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        final int year = mCalendar.get(Calendar.YEAR);
        return "" + year;
    }

    /**
     * isTodayDate 判断传入的时间是否为当天的时间值，0点开始算起
     * 
     * @param date
     * @param isServerTime
     * @return
     */
    public boolean isTodayDate(String date, boolean isServerTime) {
        // TextUtils.isEmpty also covers null. The match is an exact string compare against today's
        // yyyyMMdd in GMT+8, so forms with separators or month-day only never match.
        if (date != null && !TextUtils.isEmpty(date)) {
            // 设置时区
            String TIME_FORMAT = "yyyyMMdd";
            TimeZone.setDefault(TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE));
            Calendar mCalendar = Calendar.getInstance();
            long serverTime;
            if (isServerTime && mInitServiceTime != 0) {
                serverTime = mInitServiceTime + SystemClock.elapsedRealtime() - mInitOpenTime;
                mCalendar.setTimeInMillis(serverTime);
            }
            else {
                serverTime = System.currentTimeMillis();
                mCalendar.setTimeInMillis(serverTime);
            }
            SimpleDateFormat formatter = null;
            formatter = new SimpleDateFormat(TIME_FORMAT);
            if (TextUtils.equals(date, formatter.format(mCalendar.getTime()))) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * isTodayDate 判断传入的时间值是否是当天
     * 
     * @param time 需要比较的时间值
     * @param isServerTime 需要用服务器时间（PC的有时候很混乱，用服务器时间靠谱）
     * @return true:当天时间值;false:非当天时间值
     */
    public boolean isTodayDate(long time, boolean isServerTime) {
        // Negative times give false, and 0 is accepted. The range runs from today's 00:00:00.000
        // in GMT+8 up to, but not including, the next midnight.
        if (time < 0) {
            return false;
        }
        boolean result = false;
        long serverTime;
        // 设置时区
        TimeZone.setDefault(TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE));
        Calendar mCalendar = Calendar.getInstance();
        if (isServerTime && mInitServiceTime != 0) {
            serverTime = mInitServiceTime + SystemClock.elapsedRealtime() - mInitOpenTime;
            mCalendar.setTimeInMillis(serverTime);
        }
        else {
            serverTime = System.currentTimeMillis();
            mCalendar.setTimeInMillis(serverTime);
        }
        // 获取当天的年月日
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        mCalendar.set(year, month, day, 0, 0, 0);
        // Milliseconds are cleared here, so start is an exact midnight. The later set with hour 24
        // keeps seconds and milliseconds at zero and rolls to the next day's 00:00:00.000.
        mCalendar.set(Calendar.MILLISECOND, 0);
        long start = mCalendar.getTimeInMillis();
        // 当天24:00
        mCalendar.set(year, month, day, 24, 0);
        long end = mCalendar.getTimeInMillis();
        if (time >= start && time < end) {
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * isTodayDate 判断传入的时间值是否是当天
     * 
     * @param time 需要比较的时间值
     * @return true:当天时间值;false:非当天时间值
     */
    public boolean isTodayDate(long time) {
        // Same check as the two-argument form, but with the device clock and whatever default zone
        // is in effect, without setting it.
        if (time < 0) {
            return false;
        }
        boolean result = false;
        Calendar calendar = Calendar.getInstance();
        long serverTime = System.currentTimeMillis();
        calendar.setTimeInMillis(serverTime);
        // 获取当天的年月日
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        // 当天24:00
        calendar.set(year, month, day, 24, 0);
        long end = calendar.getTimeInMillis();
        if (time >= start && time < end) {
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * 判斷傳入的時間是不是上一個交易日的時間
     * 
     * @param time 需要與上一個交易日比較的時間Unix TIME值
     * @return boolean true:是上一個交易日;false:不是上一個交易日
     */
    public boolean isLastTradeDate(long time) {
        if (time < 0) {
            return false;
        }
        boolean result = false;
        // With no trade list loaded, getLastTradeDay returns today, so this then tests whether
        // time falls today.
        String lastTradeDateValue = getLastTradeDay(true);
        try {
            // Parsing yyyyMMdd gives midnight in the default zone, so start needs no second or
            // millisecond reset. A ParseException leaves the result false.
            Date date = new SimpleDateFormat("yyyyMMdd").parse(lastTradeDateValue);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // 获取该交易日年月日
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(year, month, day, 0, 0);
            long start = calendar.getTimeInMillis();
            // 该交易日24:00
            calendar.set(year, month, day, 24, 0);
            long end = calendar.getTimeInMillis();
            if (time >= start && time < end) {
                result = true;
            }
            else {
                result = false;
            }
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
     * 获取当前的中国日期，返回String
     */
    public String getCurrentChinaDateStr(String fmt, boolean isServerTime) {
        // 设置时区
        TimeZone.setDefault(TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE));
        // After the default zone is set to GMT+8, the formatter prints China wall-clock fields. A
        // null or empty fmt falls back to yyyy-MM-dd.
        Date todayDate = null;
        long serverTime;
        if (isServerTime && mInitServiceTime != 0) {
            serverTime = mInitServiceTime + SystemClock.elapsedRealtime() - mInitOpenTime;
            todayDate = new Date(serverTime);
        }
        else {
            todayDate = new Date();
        }

        String strPattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(strPattern);

        if (!TextUtils.isEmpty(fmt)) {
            sdf = new SimpleDateFormat(fmt);
        }

        return sdf.format(todayDate);
    }

    public String getCurrentChinaDateStr(String fmt) {
        // Does not change the default zone. It shifts the instant by (local raw offset − 8 h) so
        // that formatting in the local zone prints China wall-clock time. In a GMT+0 zone, delta
        // is −28,800,000 and 01:00 prints as 09:00.
        Date todayDate = new Date();

        // 获取当前程序的时区
        TimeZone tz = TimeZone.getDefault();

        // getRawOffset excludes any daylight-saving offset of the default zone.
        int localTimeZoneOffset = tz.getRawOffset();
        int deltaTime = localTimeZoneOffset - CHINA_TIMEZONE_OFFSET;

        todayDate = new Date(todayDate.getTime() - deltaTime);

        String strPattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(strPattern);

        if (!TextUtils.isEmpty(fmt)) {
            sdf = new SimpleDateFormat(fmt);
        }

        return sdf.format(todayDate);
    }

    /**
     * The result is a shifted value and not the true epoch instant. A Calendar in the current
     * default zone reads China wall-clock fields from it, which is how getTradeDateStr,
     * isCurrentTimeInTrade and isOfferTimeInTrade use it.
     */
    public long getCurrentChinaDateTime() {
        Date todayDate = new Date();

        // 获取当前程序的时区
        TimeZone tz = TimeZone.getDefault();

        int localTimeZoneOffset = tz.getRawOffset();
        int deltaTime = localTimeZoneOffset - CHINA_TIMEZONE_OFFSET;

        todayDate = new Date(todayDate.getTime() - deltaTime);

        return todayDate.getTime();
    }

    // 获取当前的中国日期
    public long getCurrentChinaDateTime(boolean isServerTime) {
        // 设置时区
        TimeZone.setDefault(TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE));
        // Unlike the no-argument form, this returns the real instant (server estimate or device
        // clock) and relies on the default zone now being GMT+8 for callers' Calendars.
        Date todayDate = null;
        long serverTime;
        if (isServerTime && mInitServiceTime != 0) {
            serverTime = mInitServiceTime + SystemClock.elapsedRealtime() - mInitOpenTime;
            todayDate = new Date(serverTime);
        }
        else {
            todayDate = new Date();
        }
        return todayDate.getTime();
    }

    /**
     * Steps forward from tomorrow, for at most 30 days, and counts days accepted by
     * isTradeDay(String) until interval of them are found. With interval 1 on a Friday and no
     * weekend entries, Saturday and Sunday miss and Monday is returned.
     */
    public String getTradeDateStr(int interval, String fmt) {
        // 获取当前的中国时间
        long todayTime = getCurrentChinaDateTime();

        String strPattern = "MMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(strPattern);

        // 向后逐日查找，最多一个月，数到第interval个交易日为止
        for (int day = 1; day <= FLAG_ONE_MONTH_DAYS; day++) {
            todayTime += FLAG_TIME_ONE_DAY;
            String dayStr = sdf.format(new Date(todayTime));
            // --interval runs only on trading days because of the short-circuit. An interval of 0
            // or less stops at the first trading day, and a search with no match returns today
            // plus 30 days.
            if (isTradeDay(dayStr) && --interval <= 0) {
                break;
            }
        }
        // The same shifted time is formatted in the default zone, so fmt renders China wall-clock
        // fields. With an empty list every day counts, and the result is simply interval days
        // ahead.
        sdf = new SimpleDateFormat(fmt);
        return sdf.format(new Date(todayTime));
    }

    /**
     * 判断传入的时间是否为交易日
     * 
     * @param date 要判断是否为交易日的时间MM/dd
     * @return boolean true：是交易日; false:不是交易日
     */
    public boolean isTradeDay(String date) {
        // Callers in this class pass month-day strings in MMdd form. An empty date is treated as a
        // trading day once the list exists.
        if (mTradeDateList != null && mTradeDateList.size() > 0) {
            if (TextUtils.isEmpty(date)) {
                return true;
            }
            return mTradeDateList.contains(date);
        }
        else {
            if (mCurrentRequestTimes <= FLAG_REQUEST_NET_TIMES) {
                request();
                mCurrentRequestTimes++;
            }
        }
        return true;
    }

    /**
     * 重载isTradeDay的方法
     * 
     * @param isServerTime 是否采用服务器时间进行计算
     * @return
     */
    public boolean isTradeDay(boolean isServerTime) {
        // Same as isTradeDay(), but the date comes from getTodayDate(false, isServerTime), which
        // also sets the default zone to GMT+8.
        if (mTradeDateList != null && mTradeDateList.size() > 0) {
            String currentDate = getTodayDate(false, isServerTime);
            return mTradeDateList.contains(currentDate);
        }
        else {
            if (mCurrentRequestTimes <= FLAG_REQUEST_NET_TIMES) {
                request();
                mCurrentRequestTimes++;
            }
        }

        return true;
    }

    /**
     * 重载getTodayDate(boolean)方法
     * 
     * @param isServerTime 是否采用服务器时间进行计算
     */
    public String getTodayDate(boolean isContainYear, boolean isServerTime) {
        // 设置时区
        TimeZone.setDefault(TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE));
        // Chooses the server estimate only when mInitServiceTime is non-zero. Otherwise it falls
        // back to the device clock, and both are read as GMT+8 fields.
        Calendar mCalendar = Calendar.getInstance();
        long serverTime;
        if (isServerTime && mInitServiceTime != 0) {
            serverTime = mInitServiceTime + SystemClock.elapsedRealtime() - mInitOpenTime;
            mCalendar.setTimeInMillis(serverTime);
        }
        else {
            serverTime = System.currentTimeMillis();
            mCalendar.setTimeInMillis(serverTime);
        }

        // Calendar.MONTH 是从0开始计数的
        final int month = mCalendar.get(Calendar.MONTH) + 1;
        final int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        String result = formatLessThanTenNumber(month) + formatLessThanTenNumber(day);
        return (isContainYear ? (mCalendar.get(Calendar.YEAR) + result) : result);
    }

    /**
     * 判断当前是否在东八区交易时间段的早盘
     * @return boolean true : 表示是交易时间段; false 不是
     */
    public boolean isCurrentTimeInTrade() {
        // The window is 09:30 to 15:00 with both ends excluded and midday included. Milliseconds
        // are not cleared, so at 09:30:00.500 start is also 09:30:00.500 and the result is false,
        // while 09:30:01 gives true.
        long currentDateTime = getCurrentChinaDateTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentDateTime);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, day, HOUR_OF_DATE_NINE, MINUTE_OF_DATE_HALF, 0);
        // 获取早盘时间
        long startTime = calendar.getTimeInMillis();
        // 获取晚盘时间
        calendar.set(year, month, day, 15, 0, 0);
        long endTime = calendar.getTimeInMillis();
        if (currentDateTime > startTime && currentDateTime < endTime) {
            return true;
        }
        return false;
    }
    
    /**
     * 指定开始终止时间来判断当前时间是否在指定时间段内
     * @return 当前时间是否在指定时间段内
     */
    public boolean isCurrentTimeIntradeBetweenTime(boolean isServerTime, int hour1, int minute1,int second1,int hour2, int minute2,int second2) {
        // The window is strict at both ends. If the second time is not after the first, the window
        // is empty and the result is always false. For (9,15,0,11,30,0), 10:00 gives true.
        long currentDateTime = getCurrentChinaDateTime(isServerTime);
        // 设置时区
        TimeZone.setDefault(TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentDateTime);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, day, hour1, minute1, second1);
        // 获取时间设定1   
        long startTime = calendar.getTimeInMillis();
        // 获取时间设定2 
        calendar.set(year, month, day, hour2, minute2, second2);
        long endTime = calendar.getTimeInMillis();
        if (currentDateTime > startTime && currentDateTime < endTime) {
            return true;
        }
        return false;
    }
    
    /**
     * Leaves the time zone untouched and returns a real epoch time: the server estimate when one
     * is set, otherwise the device clock.
     */
    public long getServiceTime(){
        long svrTime = 0;
        if (mInitServiceTime!=0) {
            svrTime = mInitServiceTime + SystemClock.elapsedRealtime() - mInitOpenTime;
        }else{
            svrTime = System.currentTimeMillis();
        }
        return svrTime;
        
    }
    
    /**
     * Checks whether h:m today lies inside 09:30–15:00 with both ends included, unlike the strict
     * current-time checks. Seconds are zero and milliseconds equal in all three values, so 09:30
     * and 15:00 give true and 09:29 and 15:01 give false.
     */
    public boolean isOfferTimeInTrade(int h , int m) {
        long currentDateTime = getCurrentChinaDateTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentDateTime);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, day, HOUR_OF_DATE_NINE, MINUTE_OF_DATE_HALF, 0);
        // 获取早盘时间
        long startTime = calendar.getTimeInMillis();
        // 获取晚盘时间
        calendar.set(year, month, day, 15, 0, 0);
        long endTime = calendar.getTimeInMillis();
        //设定时间
        calendar.set(year, month, day, h, m);
        long offetTime = calendar.getTimeInMillis();
        if (offetTime < startTime || offetTime > endTime) {
            return false;
        }
        return true;
    }

    /**
     * 重载方法
     * @param isServerTime 是否采用服务器时间
     * @return 是否在交易时间内
     */
    public boolean isCurrentTimeInTrade(boolean isServerTime) {
        // Same window as the no-argument form, but it uses the real instant read with the default
        // zone set to GMT+8, and optionally the server estimate.
        long currentDateTime = getCurrentChinaDateTime(isServerTime);
        // 设置时区
        TimeZone.setDefault(TimeZone.getTimeZone(KEY_CHINA_TIME_ZONE));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentDateTime);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, day, HOUR_OF_DATE_NINE, MINUTE_OF_DATE_HALF, 0);
        // 获取早盘时间
        long startTime = calendar.getTimeInMillis();
        // 获取晚盘时间
        calendar.set(year, month, day, 15, 0, 0);
        long endTime = calendar.getTimeInMillis();
        if (currentDateTime > startTime && currentDateTime < endTime) {
            return true;
        }
        return false;
    }
}
