package com.evtanix.android.weituo.apply.notification;

import com.evtanix.util.config.EQConstants;

/**
 * The subscription reminder of the margin (RZRQ) trade account: the alarm intent extras under the
 * RZRQ keys of EQConstants, the RZRQ trade pages where the dialog waits, and the page it leads to
 * (the RZRQ new-stock subscription entry 2885, as JumpToSupportThirdqsControl maps purpose 13).
 */
public class RZRQApplyNotificationAlarmManager extends CommonApplyNotificationAlarmManager {

    private static RZRQApplyNotificationAlarmManager instance;

    private RZRQApplyNotificationAlarmManager() {
        super();
    }

    public static synchronized RZRQApplyNotificationAlarmManager getInstance() {
        if (instance == null) {
            instance = new RZRQApplyNotificationAlarmManager();
        }
        return instance;
    }

    @Override
    protected void initData() {
        mTag = "RZRQApplyNotice";
        mApplyNoticeKey = EQConstants.HEXIN_CONNECT_APPLY_NOTICE_KEY_RZRQ;
        mApplyNoticeFlag = EQConstants.HEXIN_CONNECT_APPLY_NOTICE_FLAG_RZRQ;
        mIntentBundle = "intent_bundle";
        mInvalidPages = new int[]{2843, 2844, 2845, 2831, 2846, 2882};
        mApplyNoticeJumpPage = 41;
        mPageNaviId = 2885;
        mFrameId = -1;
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
        return true;
    }

    @Override
    protected CommonApplyStockNoticeDataManager getApplyStockNoticeDataManager() {
        return RZRQApplyStockNoticeDataManager.getInstance();
    }
}
