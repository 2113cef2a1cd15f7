package com.evtanix.android.weituo.apply.notification;

/**
 * Reminder times and alarm clocks of the new-stock subscription of the margin (RZRQ) trade
 * accounts; kept in cache files of its own, apart from the ordinary accounts'.
 */
public class RZRQApplyStockNoticeDataManager extends CommonApplyStockNoticeDataManager {

    private static RZRQApplyStockNoticeDataManager instance;

    private RZRQApplyStockNoticeDataManager() {
        super();
    }

    public static synchronized RZRQApplyStockNoticeDataManager getInstance() {
        if (instance == null) {
            instance = new RZRQApplyStockNoticeDataManager();
        }
        return instance;
    }

    @Override
    protected void initData() {
        mNoticeTimeCacheFileName = "notice_time_rzrq.txt";
        mClockInfosCacheFileName = "clock_infos_rzrq.txt";
    }

    @Override
    protected IApplyNotificationAlarmManager getApplyNotificationAlarmManager() {
        return RZRQApplyNotificationAlarmManager.getInstance();
    }
}
