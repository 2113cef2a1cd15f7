/*
 * Re-registers the daily appointment reminder alarms after the device boots, since AlarmManager
 * clears its alarms on reboot. It reads the highest alarm id handed out so far from the shared
 * SP_NOTIFY_SETTING store. When such an id exists, it walks the stored accounts and, for each
 * account with the reminder enabled, cancels existing alarms at its chosen time and sets a daily
 * repeating alarm that broadcasts to LocalPushReceiver. Request codes follow the id * 10000 + hour
 * * 100 + minute scheme that NewStockAppointmentSetting writes, so both classes address the same
 * PendingIntents.
 */
package com.evtanix.android.weituo.yjdx;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.AccountInfo;
import unnamed.AccountInfoStore;
import com.evtanix.util.config.SPConfig;

/**
 * 开机完成注册预约提醒定时器
 * 
 */
public class BootCompleteReceiver extends BroadcastReceiver {

    private final String bootAction = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the boot broadcast triggers rescheduling; any other action is ignored.
        if (intent.getAction().equals(bootAction)) {
            int accountCodeMax = SPConfig.getIntSPValue(
                    context, 
                    "SP_NOTIFY_SETTING", 
                    "SP_NOTIFY_SETTING_ACCOUNT_CODE_MAX", 
                    -1);

            // -1 is the default when no alarm id was ever saved, meaning no account scheduled a
            // reminder, so nothing is done.
            if (accountCodeMax != -1) {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                ArrayList<AccountInfo> accounts = AccountInfoStore.getInstance(context).getAccounts(false, 0);
                // Accounts are visited from last to first. Because each account's cancel step
                // clears the ids below accountCodeMax at its own time, two accounts sharing a time
                // can have the later one remove the alarm the earlier one just set.
                for (int i = accounts.size() - 1; i >= 0; --i) {
                    AccountInfo aInfo = accounts.get(i);
                    scheduleAppointAlarms(context, aInfo, accountCodeMax, am);
                }
            }
        }
    }

    /**
     * 取消该账户在预约时间的旧定时器，并重新设定预约定时器
     */
    private void scheduleAppointAlarms(
            Context context, 
            AccountInfo aInfo, 
            int accountCodeMax,
            AlarmManager am) {

        // Settings are read per account under aInfo.key; a switch that is off or was never saved
        // skips the account.
        boolean appointEnabled = SPConfig.getBooleanSPValue(
                context, 
                aInfo.key, 
                "sp_is_notify_setting_appoint_state", 
                false);
        if (appointEnabled) {
            int appointHour = SPConfig.getIntSPValue(
                    context, 
                    aInfo.key, 
                    "sp_notify_setting_appoint_hour", 
                    -1);
            int appointMinute = SPConfig.getIntSPValue(
                    context, 
                    aInfo.key, 
                    "sp_notify_setting_appoint_minute", 
                    -1);

            // -1 marks an hour or minute that was never saved.
            if (appointHour != -1 && appointMinute != -1) {
                long pushTime = System.currentTimeMillis();
                Calendar cal = new GregorianCalendar();
                cal.setTimeInMillis(pushTime);
                // The trigger is the next occurrence of the chosen time; a time that has already
                // passed today is moved to tomorrow.
                cal.set(Calendar.HOUR_OF_DAY, appointHour);
                cal.set(Calendar.MINUTE, appointMinute);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                if (cal.getTimeInMillis() <= pushTime) {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }

                // PendingIntent matching ignores extras, so this intent matches the alarms
                // NewStockAppointmentSetting created even though those also carry APPOINT_TIME.
                Intent intent = new Intent(context, LocalPushReceiver.class);
                intent.putExtra("PUSH_TYPE", 0);

                // Same request-code scheme as NewStockAppointmentSetting: id, then hour and minute
                // of two digits each, e.g. 1, 9, 5 gives 10905. FLAG_NO_CREATE returns null when no
                // such PendingIntent exists, so only existing ones are cancelled.
                for (int i = 0; i < accountCodeMax; ++i) {
                    // The ids tried run from 0 to accountCodeMax - 1.
                    PendingIntent sender = PendingIntent.getBroadcast(
                            context, 
                            i * 10000 + appointHour * 100 + appointMinute, 
                            intent, 
                            PendingIntent.FLAG_NO_CREATE);
                    if (sender != null) {
                        am.cancel(sender);
                    }
                }

                int appointCode = SPConfig.getIntSPValue(context,
                        aInfo.key,
                        "SP_NOTIFY_SETTING_ACCOUNT_CODE_TIME",
                        -2);

                // -2 means the account never stored a request code. The stored code is used as
                // saved, with the time it was saved with, and is not rebuilt from the hour and
                // minute read above.
                if (appointCode != -2) {
                    // With flags 0, an existing matching PendingIntent is returned unchanged;
                    // otherwise a new one is created.
                    PendingIntent sender = PendingIntent.getBroadcast(
                            context, 
                            appointCode, 
                            intent, 
                            0);

                    // RTC_WAKEUP fires at wall-clock time and wakes the device; 1000 * 60 * 60 *
                    // 24 is 86,400,000 ms, one day.
                    am.setRepeating(
                            AlarmManager.RTC_WAKEUP, 
                            cal.getTimeInMillis(), 
                            1000 * 60 * 60 * 24, 
                            sender);
                }
            }
        }
    }
}
