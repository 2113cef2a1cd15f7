/*
 * Decides whether an operations-slot item (card, big picture, scrolling text, notice, or an HK/US
 * entry routed by runtime type) may be shown right now. The text and notice checks first reject
 * items whose type flag targets the other login state, then each check except the big-picture one
 * combines three gates with short-circuit AND: the display-time rule (isEffectTime, including
 * custom weekly or dated windows), the broker list matched against the current account, the HS
 * accounts or a given yybId, and the display-count rule. The count rule asks WeituoYunyingManager
 * about lifetime items and, for once-a-day items, compares calendar days and may schedule
 * updateEffectCount. That update reads a cached json.txt on a pool thread or a fresh thread and
 * passes it to WeituoYunyingManager.updateEffectInfo. The class keeps no instance fields; its
 * results depend on the clock, singleton managers and that file cache.
 */
package com.evtanix.android.weituo;

import android.text.TextUtils;

import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.android.weituo.model.BaseYunyingInfo;
import com.evtanix.android.weituo.model.BigPicInfo;
import com.evtanix.android.weituo.model.CardInfo;
import com.evtanix.android.weituo.model.EffectTimeGap;
import com.evtanix.android.weituo.model.NoticeInfo;
import com.evtanix.android.weituo.model.TextInfo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用来判断运营位 类数据是否满足显示条件的帮助类
 *
 */
public class WeiTuoYunyingEffectManager {
    /**
     * Values compared with the item's effectTime string in isEffectTime; an empty string or any
     * value outside "1" to "6" hides the item.
     */
    private static final String TYPE_EFFECT_ALL_TIME = "1";  // 全天都显示
    private static final String TYPE_EFFECT_TRADE_DAY = "2"; // 交易日当天显示
    private static final String TYPE_EFFECT_TRADE_TIME = "3"; // 交易时间显示
    private static final String TYPE_EFFECT_NO_TRADE_DAY = "4"; // 非交易日显示
    private static final String TYPE_EFFECT_NO_TRADE_TIME = "5"; // 非交易时间显示
    private static final String TYPE_EFFECT_CUSTOM_TIME = "6"; // 自定义时间显示

    /** 默认显示次数 **/
    public static final String FLAG_DEFAULT_COUNT = "0";
    /** 每个用户全生命周期时间内显示一次 **/
    public static final String FLAG_EFFECTCOUNT_ALLTIME = "1";
    /** 每个用户一天内显示一次 **/
    public static final String FLAG_EFFECTCOUNT_ONE_DAY = "2";
    /** 所有用户一次性显示 **/
    public static final String FLAG_EFFECTCOUNT_ONLY_ONE = "3";

    public static final String FLAG_YUNYINGEFFECT_COUNT = "1";
    /**
     * Day number used for Sunday in handleCustomTime, where week days run from 1 (Monday) to 7
     * (Sunday) so they can be compared with EffectTimeGap.getWeekDay().
     */
    private static final String DATE_FORMAT_WEEK_SUNDAY = "7";
    private static final String DATE_FORMAT_HH_MM = "HH:mm";
    /**
     * A text flagged "1" is rejected when not logged in and one flagged "2" when logged in; any
     * other text type passes this filter.
     */
    private static final String FlAG_TEXT_LOGINED_WEITUO = "1"; // 文字可显示在登录后
    private static final String FLAG_TEXT_NOT_LOGINED_WEITUO = "2"; // 文字可显示在未登录
    
    /**
     * Notice types "1" and "2" are rejected when logged in, "3" and "4" when not; any other value
     * goes on to the time, broker and count checks.
     */
    private static final String FlAG_NOTICE_NOT_LOGINED_FLOAT = "1"; // 公告可显示在未登录页悬浮窗
    private static final String FLAG_NOTICE_NOT_LOGINED_WEB = "2"; // 公告可显示在未登录页webview
    private static final String FlAG_NOTICE_LOGINED_FLOAT = "3"; // 公告可显示在登录后的悬浮窗
    private static final String FLAG_NOTICE_LOGINED_WEB = "4"; // 公告可显示在登录后的webview
    /**
     * Compared with EffectTimeGap.getType(); a gap of any other type never matches.
     */
    private static final int TYPE_EFFECT_GAY_WEEK = 1; // 按周分割的周期
    private static final int TYPE_EFFECT_GAY_SPECIALDAY = 2; // 指定日期


