/*
 * Handles the reminder broadcast sent by the appointment alarms. For PUSH_TYPE 0 it first wakes a
 * dark screen. It then either asks NewStockNotifyManager to fetch now or, when the device is
 * unlocked and the app is in the foreground, starts the main activity with a flag in the intent.
 * The private helpers query KeyguardManager and PowerManager and hold a dim wake lock for five
 * seconds.
 */
package com.evtanix.android.weituo.yjdx;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.NewStockNotifyManager;
import unnamed.WakeLockReleaseTask;

/**
 * 预约提醒的广播接收器，接收AlarmManager的广播
 * 
 * 
 */
public class LocalPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as -1; that value and every other value except 0 fall to default
        // and do nothing.
        int pushType = intent.getIntExtra("PUSH_TYPE", -1);
        switch(pushType) {
        case 0:
            if (!isScreenOn2(context)) {
                wakeScreen(context);
            }

            // 是否锁屏
            boolean isKeyguardLock = isKeyguardLocked(context);
            // A locked keyguard always takes the fetch path, even when the app is in the
            // foreground.
            if (isKeyguardLock) {
                NewStockNotifyManager.getInstance().fetchNow(context, true);
            } else {
                // A null application or a null lifecycle callback object counts as background and
                // takes the fetch path.
                if (HexinApplication.getInstance() == null
                        || HexinApplication.getInstance().lifecycleCallbacks == null
                        || !HexinApplication.getInstance().lifecycleCallbacks.isForeground) {
                    NewStockNotifyManager.getInstance().fetchNow(context, true);
                } else {
                    // 启动应用
                    Intent startIntent = new Intent(context, Hexin.class);
                    startIntent.putExtra("PUSH_APPOINT_ONFOREGROUND", true);
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
                    // context, which is not an Activity.
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent);
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * 检测是否锁住屏幕
     * 使用KeyguardManager
     */
    private boolean isKeyguardLocked(Context pContext) {
        KeyguardManager keyguardManager = (KeyguardManager) pContext
                .getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is, while the lock screen is showing.
        boolean flag = keyguardManager.inKeyguardRestrictedInputMode();
        return flag;
    }

    /**
     * 检测屏幕是否点亮
     * 使用PowerManager
     */
    private boolean isScreenOn2(Context pContext) {
        PowerManager powerManager = (PowerManager) pContext
                .getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    /**
     * 唤醒屏幕并点亮屏幕
     */
    private void wakeScreen(Context pContext) {
        // 获取电源管理器对象
        PowerManager mPowerManager = (PowerManager) pContext.getSystemService(Context.POWER_SERVICE);
        // 唤醒屏幕并点亮屏幕
        Integer param = PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK;
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
        // SCREEN_DIM_WAKE_LOCK keeps it at least dim until the lock is released.
        PowerManager.WakeLock mWakeLock = mPowerManager.newWakeLock(param, "bright");
        mWakeLock.acquire();

        // 5秒后释放屏锁
        final Timer timer = new Timer();
        final TimerTask releaseTask = new WakeLockReleaseTask(this, mWakeLock);
        // The lock is acquired without a timeout, so this task is its only release, 5000 ms later.
        // Each call starts a new Timer thread, which ends once the lock is released.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    releaseTask.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 1000 * 5);
    }

}
