/*
 * Holds the year's trade dates as four-digit month-day strings and answers date and time questions
 * about trading. The list is loaded from a cache file at construction. refresh or a query made
 * without data starts a TradeDateFetchTask on the thread pool. That task posts its results to
 * TradeDateHandler on the main looper, which writes tradeDates and fromServer back here. Query
 * methods that find no data start a fetch, up to a retry limit, and return a permissive answer.
 * The time helpers shift device time to UTC+8 or derive it from a server time base. Some of them
 * change the process-wide default time zone.
 */
package unnamed;

import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.HexinThreadPool;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;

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
 * 缓存交易日信息
 */
public class TradeDateCache {

    private static TradeDateCache instance;
    /**
     * Static and shared by every data-less query path. The check is <= 10, so at most 11 on-demand
     * fetches are started, and it is not reset here.
     */
    private static int retryCount = 0;

    /**
     * Paired with serverTimeBase: server time equals serverTimeBase plus the elapsed realtime
     * since elapsedRealtimeBase. A serverTimeBase of 0 means no server time is known.
     */
    private long elapsedRealtimeBase = 0L;
    private long serverTimeBase = 0L;

    ArrayList<String> tradeDates = null;
    private boolean loadedFromCache = false;
    boolean fromServer = false;

    /**
     * Bound to the main looper so that results from the fetch thread are applied to tradeDates on
     * the main thread.
     */
    Handler handler = new TradeDateHandler(this, Looper.getMainLooper());

    Context context = HexinApplication.getInstance();

    private TradeDateCache(){
        // 加载缓存
        loadedFromCache = loadFromCache();
    }

    /**
     * Created on first call. Construction reads the cache file on the calling thread.
     */
    public static TradeDateCache getInstance() {
        if (instance == null) {
            instance = new TradeDateCache();
        }
        return instance;
    }

    /**
     * ensureDirectory returns false when it had to create the directory, so on a first run the
     * file is not even opened. Success requires a non-empty parsed list.
     */
    private boolean loadFromCache() {
        boolean ok = false;
        // 确保缓存目录存在
        String cacheDir = context.getCacheDir() + File.separator + WT_CACHE_DIR;
        if(ensureDirectory(cacheDir)) {
            InputStream is = FileConfig.openCacheFileInputStream(context, File.separator + WT_CACHE_DIR + File.separator + CACHE_FILENAME);
            if(is != null) {
                ArrayList<String> dates = parseTradeDates(readStream(is));
                if(dates != null && dates.size() > 0) {
                    tradeDates = dates;
                    ok = true;
                }
            }
        }
        return ok;
    }

