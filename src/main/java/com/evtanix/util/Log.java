package com.evtanix.util;

import com.evtanix.logcat.LogcatTools;
import com.evtanix.plat.android.BuildConfig;

import unnamed.LogUtils;

/**
 * The app's log. It writes through android.util.Log; the switches (log on, speed log on,
 * communication log on) are those of {@link LogUtils}, which the settings page and the app start
 * turn on and off.
 */
public class Log {

    /** Extra debug output of a debug build. */
    public static final boolean IS_ON = BuildConfig.DEBUG;

    /** A debug build keeps a copy of each crash file. */
    public static final boolean BACKUP_EXCEPTION_FILE = BuildConfig.DEBUG;

    private static final String TAG_SPEED = "AM_Speed";
    private static final String TAG_NET = "AM_Net";
    private static final String TAG_SYSOUT = "AM_Sysout";

    private Log() {
    }

    public static boolean isLogOpen() {
        return LogUtils.isLogEnabled();
    }

    public static boolean isNetRecordOn() {
        return LogUtils.isLogEnabled() && LogUtils.communicationLogEnabled;
    }

    public static void turnLogEnable() {
        LogUtils.toggleLog();
    }

    public static void turnSpeedLogEnable() {
        LogUtils.toggleSpeedLog();
    }

    public static void v(String tag, String msg) {
        if (isLogOpen()) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (isLogOpen()) {
            android.util.Log.v(tag, String.valueOf(msg), tr);
        }
    }

    public static void d(String tag, String msg) {
        if (isLogOpen()) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, boolean record) {
        d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isLogOpen()) {
            android.util.Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        if (isLogOpen()) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg, boolean record) {
        i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isLogOpen()) {
            android.util.Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        android.util.Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * @param collect true also keeps the message in the collected log, through LogUtils.logError
     */
    public static void e(String tag, String msg, boolean collect) {
        if (collect) {
            LogUtils.logError(tag, String.valueOf(msg));
        } else {
            e(tag, msg);
        }
    }

    public static void printStackTrace(Throwable e) {
        if (e != null && isLogOpen()) {
            android.util.Log.e(TAG_SYSOUT, e.toString(), e);
        }
    }

    public static void sysout(String msg) {
        if (isLogOpen()) {
            android.util.Log.d(TAG_SYSOUT, String.valueOf(msg));
        }
    }

    /** Shows the message in the debug dialog of a page, when the log is on. */
    public static void showDebugDialog(String msg) {
        LogUtils.showDebugDialog(msg);
    }

    /**
     * @param level 'v', 'd', 'i', 'w' or 'e'
     */
    public static void commLogRecord(String msg, char level) {
        LogUtils.logCommunication(msg, level);
    }

    /**
     * Times a step of a page or a request, when the speed log is on.
     */
    public static void speedRecord(int frameId, int pageId, int instanceId, int step, String stepName) {
        if (LogUtils.speedLogEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(frameId).append(',').append(pageId).append(',').append(instanceId).append(',')
                    .append(step).append(',').append(stepName).append(',').append(System.currentTimeMillis());
            android.util.Log.i(TAG_SPEED, sb.toString());
        }
    }

    /** Appends the label and message to the day's debug log file, through LogcatTools. */
    public static void debugLogRecord(String label, String msg) {
        LogcatTools.getLogcatTools().debugLogRecord(label, msg);
    }

    /** Appends the label and message to the ANR log file, through LogcatTools. */
    public static void anrRecord(String label, String msg) {
        LogcatTools.getLogcatTools().anrRecord(label, msg);
    }

    /**
     * Records a network event, when the network record is on.
     *
     * @param level "info", "timeout", "error"...
     */
    public static void netRecord(String level, int frameId, int instanceId, int packageId, String msg) {
        if (isNetRecordOn()) {
            StringBuilder sb = new StringBuilder();
            sb.append('[').append(level).append("] frameId=").append(frameId).append(",instanceId=").append(instanceId)
                    .append(",packageId=").append(packageId).append(',').append(msg);
            android.util.Log.i(TAG_NET, sb.toString());
        }
    }

    /** w with the record flag, as d and i take it (HXRecommendModel, HotRecommendModel). */
    public static void w(String tag, String msg, boolean record) {
        w(tag, msg);
    }
}
