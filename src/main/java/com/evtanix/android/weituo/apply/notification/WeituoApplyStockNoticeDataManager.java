/*
 * Supplies the ordinary-account settings to CommonApplyStockNoticeDataManager as a lazily created,
 * synchronized singleton. Its alarm manager is the WeituoApplyNotificationAlarmManager singleton,
 * which in turn returns this manager.
 */
package com.evtanix.android.weituo.apply.notification;

/**
 * Reminder times and alarm clocks of the new-stock subscription of the ordinary trade accounts.
 */
public class WeituoApplyStockNoticeDataManager extends CommonApplyStockNoticeDataManager {

    private static WeituoApplyStockNoticeDataManager instance;

    private WeituoApplyStockNoticeDataManager() {
        super();
    }

    public static synchronized WeituoApplyStockNoticeDataManager getInstance() {
        if (instance == null) {
            instance = new WeituoApplyStockNoticeDataManager();
        }
        return instance;
    }

    @Override
    protected void initData() {
        // These names differ from the margin manager's "_rzrq" files, keeping the two account
        // kinds' cached data apart.
        mNoticeTimeCacheFileName = "notice_time.txt";
        mClockInfosCacheFileName = "clock_infos.txt";
    }

    @Override
    protected IApplyNotificationAlarmManager getApplyNotificationAlarmManager() {
        return WeituoApplyNotificationAlarmManager.getInstance();
    }
}