    /**
     * 判断卡片是否生效
     *
     * @param info 实体类
     * @return true可显示，false不可显示
     */
    public boolean checkCardEffect(CardInfo info) {
        // The broker check always runs in not-logged-in mode with no yybId, so it matches the HS
        // account list. Count state goes under position "sp_key_card_status" and key "a".
        // Short-circuiting means the count check, which can schedule a cache write, runs only when
        // time and brokers pass.
        return isEffectTime(info.getEffectTime(), info.getEffectTimeGaps())
                && isEffectBrokers(info.getEffectBrokers(), false, null)
                && operateEffectCount("sp_key_card_status", "a", info.getEffectCount(), info.getLastEffectTime(), info.getRecordEffectCount(),
                info.getId());
    }

    /**
     * 判断大图是否生效
     *
     * @param info 实体类
     * @return true可显示，false不可显示
     */
    public boolean checkBigPicEffect(BigPicInfo info) {
        // Big pictures depend only on the time rule, with no broker or display-count limit.
        return isEffectTime(info.getEffectTime(), info.getEffectTimeGaps());
    }

    /**
     * 判断滚动栏是否生效
     *
     * @param info      运营位接口返回的信息
     * @param isLogined 交易端的登录状态
     * @return true可显示，false不可显示
     */
    public boolean checkTextEffect(TextInfo info, Boolean isLogined, String position, String cacheKey) {

        // Passes a null yybId, so a not-logged-in broker check falls back to the HS account list.
        return checkTextEffect(info, isLogined, position, cacheKey, null);
    }


    /**
     * 判断滚动栏是否生效
     *
     * @param info      运营位接口返回的信息
     * @param isLogined 交易端的登录状态
     * @return true可显示，false不可显示
     */
    public boolean checkTextEffect(TextInfo info, Boolean isLogined, String position, String cacheKey, String yybId) {
        String textType = info.getTextType();

        // isLogined is a Boolean that is unboxed here, so callers must pass a non-null value.
        if (isLogined) {
            if (FLAG_TEXT_NOT_LOGINED_WEITUO.equals(textType)) {
                return false;
            }
        } else if (FlAG_TEXT_LOGINED_WEITUO.equals(textType)) {
            return false;
        }

        // The && order matters: operateEffectCount can schedule a cache write for once-a-day
        // items, and it runs only after the time and broker checks pass.
        return isEffectTime(info.getEffectTime(), info.getEffectTimeGaps()) && isEffectBrokers(info.getEffectBrokers(), isLogined, yybId) &&
                operateEffectCount(position, cacheKey, info.getEffectCount(), info.getLastEffectTime(), info.getRecordEffectCount(), info.getId());
    }

    /**
     * 判断港美股文字是否满足条件
     * @param info 运营位的详细信息
     * @param isLogined 交易端是否处于登录状
     * @param position 这个用于判断显示次数的时候写入缓存
     * @param cacheKey 这个用于判断显示次数的时候写入缓存
     * @return true可显示，false不可显示
     */
    public boolean checkHKUSEffect(BaseYunyingInfo info, Boolean isLogined, String position, String cacheKey, String yybId) {
        // Dispatches on runtime type. A CardInfo or any other subtype returns false. For text and
        // notice items isLogined is unboxed, so it must be non-null.
        if (info instanceof TextInfo) {
            return checkTextEffect((TextInfo) info, isLogined, position, cacheKey, yybId);
        } else if (info instanceof BigPicInfo) {
            return checkBigPicEffect((BigPicInfo) info);
        } else if (info instanceof NoticeInfo) {
            return checkNoticeEffect((NoticeInfo) info, isLogined, position, cacheKey, yybId);
        }
        return false;
    }

    /**
     * 判断公告是否生效
     *
     * @param info      运营位接口返回的信息
     * @param isLogined 交易端的登录状态
     * @return true可显示，false不可显示
     */
    public boolean checkNoticeEffect(NoticeInfo info, boolean isLogined, String position, String cacheKey) {
        // Passes a null yybId, so a not-logged-in broker check uses the HS account list instead of
        // a single id.
        return checkNoticeEffect(info, isLogined, position, cacheKey, null);
    }

