/*
 * Static helpers for the push module. One heartbeat broadcast intent aimed at IPushMethodReceiver
 * is built and reused by the pending-intent, repeating-alarm and cancel methods, so scheduling and
 * cancelling with the same request code refer to the same alarm. Message ids are deduplicated two
 * ways: a per-process set, and an expiring PushPrefs entry that survives restarts. The rest checks
 * the thread, ROM and running services, and reports to PushLog and MessageLogger.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.evtanix.service.push.IPushMethodReceiver;
import com.evtanix.util.RomDetector;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers of the push module: the heartbeat alarm that wakes IPushMethodReceiver, the record of
 * message ids already arrived, the ROM the device runs, and its log/toast reporting.
 */
public class PushAlarmScheduler {

    private static final String TAG = "IPush";
    private static final String EXTRA_ACTION = "com.evtanix.push.action";
    private static final String EXTRA_FLAG_FROM = "com.evtanix.push.flag.from";
    private static final String ACTION_HEARTBEAT = "com.evtanix.push.action.heartbeat";
    private static final String FLAG_FROM_ALARM = "com.evtanix.push.flag.from.other";
    private static final String PREFS_ARRIVED_PREFIX = "arrived_";
    /** Arrived ids are kept for a week, longer than a vendor redelivers a message. */
    private static final int ARRIVED_KEEP_SECONDS = 7 * 24 * 3600;

    /**
     * Lives only as long as the process and is never pruned; the synchronized wrapper lets
     * receivers on different threads share it.
     */
    private static final Set<String> arrivedIds = Collections.synchronizedSet(new HashSet<String>());

    public static String getTag() {
        return TAG;
    }

    public static boolean isRunOnUiThread() {
        // False on a thread without a looper, since myLooper then returns null.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isHuaweiRom() {
        return RomDetector.instance().isEmui();
    }

    public static boolean isMiuiRom() {
        return RomDetector.instance().isMiui();
    }

    /**
     * A broadcast to IPushMethodReceiver that asks for a heartbeat; from names the sender.
     */
    public static Intent buildHeartbeatIntent(Context context, String from) {
        Intent intent = new Intent(context, IPushMethodReceiver.class);
        intent.putExtra(EXTRA_ACTION, ACTION_HEARTBEAT);
        intent.putExtra(EXTRA_FLAG_FROM, from);
        return intent;
    }

    public static PendingIntent createPendingIntent(Context context, String from) {
        // Request code 0; FLAG_UPDATE_CURRENT rewrites the from extra of an existing matching
        // pending intent.
        return PendingIntent.getBroadcast(context, 0, buildHeartbeatIntent(context, from),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Repeats the heartbeat broadcast of the given request code every periodMillis.
     */
    public static void scheduleRepeating(Context context, int requestCode, long periodMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // With flags 0, an equal intent and request code yield the existing pending intent, and
        // setRepeating on it replaces the earlier alarm instead of adding another.
        PendingIntent operation = PendingIntent.getBroadcast(context, requestCode,
                buildHeartbeatIntent(context, FLAG_FROM_ALARM), 0);
        // The first broadcast comes one period from now, then every period, waking the device:
        // with a 60000 period at elapsed time 1000, it fires at 61000, then 121000, and so on.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + periodMillis, periodMillis, operation);
    }

    public static void cancelAlarm(Context context, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE yields null when no matching pending intent exists, so nothing is created
        // just to be cancelled.
        PendingIntent operation = PendingIntent.getBroadcast(context, requestCode,
                buildHeartbeatIntent(context, FLAG_FROM_ALARM), PendingIntent.FLAG_NO_CREATE);
        if (alarmManager != null && operation != null) {
            alarmManager.cancel(operation);
        }
    }

    public static void cancelPendingIntent(Context context, PendingIntent pendingIntent) {
        if (pendingIntent == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        // Cancelling the pending intent itself also invalidates it for anyone still holding it.
        pendingIntent.cancel();
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for all running services; a match is by fully qualified class
        // name.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Whether this process has already taken the message with this id. */
    public static boolean isArrived(String msgId) {
        // A null id counts as never arrived, and markArrived ignores it.
        return msgId != null && arrivedIds.contains(msgId);
    }

    public static void markArrived(String msgId) {
        if (msgId != null) {
            arrivedIds.add(msgId);
        }
    }

    /** Whether the message with this id has arrived before, across restarts of the app. */
    public static boolean isMessageArrived(Context context, String msgId) {
        // The key is the prefix plus the id, so id 42 gives arrived_42; getString yields null once
        // the week has passed, and the id then counts as new again.
        return msgId != null && PushPrefs.from(context).getString(PREFS_ARRIVED_PREFIX + msgId) != null;
    }

    public static void markMessageArrived(Context context, String msgId) {
        if (msgId != null) {
            // The value "1" only marks presence; 7 * 24 * 3600 = 604800 seconds of life.
            PushPrefs.from(context).putString(PREFS_ARRIVED_PREFIX + msgId, "1", ARRIVED_KEEP_SECONDS);
        }
    }

    /** Logs a push event: the event named by resId, then its content. */
    public static void report(Context context, int resId, String content) {
        // Both report and showMessage send the same line to PushLog and MessageLogger; report adds
        // the resource string and ": " in front.
        String line = context.getString(resId) + ": " + content;
        PushLog.debug(line);
        MessageLogger.log(line);
    }

    public static void showMessage(String message) {
        PushLog.debug(message);
        MessageLogger.log(message);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
