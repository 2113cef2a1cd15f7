/*
 * Lets the active account choose a daily reminder time and on/off state, and turns them into a
 * repeating alarm that broadcasts to LocalPushReceiver. onFinishInflate finds the picker and
 * switch and loads the account's saved state and time, falling back to the current time. The
 * picker and switch then change appointHour, appointMinute and appointEnabled in memory only. The
 * title bar's save button is given a listener built on this page, and the public static bridges
 * expose the private state and scheduleAppointAlarm. Scheduling allocates or reuses a per-account
 * alarm id, cancels older alarms at the same time, sets the new alarm and stores the ids that
 * BootCompleteReceiver reads.
 */
package com.evtanix.android.weituo.yjdx;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.evtanix.android.component.TitleBarTextView;
import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.plat.android.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import unnamed.AppointSettingClickListener;
import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.AccountManager;
import com.evtanix.android.ui.TitleBarStruct;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.util.config.SPConfig;

/**
 * 新股申购提醒设置
 * 
 * 
 */
public class NewStockAppointmentSetting extends LinearLayout
        implements TimePicker.OnTimeChangedListener, ComponentContainer, HXSwitchButton.OnChangedListener {

    /**
     * 时间选择器控件
     */
    private TimePicker timePicker;

    /**
     * 预约开关控件
     */
    private HXSwitchButton switchButton;

    /** 预约时间key */
    public static final String APPOINT_TIME = "APPOINT_TIME";

    /**
     * 用户账号
     */
    private String accountId;

    /**
     * 定时器标识符
     */
    private int accountCode;

    /**
     * 账户最大定时器
     */
    private int accountCodeMax;

    /**
     * Request code of this account's alarm, accountCode * 10000 + hour * 100 + minute; -2 when
     * none was stored.
     */
    private int accountCodeTime;

    /**
     * 预约时HOUR
     */
    private int appointHour = -1;

    /**
     * 预约时MINUTE
     */
    private int appointMinute = -1;

    /**
     * 预约开关是否已启用
     */
    private boolean appointEnabled = false;

    /**
     * Static bridges that let outside code, given the page, read its private state and run the
     * scheduling step.
     */
    public static boolean checkBeforeOpenTime(NewStockAppointmentSetting setting) {
        return setting.isBeforeOpenTime();
    }

    public static boolean checkAfterCloseTime(NewStockAppointmentSetting setting) {
        return setting.isAfterCloseTime();
    }

    public static String getAccountId(NewStockAppointmentSetting setting) {
        return setting.accountId;
    }

    public static boolean isAppointEnabled(NewStockAppointmentSetting setting) {
        return setting.appointEnabled;
    }

    public static int getAppointHour(NewStockAppointmentSetting setting) {
        return setting.appointHour;
    }

    public static int getAppointMinute(NewStockAppointmentSetting setting) {
        return setting.appointMinute;
    }

    public static void scheduleAlarm(NewStockAppointmentSetting setting) {
        setting.scheduleAppointAlarm();
    }

    public NewStockAppointmentSetting(Context context) {
        super(context);
    }

    public NewStockAppointmentSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        timePicker = (TimePicker) findViewById(R.id.newstock_appointment_timer);
        // In 24-hour mode the picker's hour runs from 0 to 23, matching the HOUR_OF_DAY field used
        // when scheduling.
        timePicker.setIs24HourView(true);
        switchButton = (HXSwitchButton) findViewById(R.id.newstock_appointment_switch);
        loadAppointSettings();
    }

    /**
     * 加载预约设置
     */
    private void loadAppointSettings() {
        // With no active account, accountId stays null and is still used as the settings key
        // below.
        BaseAccount mAccount = AccountManager.getInstance().getActiveAccount();
        if (mAccount != null) {
            accountId = mAccount.getAccount();
        }
        //获取开关的状态
        appointEnabled = SPConfig.getBooleanSPValue(
                getContext(),
                accountId, "sp_is_notify_setting_appoint_state", false);
        //设置开关状态
        switchButton.setChecked(appointEnabled);

        // The listener is attached only after the saved state has been applied to the switch.
        switchButton.setOnChangedListener(this);

        appointHour = SPConfig.getIntSPValue(
                getContext(),
                accountId, "sp_notify_setting_appoint_hour", -1);
        appointMinute = SPConfig.getIntSPValue(
                getContext(),
                accountId, "sp_notify_setting_appoint_minute", -1);

        // A negative hour or minute means no time was saved, so the picker starts at the current
        // local time, for example 14:07 when opened at 14:07.
        if (appointHour < 0 || appointMinute < 0) {
            Date date = new Date();
            appointHour = date.getHours();
            appointMinute = date.getMinutes();
        }

        timePicker.setCurrentHour(appointHour);
        timePicker.setCurrentMinute(appointMinute);
        // The listener is attached after setCurrentHour and setCurrentMinute, so loading the time
        // does not go through onTimeChanged.
        timePicker.setOnTimeChangedListener(this);
    }

    /**
     * 时间选择器的变化监听
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Kept in memory only; nothing is saved or scheduled until scheduleAppointAlarm runs.
        appointHour = hourOfDay;
        appointMinute = minute;
    }

    /**
     * 设置标题栏标题及“保存”按钮
     */
    @Override
    public TitleBarStruct getTitleStruct() {

        TitleBarStruct titleStruct = new TitleBarStruct();

        TitleBarTextView titleBarTextView = (TitleBarTextView) TitleBarViewBuilder.createTitleBarTextView(
                getContext(), "保存",//"保存"按钮
                1, new AppointSettingClickListener(
                        this));
        // The right-hand "保存" text view, whose click listener is built around this page.
        titleStruct.setRightView(titleBarTextView);

        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem paramMenuItem) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }


    @Override
    public void onChanged(HXSwitchButton tag, boolean on) {
        // Like the time, the switch state is only held in memory here.
        appointEnabled = on;
    }

    /**
     * 设置预约提醒
     */
    private void scheduleAppointAlarm() {
        // With the switch off nothing happens: no alarm is cancelled and no id is written.
        if (appointEnabled) {
            long now = System.currentTimeMillis();
            Calendar cal = new GregorianCalendar();
            cal.setTimeInMillis(now);
            cal.set(Calendar.HOUR_OF_DAY, appointHour);
            cal.set(Calendar.MINUTE, appointMinute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // A time not later than now moves to the next day. At 10:00, a 9:30 choice first fires
            // tomorrow at 9:30, and a choice equal to the current minute also waits a day.
            if (cal.getTimeInMillis() <= now) {
                cal.add(Calendar.DATE, 1);
            }

            Intent intent = new Intent(getContext(), LocalPushReceiver.class);
            intent.putExtra("PUSH_TYPE", 0);
            // APPOINT_TIME holds the first trigger time; extras take no part in PendingIntent
            // matching, so lookups by request code still find alarms created without it.
            intent.putExtra(APPOINT_TIME, cal.getTimeInMillis());
            AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

            //记录所有用户的最大定时器个数
            accountCodeMax = SPConfig.getIntSPValue(getContext(),
                    "SP_NOTIFY_SETTING", "SP_NOTIFY_SETTING_ACCOUNT_CODE_MAX", -1);
            //用来存储一个特定用户的定时器ID
            accountCode = SPConfig.getIntSPValue(
                    getContext(),
                    accountId, "SP_NOTIFY_SETTING_ACCOUNT_CODE", -2);
            //用户定时器ID+预约时分
            accountCodeTime = SPConfig.getIntSPValue(
                    getContext(),
                    accountId, "SP_NOTIFY_SETTING_ACCOUNT_CODE_TIME", -2);
            //得到新的定时器ID
            if (accountCodeTime == -2) {
                // On the first save for this account, the shared maximum grows by one and becomes
                // this account's id, so starting from the default -1 the first account gets id 0.
                accountCodeMax = accountCodeMax + 1;
                accountCode = accountCodeMax;
                // Hour and minute take two digits each, e.g. id 0 at 9:30 gives 930; id 2 at 9:05
                // gives 20905.
                accountCodeTime = accountCode * 10000 + appointHour * 100 + appointMinute;
            } else {
                //已预约过则取消旧的定时器
                PendingIntent sender_time = PendingIntent.getBroadcast(
                        getContext(),
                        accountCodeTime,
                        intent,
                        PendingIntent.FLAG_NO_CREATE);
                // The stored code still holds the previously saved time, so the old alarm is found
                // and cancelled even when the time has since changed.
                if (sender_time != null) {
                    am.cancel(sender_time);
                }
            }
            //清除各定时器ID在该预约时间的定时器
            if (accountCodeMax >= 0) {
                // Clears ids 0 to accountCodeMax - 1 at the new time, including other accounts'
                // alarms, so the alarm set below is the one left at that minute.
                for (int i = 0; i < accountCodeMax; ++i) {
                    int intTmp = i * 10000 + appointHour * 100 + appointMinute;
                    PendingIntent sender = PendingIntent.getBroadcast(
                            getContext(),
                            intTmp,
                            intent,
                            PendingIntent.FLAG_NO_CREATE);
                    if (sender != null) {
                        am.cancel(sender);
                    }
                }
            }
            //设定新的定时器
            accountCodeTime = accountCode * 10000 + appointHour * 100 + appointMinute;
            // accountCodeTime was rebuilt just above from the current picker time, so a reused id
            // keeps its id part and takes the new time; id 2 moved from 9:05 to 14:30 gives 21430.
            PendingIntent sender = PendingIntent.getBroadcast(
                    getContext(),
                    accountCodeTime,
                    intent,
                    0);
            // Repeats every 86,400,000 ms, one day, waking the device at wall-clock time.
            am.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    cal.getTimeInMillis(),
                    1000 * 60 * 60 * 24,
                    sender);
            //保存定时器信息
            saveAppointSettings();
        }
    }

    /**
     * 记录预约参数
     */
    private void saveAppointSettings() {
        // The maximum id is shared by all accounts under SP_NOTIFY_SETTING; the id and request
        // code are stored per account, which is where BootCompleteReceiver reads them after a
        // reboot.
        SPConfig.saveIntSPValue(getContext(),
                "SP_NOTIFY_SETTING", "SP_NOTIFY_SETTING_ACCOUNT_CODE_MAX", accountCodeMax);
        SPConfig.saveIntSPValue(getContext(),
                accountId, "SP_NOTIFY_SETTING_ACCOUNT_CODE", accountCode);
        SPConfig.saveIntSPValue(getContext(),
                accountId, "SP_NOTIFY_SETTING_ACCOUNT_CODE_TIME", accountCodeTime);
    }

    /**
     * 验证是否为开市前时间
     * 
     * @return true, 开市前时间
     */
    private boolean isBeforeOpenTime() {
        // True for any time before 9:30: 8:59 and 9:29 are true, 9:30 is false. && binds tighter
        // than ||.
        if (appointHour == 9 && appointMinute < 30 || appointHour < 9) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证是否为闭市后时间
     * 
     * @return true, 闭市后时间
     */
    private boolean isAfterCloseTime() {
        // True for any time after 15:00: 15:01 is true, 15:00 and 14:59 are false.
        if (appointHour > 15
                || appointHour == 15 && appointMinute > 0) {
            return true;
        } else {
            return false;
        }
    }

}