    /**
     * 判断公告是否生效
     *
     * @param info      运营位接口返回的信息
     * @param isLogined 交易端的登录状态
     * @return true可显示，false不可显示
     */
    public boolean checkNoticeEffect(NoticeInfo info, boolean isLogined, String position, String cacheKey, String yybId) {
        String noticeType = info.getNoticeType();
   
        if (isLogined) {
            if (FlAG_NOTICE_NOT_LOGINED_FLOAT.equals(noticeType) || FLAG_NOTICE_NOT_LOGINED_WEB.equals(noticeType)) {
                return false;
            }
        } else if (FlAG_NOTICE_LOGINED_FLOAT.equals(noticeType) || FLAG_NOTICE_LOGINED_WEB.equals(noticeType)) {
            return false;
        }

        return isEffectTime(info.getEffectTime(), info.getEffectTimeGaps()) && isEffectBrokers(info.getEffectBrokers(), isLogined, yybId)
                && operateEffectCount(position, cacheKey, info.getEffectCount(), info.getLastEffectTime(), info.getRecordEffectCount(), info.getId());
    }


    /**
     * An empty effectTime hides the item before the switch. The trade-day and trade-time answers
     * come from WeituoDateTimeManager.
     */
    private boolean isEffectTime(String effectTime, List<EffectTimeGap> effectTimeGaps) {
        if (TextUtils.isEmpty(effectTime)) {
            return false;
        }
        boolean result;
        switch (effectTime) {
            case TYPE_EFFECT_ALL_TIME:
                result = true;
                break;
            case TYPE_EFFECT_TRADE_DAY:
                result = WeituoDateTimeManager.getInstance().isTradeDay(true);
                break;
            case TYPE_EFFECT_TRADE_TIME:
                // Trade time requires both the trade-hours check and the trade-day check, so
                // trading hours on a non-trade day do not count.
                result = WeituoDateTimeManager.getInstance().isCurrentTimeInTrade(true) && WeituoDateTimeManager.getInstance().isTradeDay(true);
                break;
            case TYPE_EFFECT_NO_TRADE_DAY:
                result = !WeituoDateTimeManager.getInstance().isTradeDay(true);
                break;
            case TYPE_EFFECT_NO_TRADE_TIME:
                // Exact negation of case "3": an evening on a trade day, or any hour of a
                // non-trade day, makes this true.
                result = !(WeituoDateTimeManager.getInstance().isCurrentTimeInTrade(true) && WeituoDateTimeManager.getInstance().isTradeDay(true));
                break;
            case TYPE_EFFECT_CUSTOM_TIME:
                result = handleCustomTime(effectTimeGaps);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 自定义显示条件
     *
     * @param effectTimeGaps 自定义的显示时间段
     * @return 当前时间在任一时间段内返回true
     */
    private boolean handleCustomTime(List<EffectTimeGap> effectTimeGaps) {
        // A list size of zero or less from WeiTuoUtil.getListSize hides the item. Otherwise the
        // first gap that covers the current day and time returns true.
        int listSize = WeiTuoUtil.getListSize(effectTimeGaps);
        if (listSize <= 0) {
            return false;
        }
        for (int i = 0; i < effectTimeGaps.size(); i++) {
            EffectTimeGap timeGap = effectTimeGaps.get(i);
            boolean inGap = false;
            if (timeGap != null && timeGap.getType() == TYPE_EFFECT_GAY_WEEK) {
                // 按周显示当前日期:  周日星期计算为0，修改为7 --- 周一到周日分别是1-7
                String weekDay = timeGap.getWeekDay();
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(new Date(System.currentTimeMillis()));
                // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 gives
                // Sunday as 0, which is remapped to 7. For example, Wednesday gives 4 - 1 = 3, so
                // the comparison is with the string "3". The string match means weekDay must not
                // be zero-padded.
                String currentDay = (mCalendar.get(Calendar.DAY_OF_WEEK) - 1) + "";
                if ("0".equals(currentDay)) {
                    currentDay = DATE_FORMAT_WEEK_SUNDAY;
                }
                inGap = TextUtils.equals(currentDay, weekDay);
            } else if (timeGap != null && timeGap.getType() == TYPE_EFFECT_GAY_SPECIALDAY) {
                //按照指定日期的日期来显示
                String specialDay = timeGap.getSpecialDay();
                // specialDay must be in exactly the zero-padded yyyy-MM-dd form, because this is a
                // plain string equality check.
                String currentTime = HexinUtils.getFormatTime(System.currentTimeMillis(), "yyyy-MM-dd");
                inGap = currentTime.equals(specialDay);
            } else {
                inGap = false;
            }
            if (inGap) {
                // Both bounds are exclusive because compareHourMinute requires a strictly greater
                // value. For a gap from 09:30 to 11:30, "10:15" passes (1015 > 930 and 1130 >
                // 1015), while "09:30" and "11:30" fail. A window that crosses midnight, such as
                // 22:00 to 02:00, never matches.
                String sdf = HexinUtils.getFormatTime(System.currentTimeMillis(), DATE_FORMAT_HH_MM);
                //判断当前时间是否在此显示时间段内
                boolean isEffectStartTime = compareHourMinute(timeGap.getStartTime(), sdf);
                boolean isEffectEndTime = compareHourMinute(sdf, timeGap.getEndTime());
                if (isEffectStartTime && isEffectEndTime) {
                    return true;
                }
            } else {
                continue;
            }
        }
        return false;
    }

    /**
     * 根据缓存页面的标志位check当前位置显示次数已经是否超过最大值
     *
     * @param position         存储json的文件夹名称
     * @param cacheKey         存储json的文件名称
     * @param effectCount      显示的次数标志位
     * @param lastEffectTime   每日1次显示的上次显示的时间
     * @param recordEffectCount 该条功能已经显示的次数
     * @param id               id
     * @return true可显示，false不可显示
     */
    private boolean operateEffectCount(String position, String cacheKey, String effectCount, String lastEffectTime, String recordEffectCount, String id) {
        // Lifetime items are shown only if the manager has no record of the id. Once-a-day items
        // use handleOneDayCondition. Flag "3" requires recordEffectCount "0". Any other
        // effectCount, including "0" and null, hides the item.
        if (FLAG_EFFECTCOUNT_ALLTIME.equals(effectCount)) {
            return !WeituoYunyingManager.getInstance().alreadyEffectYunying(id);
        } else if (FLAG_EFFECTCOUNT_ONE_DAY.equals(effectCount)) {
            return handleOneDayCondition(position, cacheKey, lastEffectTime, recordEffectCount, id);
        } else {
            return FLAG_EFFECTCOUNT_ONLY_ONE.equals(effectCount) && TextUtils.equals(recordEffectCount, FLAG_DEFAULT_COUNT);
        }
    }

    /**
     * 根据文件保存的信息来判断是否当天要显示运营位，总之是今天没有显示过运营位
     *
     * @param position
     * @param cacheKey
     * @param lastEffectTime    上次显示的时间
     * @param recordEffectCount 该条功能已经显示的次数
     * @param id                id
     * @return true可显示，false不可显示
     */
    private boolean handleOneDayCondition(String position, String cacheKey, String lastEffectTime, String recordEffectCount, String id) {
        // A recorded count of "0" means the item has not been shown yet, so it is shown without
        // touching the cache.
        if (TextUtils.equals(recordEffectCount, FLAG_DEFAULT_COUNT)) {
            return true;
        }
        // lastEffectTime is read as epoch milliseconds. If it is empty or fails isDigital, the
        // item stays hidden.
        if (!TextUtils.isEmpty(lastEffectTime) && HexinUtils.isDigital(lastEffectTime)) {
            long lastTime = Long.parseLong(lastEffectTime);
            long currentTime = System.currentTimeMillis();
            Date lastDate = new Date(lastTime);
            Date currentDate = new Date(currentTime);
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            if (!HexinUtils.isDigital(mSimpleDateFormat.format(lastDate)) || !HexinUtils.isDigital(mSimpleDateFormat.format(currentDate))) {
                return false;
            }
            // Turning yyyyMMdd into an int compares calendar days in the default time zone. If the
            // item was last shown late one evening and is checked early the next morning, the
            // value grows by at least 1 and the item is shown. On the same day the values are
            // equal and the result is false. If the clock has moved backwards, the item also stays
            // hidden.
            int lastTimeStr = Integer.parseInt(mSimpleDateFormat.format(lastDate));
            int currentTimeStr = Integer.parseInt(mSimpleDateFormat.format(currentDate));
            if (currentTimeStr > lastTimeStr) {
                // Resets the stored count for this id to "0" before showing. The write runs
                // asynchronously, so it may not have finished when the caller continues.
                updateEffectCount(position, cacheKey, id, "0");
                return true;
            }
        }
        return false;
    }

    /**
     * 比较时间，格式"HH:mm"
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 开始时间靠前
     */
    private boolean compareHourMinute(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        // Removing colons turns "09:30" into "0930", which parses to 930. Equal times return
        // false, and so does any value that fails isDigital.
        startTime = startTime.replaceAll(":", "");
        endTime = endTime.replaceAll(":", "");
        if (HexinUtils.isDigital(startTime) && HexinUtils.isDigital(endTime) && Integer.parseInt(endTime) > Integer.parseInt(startTime)) {
            return true;
        }
        return false;
    }

    /**
     * 此功能生效的券商
     *
     * @param brokers 生效的券商列表
     * @return true可显示，false不可显示
     */
    private boolean isEffectBrokers(String[] brokers, boolean isLogined, String yybId) {
        // An empty broker array hides the item whatever the login state.
        if (WeiTuoUtil.getArraySize(brokers) <= 0) {
            return false;
        }
        if (isLogined) {
            // When logged in, only the last selected account's getQsId() is matched against the
            // brokers.
            return isEffectBrokersOnLoginedPage(brokers);
        } else {
            // When not logged in, a given yybId is matched directly. Without one, any HS account
            // whose getQsId() is in the list is enough.
            if (TextUtils.isEmpty(yybId)) {
                return isEffectBrokersOnNotLoginPage(brokers);
            } else {
                return isEffectBrokersOnNotLoginPage(brokers, yybId);
            }
        }
    }

    private boolean isEffectBrokersOnNotLoginPage(String[] brokers, String yybId) {
        for (String broker : brokers) {
            // Exact, case-sensitive equality against each broker entry; the first match returns
            // true.
            if (!TextUtils.isEmpty(yybId) && yybId.equals(broker)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 未登录的时候使用
     *
     * @param brokers 生效的券商列表
     * @return 任一沪深账户的券商在列表中返回true
     */
    private boolean isEffectBrokersOnNotLoginPage(String[] brokers) {
        // Accounts with an empty id are skipped. The first match across all accounts and brokers
        // returns true.
        List<BaseAccount> array = WeituoAccountManager.getInstance().getHSAccounts();
        int accountSize = WeiTuoUtil.getListSize(array);
        if (accountSize > 0) {
            for (BaseAccount account : array) {
                String qsId = account.getQsId();
                if (TextUtils.isEmpty(qsId)) {
                    continue;
                }
                for (String broker : brokers) {
                    if (qsId.equals(broker)) {
                        return true;   //只要有一个匹配即可
                    }
                }
            }
        }
        return false;
    }

    private boolean isEffectBrokersOnLoginedPage(String[] brokers) {
        // With no selected account, or an account with an empty id, qsId stays empty and the
        // result is false.
        BaseAccount account = WeituoAccountManager.getInstance().getLastSelectAccount();
        String qsId = "";

        if (account != null) {
            qsId = account.getQsId();
        }
        if (!TextUtils.isEmpty(qsId)) {
            for (String broker : brokers) {
                if (qsId.equals(broker)) {
                    return true;   //只要有一个匹配即可
                }
            }
        }
        return false;
    }

    /**
     * 更新显示次数
     *
     * @param position   位置，如weituo_rollinfo
     * @param cacheKey   存储数据的标志位
     * @param id        一级id
     * @param effectCount 在该位置上成功显示的次数
     */
    public void updateEffectCount(String position, String cacheKey, String id, String effectCount) {
        // When the shared pool already has 10 or more active tasks, the update runs on its own new
        // thread instead of the pool. In both cases this method returns before the update
        // finishes.
        if (HexinThreadPool.getThreadPool().getActiveCount() >= 10) {
            new Thread(updateEffectCountRunnable(position, cacheKey, id, effectCount)).start();
        } else {
            HexinThreadPool.getThreadPool().execute(updateEffectCountRunnable(position, cacheKey, id, effectCount));
        }
    }

    /**
     * 更新运营位成功显示次数的执行的Runnable
     *
     * @param position   位置，如weituo_rollinfo
     * @param cacheKey   存储数据的标志位
     * @param id        一级id
     * @param effectCount 在该位置上成功显示的次数
     * @return Runnable
     */
    private Runnable updateEffectCountRunnable(final String position, final String cacheKey, final String id, final String effectCount) {

        return new Runnable() {
            @Override
            public void run() {
                // Reads cacheDir/wt_yunying_cache/cacheKey/position/json.txt. Note that cacheKey
                // comes before position in the path, the reverse of the parameter order. If the
                // read yields empty text, nothing is updated.
                String jsonContent = HexinUtils.readStringCache(new File(HexinApplication.getHxApplication().getCacheDir() + File.separator +
                        "wt_yunying_cache" + File.separator + cacheKey + File.separator + position + File.separator + "json.txt"));
                if (TextUtils.isEmpty(jsonContent)) {
                    return;
                }
                // Passes the cached JSON, the new count and the current time in milliseconds,
                // which becomes the next lastEffectTime for the daily check.
                WeituoYunyingManager.getInstance().updateEffectInfo(position, cacheKey, id, jsonContent, effectCount,
                        System.currentTimeMillis() + "");
            }
        };
    }
}
