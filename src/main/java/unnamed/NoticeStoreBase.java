/*
 * Keeps the reminder schedule and the pending alarm info both in memory and in two files written
 * through CryptoUtils, and turns a schedule plus the apply data in config into an alarm.
 * scheduleNotice finds the earliest upcoming apply date, builds an ApplyStockInfo and passes it to
 * the subclass's callback to register the alarm. It then stores that info as pending and saves the
 * schedule; rescheduleNotice cancels the pending alarm first. Subclasses give the file names in
 * initConfig, which the constructor runs after clearing the in-memory fields, and set config
 * themselves.
 */
package unnamed;

import com.evtanix.util.DateUtil;
import android.text.TextUtils;

import com.evtanix.android.weituo.apply.mode.ApplyStockInfo;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NoticeStoreBase
{
    protected abstract ApplyNoticeCallback getCallback();
    /**
     * clockFileName holds the pending info and timeFileName the schedule; both are assigned by the
     * subclass's initConfig.
     */
    String clockFileName;
    String timeFileName;
    /**
     * In-memory copies: the load methods replace them from file, and the save and clear methods
     * write them back.
     */
    private NoticeSchedule currentSchedule;
    private ApplyStockInfo pendingInfo;
    /**
     * Apply data used by scheduleNotice; it is set by the subclass, while ApplyNoticeBase fetches
     * its own copy from ApplyStockManager.
     */
    ApplyStockResponse config;
    NoticeStoreBase(){
        resetFields();
        initConfig();
    }
    protected abstract void initConfig();

    public ApplyStockResponse getConfig()
    {
        return config;
    }
    /**
     * 重置数据
     */
    private void resetFields()
    {
        pendingInfo = null;
        currentSchedule = null;
    }
    /**
     * 找出下一个能定时的时间
     */
    List<ApplyStockManager.IpoStockItem> findUpcomingNotices(ApplyStockResponse config, int hours, int minutes)
    {
        // A null config or an empty item list gives null, which callers treat the same as an empty
        // list.
        if (null == config)
        {
            return null;
        }
        List<ApplyStockManager.IpoStockItem> items = config.items;
        if (WeiTuoHelper.sizeOf(items) <= 0)
        {
            return null;
        }
        List<ApplyStockManager.IpoStockItem> applyList = new ArrayList<>();
        // Copying first keeps the reverse from changing config.items; items sharing a date end up
        // in the result in reverse of their input order.
        items = new ArrayList<>(items);
        Collections.reverse(items);
        long earliestDate = Long.MAX_VALUE;
        for (ApplyStockManager.IpoStockItem item : items)
        {
            long dateMillis = DateUtil.getDateTimeMillis(item.applyDate, "yyyy-MM-dd");
            // 当天提醒时刻
            long alarmDateHour = hours * 3600000L + dateMillis + minutes * 60000L;
            // Only reminder times still ahead count, so today stays eligible until its reminder
            // time has passed.
            if (alarmDateHour > System.currentTimeMillis())
            {
                // An equal date is appended, and an earlier date restarts the list. For dates 2nd,
                // 3rd, 2nd the result is both items of the 2nd.
                if (dateMillis == earliestDate)
                {
                    applyList.add(item);
                }
                else if (dateMillis < earliestDate)
                {
                    applyList.clear();
                    applyList.add(item);
                    earliestDate = dateMillis;
                }
            }
        }
        return applyList;
    }

    /**
     * 在内存中查找定时信息
     */
    private List<ApplyStockManager.IpoStockItem> findUpcomingNoticesInStore(int hours, int minutes)
    {
        return findUpcomingNotices(config, hours, minutes);
    }

    /**
     * 设置定时
     */
    public void scheduleNotice(NoticeSchedule noticeSchedule)
    {
        if (null == config || null == noticeSchedule)
        {
            return;
        }
        //找出下一个能定时的时间
        List<ApplyStockManager.IpoStockItem> applyList = findUpcomingNoticesInStore(noticeSchedule.hour, noticeSchedule.minute);
        if (null == applyList || applyList.isEmpty())
        {
            return;
        }
        // 存储定时推送的信息
        noticeSchedule.setDateTime(applyList.get(0).applyDate);
        // The sequence is taken before saveSchedule, so it is compared against the previously
        // stored schedule.
        int nextSecond = nextSequence(noticeSchedule);
        noticeSchedule.setSecond(nextSecond);
        // 计算闹钟定时的时间
        int startSecond = (noticeSchedule.hour * 60 * 60) + (noticeSchedule.minute * 60) + nextSecond;
        long marketEndTime =
                StockApplyUtils.parseDateToMillis(applyList.get(0).applyDate) + startSecond * 1000L;
        String message = StockApplyUtils.buildTodayApplyText(applyList);
        ApplyStockInfo info = new ApplyStockInfo(startSecond, marketEndTime, config,
                message);
        ApplyNoticeCallback callback = getCallback();
        // A time already past is skipped by addAlarm, yet the info is still stored as pending
        // below.
        callback.addAlarm(info);
        setPendingInfo(info);
        saveSchedule(noticeSchedule);
    }

    /**
     * 修改定时
     */
    public void rescheduleNotice(NoticeSchedule noticeSchedule)
    {
        if (null == noticeSchedule)
        {
            return;
        }
        //老的提醒先取消
        cancelPendingAlarm();
        //新的提醒设置
        scheduleNotice(noticeSchedule);
    }

    /**
     * 取消当前定时
     */
    public void cancelPendingAlarm()
    {
        ApplyNoticeCallback callback = getCallback();
        // With no pending info, buildAlarmIntent returns null and nothing is cancelled.
        callback.cancelAlarm(pendingInfo);
    }

    /**
     * 重新定时
     */
    public void rescheduleCurrent()
    {
        // Uses the in-memory schedule; it does not read the file again.
        NoticeSchedule schedule = getSchedule();
        if (null != schedule)
        {
            rescheduleNotice(schedule);
        }
    }

    void reloadSchedule()
    {
        rescheduleCurrent();
    }

    public void saveSchedule(NoticeSchedule schedule)
    {
        // A null schedule is ignored; clearSchedule is the way to remove it.
        if (schedule != null)
        {
            currentSchedule = schedule;
            persistSchedule();
        }
    }

    public void clearSchedule()
    {
        currentSchedule = null;
        persistSchedule();
    }

    private void persistSchedule()
    {
        // The cleared state is written as an empty string, which loadSchedule reads back as null.
        if (null == currentSchedule)
        {
            CryptoUtils.writeToFile(HexinApplication.getInstance(), timeFileName, "");
        }
        else
        {
            String jsonString = currentSchedule.toJson().toString();
            if (!TextUtils.isEmpty(jsonString))
            {
                CryptoUtils.writeToFile(HexinApplication.getInstance(), timeFileName, jsonString);
            }
        }
    }

    NoticeSchedule loadSchedule()
    {
        String json = CryptoUtils.readFromFile(timeFileName, HexinApplication
                .getInstance());
        // A missing or empty file returns null and leaves currentSchedule as it was.
        if (TextUtils.isEmpty(json))
        {
            return null;
        }
        try
        {
            JSONObject object = new JSONObject(json);
            currentSchedule = NoticeSchedule.fromJson(object);
            return currentSchedule;
        }
        catch (JSONException e)
        {
            LogUtils.printException(e);
        }
        // A parse failure is logged and returns null without touching memory.
        return null;
    }

    void setPendingInfo(ApplyStockInfo info)
    {
        if (null != info)
        {
            pendingInfo = info;
            persistPendingInfo();
        }
    }

    public void clearPendingInfo()
    {
        pendingInfo = null;
        persistPendingInfo();
    }

    private void persistPendingInfo()
    {
        // As with the schedule, an empty file stands for no pending info, and loadPendingInfo
        // turns it into null.
        if (null == pendingInfo)
        {
            CryptoUtils.writeToFile(HexinApplication.getInstance(), clockFileName, "");
        }
        else
        {
            String jsonString = pendingInfo.toJson().toString();
            if (!TextUtils.isEmpty(jsonString))
            {
                CryptoUtils.writeToFile(HexinApplication.getInstance(), clockFileName, jsonString);
            }
        }
    }

    ApplyStockInfo loadPendingInfo()
    {
        String json = CryptoUtils.readFromFile(clockFileName, HexinApplication
                .getInstance());
        if (TextUtils.isEmpty(json))
        {
            return null;
        }
        try
        {
            JSONObject object = new JSONObject(json);
            ApplyStockInfo info = new ApplyStockInfo();
            info.fromJson(object);
            pendingInfo = info;
            return pendingInfo;
        }
        catch (JSONException e)
        {
            LogUtils.printException(e);
        }
        return null;
    }

    public NoticeSchedule getSchedule()
    {

        return currentSchedule;
    }

    private int nextSequence(NoticeSchedule schedule)
    {
        if (null == schedule)
        {
            return 0;
        }
        // Example: stored 9:30 with second 2 and a new 9:30 gives 3, while a new 10:00 gives 0;
        // with no stored schedule the match fails and the result is 0.
        if (schedule.matchesHourMinute(currentSchedule))
        {
            // A negative stored second also gives 0.
            if (currentSchedule.second >= 0)
            {
                return currentSchedule.second + 1;
            }
        }
        return 0;
    }

    public NoticeSchedule getCurrentSchedule()
    {
        return currentSchedule;
    }
}
