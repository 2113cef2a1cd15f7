/*
 * Receives Xiaomi push SDK callbacks and forwards them to the app's push stack: pass-through and
 * arrived messages go to handleMessage, clicks to handleClick, and command results to register,
 * notifyError or handleError. Every message callback wraps the SDK message in a MiMessageAdapter.
 * If PushStackManager has no stack, the adapter is tagged with the callback it came from, stored
 * in MessageCache, and PushModuleManager restarts the module. After a successful registration
 * reaches a live stack, reportRegistration walks the cache with a MiMessageListener.
 */
package com.evtanix.service.push.mi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import unnamed.MessageCache;
import unnamed.MiMessageListener;
import unnamed.MiPlatformResult;
import unnamed.PushAlarmScheduler;
import unnamed.PushLog;
import unnamed.PushModuleManager;
import unnamed.PushStackService;
import unnamed.PushStackManager;
import com.evtanix.plat.android.R;

/**
 * Handles the push messages of the Xiaomi push SDK.
 *
 */

public class MiMessageReceiver extends PushMessageReceiver {

    /**
     * Stored in MiMessageAdapter.source when caching, so a cached message records which of the
     * three callbacks received it.
     */
    private final String throughTag = "throughMessage";
    private final String clickTag = "messageClicked";
    private final String arriveTag = "messageArrived";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        PushLog.verbose("Mi onNotificationMessageClicked is called. " + miPushMessage.toString());
        PushAlarmScheduler.report(context, R.string.recv_passthrough_message, miPushMessage.getContent());

        MiMessageAdapter msg = new MiMessageAdapter(miPushMessage);
        if (getPushStack() != null) {
            getPushStack().handleMessage(msg);
        } else {
            PushLog.error("PushStack is null ");
            msg.source = this.throughTag;
            MessageCache.cacheMessage(msg);
            // restart whole push-stack
            PushModuleManager.restart();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        PushLog.verbose("Mi onNotificationMessageClicked is called. " + miPushMessage.toString());
        PushAlarmScheduler.report(context, R.string.click_notification_message, miPushMessage.getContent());

        MiMessageAdapter msg = new MiMessageAdapter(miPushMessage);
        if (getPushStack() != null) {
            getPushStack().handleClick(msg);
        } else {
            PushLog.error("PushStack is null ");
            msg.source = this.clickTag;
            MessageCache.cacheMessage(msg);
            // restart whole push-stack
            PushModuleManager.restart();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        PushLog.verbose("Mi onNotificationMessageArrived is called. " + miPushMessage.toString());
        PushAlarmScheduler.report(context, R.string.arrive_notification_message, miPushMessage.getContent());

        MiMessageAdapter msg = new MiMessageAdapter(miPushMessage);
        if (getPushStack() != null) {
            getPushStack().handleMessage(msg);
        } else {
            PushLog.error("PushStack is null ");
            msg.source = this.arriveTag;
            MessageCache.cacheMessage(msg);
            // restart whole push-stack
            PushModuleManager.restart();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        PushLog.verbose("Mi onReceiveRegisterResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        // Picks the text to show: for "register", result code 0 gives register_success and any
        // other code register_fail; for any other command the SDK's reason string is used.
        String message = "register".equals(command)
                ? (miPushCommandMessage.getResultCode() == 0L
                ? context.getString(R.string.register_success)
                : context.getString(R.string.register_fail))
                : miPushCommandMessage.getReason();
        PushAlarmScheduler.showMessage(message);
        if (getPushStack() != null) {
            // Called whatever the result code, wrapping the whole command message in a
            // MiPlatformResult.
            getPushStack().notifyError(new MiPlatformResult(miPushCommandMessage));
        } else {
            PushLog.error("PushStack is null ");
            // restart whole push-stack
            PushModuleManager.restart();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        PushLog.verbose("Mi onCommandResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // A null argument list skips everything below, including the final showMessage.
        if (arguments != null) {
            if ("register".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) {
                    if (getPushStack() != null) {
                        // Requires at least one argument; an empty list makes get(0) throw
                        // IndexOutOfBoundsException. The first argument is registered under
                        // "rom_miui" before the cache walk.
                        getPushStack().register("register", "rom_miui", arguments.get(0));
                        reportRegistration();
                    } else {
                        PushLog.error("PushStack is null ");
                        // restart whole push-stack
                        PushModuleManager.restart();
                    }
                    // The success toast is shown even when there was no stack and a restart was
                    // requested.
                    PushAlarmScheduler.showToast(context, R.string.register_success);
                } else {
                    if (getPushStack() != null) {
                        // With no stack a failed register is only toasted; no restart happens on
                        // this path.
                        getPushStack().handleError(new MiPlatformResult(miPushCommandMessage));
                    }
                    PushAlarmScheduler.showToast(context, R.string.register_fail);
                }
            }
            // Runs for every command with a non-null argument list, not only "register".
            PushAlarmScheduler.showMessage(miPushCommandMessage.toString());
        }
    }

    private void reportRegistration() {
        // Only reached after a successful register with a live stack.
        MessageCache.forEachMessage(new MiMessageListener(this));
    }

    /**
     * This method get the PushService instance by PushStackManager.
     *
     * @return The PushService instance.
     */
    public PushStackService getPushStack() {
        return PushStackManager.getInstance().getStack();
    }
}
