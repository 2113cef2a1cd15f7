/*
 * Classifies push service intents by comparing one string extra with a fixed value; each is-method
 * picks a key and value and delegates to hasExtra. The keys and heartbeat action match those
 * PushAlarmScheduler writes, so its heartbeat intents pass isHeartBeat, while their from flag ends
 * in .other and so fails isFromReceiver.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Tells what a push service intent asks for, from the extras its senders put in it: start, stop and
 * restart under "com.evtanix.push.action.push"; register, received, read and heartbeat under
 * "com.evtanix.push.action"; the method-receiver flag under "com.evtanix.push.flag.from".
 */
public class PushIntents {

    private static final String EXTRA_PUSH_CONTROL = "com.evtanix.push.action.push";
    private static final String EXTRA_ACTION = "com.evtanix.push.action";
    private static final String EXTRA_FLAG_FROM = "com.evtanix.push.flag.from";

    private static final String ACTION_PUSH_START = "com.evtanix.action.push.start";
    private static final String ACTION_PUSH_STOP = "com.evtanix.action.push.stop";
    private static final String ACTION_PUSH_RESTART = "com.evtanix.action.push.restart";
    private static final String ACTION_POST_REGISTER = "com.evtanix.action.post.register";
    private static final String ACTION_POST_RECEIVED = "com.evtanix.action.post.received";
    private static final String ACTION_POST_READ = "com.evtanix.action.post.read";
    private static final String ACTION_HEARTBEAT = "com.evtanix.push.action.heartbeat";
    private static final String FLAG_FROM_METHOD_RECEIVER = "com.evtanix.flag.from.methodreceiver";

    public static boolean isStartPush(Intent intent) {
        // Start, stop and restart share one extra key, so an intent carries at most one of them.
        return hasExtra(intent, EXTRA_PUSH_CONTROL, ACTION_PUSH_START);
    }

    public static boolean isStopPush(Intent intent) {
        return hasExtra(intent, EXTRA_PUSH_CONTROL, ACTION_PUSH_STOP);
    }

    public static boolean isRestartPush(Intent intent) {
        return hasExtra(intent, EXTRA_PUSH_CONTROL, ACTION_PUSH_RESTART);
    }

    public static boolean isPostRegister(Intent intent) {
        return hasExtra(intent, EXTRA_ACTION, ACTION_POST_REGISTER);
    }

    public static boolean isPostReceived(Intent intent) {
        return hasExtra(intent, EXTRA_ACTION, ACTION_POST_RECEIVED);
    }

    public static boolean isPostRead(Intent intent) {
        return hasExtra(intent, EXTRA_ACTION, ACTION_POST_READ);
    }

    public static boolean isHeartBeat(Intent intent) {
        return hasExtra(intent, EXTRA_ACTION, ACTION_HEARTBEAT);
    }

    /**
     * Compares a bare action string rather than an intent; a null action gives false.
     */
    public static boolean isHeartbeatAction(String action) {
        return TextUtils.equals(ACTION_HEARTBEAT, action);
    }

    public static boolean isFromReceiver(Intent intent) {
        return hasExtra(intent, EXTRA_FLAG_FROM, FLAG_FROM_METHOD_RECEIVER);
    }

    private static boolean hasExtra(Intent intent, String key, String value) {
        // A null intent, a missing extra or any other value gives false; TextUtils.equals accepts
        // a null extra, so a null from getStringExtra needs no separate check.
        return intent != null && TextUtils.equals(value, intent.getStringExtra(key));
    }
}
