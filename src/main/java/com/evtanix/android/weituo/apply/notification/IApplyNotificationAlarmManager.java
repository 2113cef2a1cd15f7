package com.evtanix.android.weituo.apply.notification;

import android.content.Intent;

import com.evtanix.android.weituo.apply.model.ApplyStockInfo;

/**
 * Sets and cancels the alarm clock of the new-stock subscription reminder, and handles the alarm
 * when it goes off.
 */
public interface IApplyNotificationAlarmManager {

    void receiveStockApplyClock(Intent intent);

    void addApplyNoticeToAlarmClock(ApplyStockInfo info);

    void cancelApplyNoticeToAlarmClock(ApplyStockInfo info);
}