    /**
     * Returns null for null or empty text. Items that are not strings are skipped and string items
     * are trimmed, so ["0102", 5, " 0103 "] gives [0102, 0103]. On malformed JSON the error is
     * printed and the list gathered so far is returned, which may be empty.
     */
    ArrayList<String> parseTradeDates(String s) {
        ArrayList<String> dates = null;
        if(!(s == null || "".equals(s))) {
            dates = new ArrayList<>();
            try {
                JSONArray arr = new JSONArray(s);
                for(int i = 0, size = arr.length(); i < size; i ++) {
                    Object item = arr.opt(i);
                    if(item instanceof String) {
                        dates.add(((String)item).trim());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dates;
    }

    /**
     * Returns null only for a null stream. The stream is always closed. A read error yields
     * whatever text was read before it. Each chunk of up to 10240 bytes is decoded on its own with
     * the platform default charset.
     */
    String readStream(InputStream is) {
        String s = null;
        if(is == null) return s;
        StringBuffer sb = new StringBuffer();
        try {
            int len;
            byte[] buf = new byte[10240];
            while((len = is.read(buf, 0, buf.length)) != -1) {
                sb.append(new String(buf, 0, len));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        s = sb.toString();
        return s;
    }

    /**
     * Reports whether the directory already existed, not whether creating it succeeded.
     */
    private boolean ensureDirectory(String path) {
        boolean exist = true;
        File dir = new File(path);
        if(!dir.exists()) {
            exist = false;
            dir.mkdirs();
        }
        return exist;
    }

    public synchronized void refresh() {
        long lastRequestTime = SPConfig.getLongSPValue(context, "_sp_request_time", "tradedate_request_time");
        long now = System.currentTimeMillis();
        // A fetch starts when the data is not ready, no request was ever recorded, at least 30
        // days have passed, or the last request fell in another calendar year. The long suffixes
        // matter: 30 days is 2,592,000,000 ms, which exceeds Integer.MAX_VALUE. Only the check is
        // synchronized; the fetch itself runs asynchronously.
        if (!isReady() || lastRequestTime == 0 || (now - lastRequestTime) >= 30L * 24L * 60L * 60L * 1000L || !isSameYear(lastRequestTime)) {
            requestFromServer();
        }
    }

    private void requestFromServer() {
        HexinThreadPool.getThreadPool().execute(new TradeDateFetchTask(this));
    }


    /**
     * A non-positive timestamp counts as another year, which also forces a fetch.
     */
    private boolean isSameYear(long timestamp) {
        boolean flag = false;
        if(timestamp > 0L) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int yearNow = c.get(Calendar.YEAR);
            c.setTimeInMillis(timestamp);
            int yearLast = c.get(Calendar.YEAR);
            flag = (yearNow == yearLast);
        }
        return flag;
    }

    /**
     * Overwrites the cache file with the raw JSON text, encoded with the default charset. Null or
     * empty text writes nothing.
     */
    final void saveToCache(String s) {
        if(s == null || "".equals(s)) return;
        DataOutputStream dos = null;
        FileOutputStream fos = null;
        ensureDirectory(context.getCacheDir() + File.separator + WT_CACHE_DIR);
        try {
            String filename = context.getCacheDir() + File.separator + WT_CACHE_DIR + File.separator + CACHE_FILENAME;
            fos = new FileOutputStream(filename);
            dos = new DataOutputStream(fos);
            dos.write(s.getBytes());
            dos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Data from the bundled asset (message 3) sets tradeDates but not fromServer. That data alone
     * therefore makes this true only if the cache file loaded at construction.
     */
    public boolean isReady() {
        return (loadedFromCache || fromServer) && (tradeDates != null && tradeDates.size() > 0);
    }

    /**
     * 当前时间所处的时段：1 为 0:00-8:30，2 为 8:30-9:15，3 为 9:15-15:30，4 为 15:30-24:00，其它为 -1
     */
    public int getTimePeriod() {
        // Uses the default time zone, which nowMillis, formatDate and isWithinRange may already
        // have set to GMT+8.
        Calendar c = Calendar.getInstance();
        long now = System.currentTimeMillis();
        c.setTimeInMillis(now);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        c.set(year, month, day, 0, 0, 0);
        long beginOfDay = c.getTimeInMillis();
        c.set(year, month, day, 8, 30, 0);
        long time0830 = c.getTimeInMillis();
        c.set(year, month, day, 9, 15, 0);
        long time0915 = c.getTimeInMillis();
        c.set(year, month, day, 15, 30, 0);
        long time1530 = c.getTimeInMillis();
        // Calendar is lenient, so hour 24 normalises to midnight at the start of the next day,
        // giving an exclusive end bound.
        c.set(year, month, day, 24, 0, 0);
        long endOfDay = c.getTimeInMillis();
        if(now >= beginOfDay && now < time0830) {
            return 1;
        }
        if(now >= time0830 && now < time0915) {
            return 2;
        }
        if(now >= time0915 && now < time1530) {
            return 3;
        }
        if(now >= time1530 && now < endOfDay) {
            return 4;
        }
        return -1;
    }

    /**
     * 是否是交易日
     */
    public boolean isTradeDayToday() {
        boolean flag;
        if(tradeDates != null && tradeDates.size() > 0) {
            // The date is compared without a year. When no data is loaded, a fetch is started and
            // the result is true.
            String today = todayString(false);
            flag = tradeDates.contains(today);
        } else {
            if(retryCount <= 10) {
                requestFromServer();
                retryCount++;
            }
            flag = true; // 交易日数据未就绪前，尽量不影响正常逻辑
        }
        return flag;
    }

    /**
     * A negative value gives "0", 7 gives "07", and 12 gives "12".
     */
    private String twoDigits(int value) {
        return value < 0 ? "0" : value < 10 ? "0" + value : value + "";
    }
    
    /**
     * 交易日期格式
     */
    public String todayString(boolean includingYear) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Calendar months are zero-based, hence the +1. Month 3, day 5 gives "0305", or that
        // string prefixed by the four-digit year.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        String s = twoDigits(month) + twoDigits(day);
        if(includingYear) {
            s = c.get(Calendar.YEAR) + s;
        }
        return s;
    }

    /**
     * 返回今天之前最近一个交易日的日期(30天内找不到则返回当天)
     */
    public String nextTradeDate(boolean includingYear) {
        String s;
        if(tradeDates != null && tradeDates.size() > 0) {
            boolean found = false;
            s = null;
            int daysAgo = 0;
            for(int i = 1; i <= 30; i ++) { // 不会有连续30天不交易的情况
                s = daysAgoString(i, false);
                if(tradeDates.contains(s)) {
                    found = true;
                    daysAgo = i;
                    break;
                }
            }
            if(!found) {
                // 前30天都不是交易日？这是不可能发生的
                return todayString(includingYear);
            }
            // The year is added only after a match, because the list has no years, and it is the
            // year of the matched day. For example, on January 2 with December 31 as the match at
            // i = 2, the result carries the previous year.
            if(includingYear) {
                s = daysAgoString(daysAgo, true);
            }
        } else {
            if(retryCount <= 10) {
                requestFromServer();
                retryCount++;
            }
            s = todayString(includingYear);
        }
        return s;
    }

    /**
     * A negative count returns today; zero also yields today through the calendar path.
     */
    private String daysAgoString(int daysago, boolean includingYear) {
        String s;
        // 向前N天
        if(daysago < 0) {
            s = todayString(includingYear);
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            c.add(Calendar.DAY_OF_MONTH, -daysago);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            s = twoDigits(month) + twoDigits(day);
            if(includingYear) {
                s = c.get(Calendar.YEAR) + s;
            }
        }
        return s;
    }
    
    public String currentYear() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return c.get(Calendar.YEAR) + "";
    }

    /**
     * 是否今天的时间
     */
    public boolean isToday(long timestamp) {
        boolean flag = false;
        // 0 is accepted here, but isBeforeOpenAuction rejects it.
        if(timestamp >= 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());

            // 今天
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            c.set(year, month, day, 0, 0, 0);
            c.set(Calendar.MILLISECOND, 0);
            long beginOfDay = c.getTimeInMillis();
            // Hour 24 rolls over to the next midnight, so the range is [start of today, start of
            // tomorrow).
            c.set(year, month, day, 24, 0);
            long endOfDay = c.getTimeInMillis();

            flag = timestamp >= beginOfDay && timestamp < endOfDay;
        }
        return flag;
    }

    /**
     * 是否是今天9点30分之前的时间
     */
    public boolean isBeforeOpenAuction(long timestamp) {
        boolean flag = false;
        if(timestamp > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            c.set(year, month, day, 9, 30, 0); // 早上9点30分
            c.set(Calendar.MILLISECOND, 0);
            long openTime = c.getTimeInMillis();

            flag = timestamp < openTime;
        }
        return flag;
    }

    /**
     * 是否是最近一个交易日当天的时间
     */
    public boolean isInTradeDay(long timestamp) {
        boolean flag = false;
        if(timestamp >= 0) {
            try {
                // The reference day is the trade day found by nextTradeDate, which is yesterday or
                // earlier, in yyyyMMdd form. If parsing fails, the result stays false.
                String tradeDay = nextTradeDate(true);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date d = sdf.parse(tradeDay);
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                
                // 交易日
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                c.set(year, month, day, 0, 0);
                long beginOfDay = c.getTimeInMillis();
                c.set(year, month, day, 24, 0);
                long endOfDay = c.getTimeInMillis();

                flag = timestamp >= beginOfDay && timestamp < endOfDay;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    public String formatBeijingTime(String formatStyle) {
        final long realtimeOfPhone = new Date().getTime();
        // 当前所在时区和北京时区的偏移量
        int offset = TimeZone.getDefault().getRawOffset();// 当前所在时区
        // The shift of 8 hours minus the raw offset makes the result read as UTC+8 wall-clock time
        // when formatted in the default zone. For example, a device at UTC adds 28,800,000 ms. The
        // raw offset ignores daylight saving, and the default pattern is yyyy-MM-dd.
        long realTime = realtimeOfPhone - (offset - 28800000); // 28800000毫秒=8小时

        SimpleDateFormat initDate = new SimpleDateFormat("yyyy-MM-dd");
        if (!TextUtils.isEmpty(formatStyle))
            initDate = new SimpleDateFormat(formatStyle);

        return initDate.format(new Date(realTime));
    }

    /**
     * 手机时间换算成的北京时间（毫秒）
     */
    public long beijingNowMillis() {
        final long realtimeOfPhone = new Date().getTime(); //手机获取的时间
        // 北京时区
        int offset1 = TimeZone.getDefault().getRawOffset();       //当前所在时区
        long real = realtimeOfPhone - (offset1 - 28800000);//北京时区时间 28800000ms=8h
        return real;
    }

    /**
     * 将默认时区设为北京时区后获取当前时间
     * @param isfacturial 为true且已有服务器时间时用服务器时间推算，否则用手机当前时间
     */
    public long nowMillis(boolean isfacturial) {
        Date date = null;
        TimeZone tz = TimeZone.getTimeZone("GMT+8");//设置时区
        // setDefault changes the zone for every later default-zone Calendar or SimpleDateFormat in
        // the process, not just this call.
        TimeZone.setDefault(tz);
        if (isfacturial && serverTimeBase != 0L) {
            // For example, serverTimeBase 1,000,000 with elapsedRealtimeBase 500 and a current
            // elapsed realtime of 2,500 gives 1,002,000.
            Long now = (serverTimeBase + SystemClock.elapsedRealtime()) - elapsedRealtimeBase;
            date = new Date(now);
        } else {
            date = new Date();
        }
        return date.getTime();
    }

    /**
     * 获取N个交易日之后的日期（最多向后查找30天）
     */
    public String tradeDateAfter(int n, String format) {
        // 北京时间
        long now = beijingNowMillis();

        // 向后最多查找30天
        SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
        for(int i = 1; i <= 30; i ++) {
            // 依次向后推
            now += 24L * 3600L * 1000L;

            // 是否交易日
            if(isTradeDate(sdf.format(new Date(now)))) {
                n--;
                if(n <= 0) {
                    break; // 不改动now
                }
            }
        }

        SimpleDateFormat format1 = new SimpleDateFormat(format);
        return format1.format(new Date(now));
    }

    /**
     * Returns true when no data is loaded, which also starts a fetch, and also for an empty
     * dayNum. Otherwise it returns list membership.
     */
    public boolean isTradeDate(String dayNum) {
        boolean result = true;
        if(tradeDates != null && tradeDates.size() > 0) {
            if(!TextUtils.isEmpty(dayNum)) {
                boolean hit = tradeDates.contains(dayNum);
                if(!hit) {
                    result = false;
                }
            }
        } else {
            if(retryCount <= 10) {
                requestFromServer();
                retryCount++;
            }
        }
        return result;
    }

    /**
     * 是否是交易日
     * @param serverSideTime true时优先使用服务器时间推算，否则为手机时间
     */
    public boolean isTodayTradeDay(boolean serverSideTime) {
        boolean flag;
        if(tradeDates != null && tradeDates.size() > 0) {
            String today = formatDate(false, serverSideTime);
            flag = tradeDates.contains(today);
        } else {
            if(retryCount <= 10) {
                requestFromServer();
                retryCount++;
            }
            flag = true; // 交易日数据未就绪前，尽量不影响正常逻辑
        }
        return flag;
    }

    public String formatDate(boolean includingYear, boolean serverSideTime) {
        TimeZone tz = TimeZone.getTimeZone("GMT+8");//设置时区
        TimeZone.setDefault(tz);

        Calendar c = Calendar.getInstance();
        // Server-derived time is used only when asked for and a server base exists; otherwise
        // device time is used. Both are read in GMT+8 after the default-zone change above.
        if(serverSideTime && serverTimeBase != 0L) {
            Long now = (serverTimeBase + SystemClock.elapsedRealtime()) - elapsedRealtimeBase;
            c.setTimeInMillis(now);
        } else {
            c.setTimeInMillis(System.currentTimeMillis());
        }
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        String s = twoDigits(month) + twoDigits(day);
        if(includingYear) {
            s = c.get(Calendar.YEAR)+ s;
        }
        return s;
    }

    /**
     * 当前时间是否在指定时间段内
     * @param serverSideTime true时优先使用服务器时间推算，否则为手机时间
     */
    public boolean isWithinRange(boolean serverSideTime, int beginHour, int beginMinute, int beginSecond, int endHour, int endMinute, int endSecond) {
        long now = nowMillis(serverSideTime);
        TimeZone tz = TimeZone.getTimeZone("GMT+8");//设置时区
        TimeZone.setDefault(tz);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(year, month, day, beginHour, beginMinute, beginSecond);
        long beginTime = cal.getTimeInMillis();
        cal.set(year, month, day, endHour, endMinute, endSecond);
        long endTime = cal.getTimeInMillis();
        return (now > beginTime && now < endTime);
    }

    /**
     * 获取服务器当前北京时间（毫秒）
     */
    public long serverTimeNow() {
        long now = System.currentTimeMillis();
        if(serverTimeBase != 0) {
            now = (serverTimeBase + SystemClock.elapsedRealtime()) - elapsedRealtimeBase;
        }
        return now;
    }

    /**
     * Checks only the clock, strictly between 9:30 and 15:00 on the shifted time. It does not
     * check whether today is a trade date.
     */
    public boolean isInTradingHours() {
        long now = beijingNowMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        c.set(year, month, date, 9, 30, 0); // 早9点半
        long startMillis = c.getTimeInMillis();
        c.set(year, month, date, 15, 0, 0); // 下午15点
        long endMillis = c.getTimeInMillis();
        return (now > startMillis && now < endMillis);

    }

    /**
     * Only the hour and minute given are tested, inclusively. 15:00 gives true and 9:29 gives
     * false. All three instants share the same seconds and milliseconds, so the comparison depends
     * only on hour and minute.
     */
    public boolean isTradingTime(int hour, int minute) {
        boolean flag = false;
        long now = beijingNowMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        c.set(year, month, date, 9, 30, 0); // 9点30
        long startMillis = c.getTimeInMillis();
        c.set(year, month, date, 15, 0, 0); // 15点0
        long endMillis = c.getTimeInMillis();
        c.set(year, month, date, hour, minute);
        long timeMillis = c.getTimeInMillis();
        if (timeMillis >= startMillis && timeMillis <= endMillis) {
            flag = true;
        }
        return flag;
    }

    // --------------------------------------------------------------------------------------
    // 缓存内容
    // --------------------------------------------------------------------------------------
    private static final String WT_CACHE_DIR = "wt_cache";
    private static final String CACHE_FILENAME = "hexin_trade_date.dat";

}
