package com.evtanix.android.weituo.apply.notification;

/**
 * The subscription reminder of the ordinary (not margin) trade account: its alarm intent extras,
 * the keys the reminder opens Hexin with, the pages where the dialog waits, and the page it leads
 * to (new-stock subscription, frame 3497 under 3891).
 */
public class WeituoApplyNotificationAlarmManager extends CommonApplyNotificationAlarmManager {

    private static WeituoApplyNotificationAlarmManager instance;

    private WeituoApplyNotificationAlarmManager() {
        super();
    }

    public static synchronized WeituoApplyNotificationAlarmManager getInstance() {
        if (instance == null) {
            instance = new WeituoApplyNotificationAlarmManager();
        }
        return instance;
    }

    @Override
    protected void initData() {
        mTag = "WeituoApplyNotice";
        mApplyNoticeKey = "hexin_connect_apply_notice_key";
        mApplyNoticeFlag = "hexin_connect_apply_notice_flag";
        mIntentBundle = "intent_bundle";
        mInvalidPages = new int[]{2602, 2620, 2933, 2934, 2633};
        mApplyNoticeJumpPage = 41;
        mPageNaviId = 3891;
        mFrameId = 3497;
    }

    @Override
    protected void initNotifiCationData() {
        mApplyAccessKey = "ACCESS";
        mApplyNoticeValue = "APPLY_NOTICE";
        mApplyTypeKey = "TYPE";
        mApplyNotificationValue = "NOTIFICATION";
        mApplyDialogValue = "DIALOG";
        mApplyInfoKey = "APPLY_NOTICE_INFO";
    }

    @Override
    protected boolean isCurrentAccountRZRQ() {
        return false;
    }

    @Override
    protected CommonApplyStockNoticeDataManager getApplyStockNoticeDataManager() {
        return WeituoApplyStockNoticeDataManager.getInstance();
    }
}
