/*
 * Works out how long to wait from the server time (read in GMT+8) until the next boundary, which
 * is 09:00 today or the coming midnight, and when run posts UPDATE_TITLE_FLAG to the given
 * Handler. The task schedules nothing itself, so whoever posts it reads mDelayTime for the first
 * run and mNextDelayTime for the following one.
 */
package com.evtanix.android.component.hangqing;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.data.WeituoDateTimeManager;

import java.util.Calendar;
import java.util.TimeZone;

public class AdjustBanKuaiFoundFlowTask implements Runnable {
    public static final int UPDATE_TITLE_FLAG = 1;
    public static final long DAY_TIME_MILLIS = 24 * 60 * 60 * 1000;
    private static final long DELAY_TIME_FIVETEEN_HOUR = (long) (15 * 60 * 60 * 1000);
    private static final long DELAY_TIME_NINE_HOURS = (long) (9 * 60 * 60 * 1000);

    private Handler mHandler = null;
    public long mDelayTime = 0l;
    public long mNextDelayTime = DELAY_TIME_NINE_HOURS;

    public AdjustBanKuaiFoundFlowTask(Handler handler){
        mHandler = handler;

        initDelayTime();
    }


    @Override
    public void run() {
        // obtainMessage sets mHandler as the target, so sendToTarget delivers there; a null
        // handler throws NullPointerException here.
        Message message = mHandler.obtainMessage();
        message.what = UPDATE_TITLE_FLAG;
        message.sendToTarget();
    }


    private void initDelayTime(){
        TimeZone chinaTimeZone = TimeZone.getTimeZone("GMT+8");
        // The GMT+8 zone applies to this calendar only.

        // 初始化时间
        Calendar temCalendar = Calendar.getInstance(chinaTimeZone);

        long serviceTime = WeituoDateTimeManager.getInstance().getServiceTime();
        long currentTime = serviceTime;
        temCalendar.setTimeInMillis(currentTime);
        int year = temCalendar.get(Calendar.YEAR);
        int month = temCalendar.get(Calendar.MONTH);
        int day = temCalendar.get(Calendar.DATE);

        temCalendar.set(year, month, day, 0, 0, 0);
        long startToday = temCalendar.getTimeInMillis();

        temCalendar.set(year, month, day, 9, 0, 0);
        long nineteenAM = temCalendar.getTimeInMillis();


        // At 07:30 the delay is 1.5 h (5,400,000 ms) and the next gap is 15 h, to midnight; at
        // 10:00 the delay is 14 h to midnight and the next gap is 9 h, to 09:00.
        if(currentTime >= startToday && currentTime < nineteenAM){
            mDelayTime = nineteenAM - currentTime;
            mNextDelayTime = DELAY_TIME_FIVETEEN_HOUR;
        }else{
            mDelayTime = startToday + DAY_TIME_MILLIS - currentTime;
            mNextDelayTime = DELAY_TIME_NINE_HOURS;
        }
    }


}
