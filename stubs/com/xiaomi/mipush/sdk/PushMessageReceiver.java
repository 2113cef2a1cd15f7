/*
 * Stand-in for the push SDK (com.xiaomi.mipush.sdk), written from this project's callers: no push server stands
 * behind it. A message delivered to the app (a broadcast of ACTION_MESSAGE or ACTION_ARRIVED to the package, the
 * message's fields as extras, see MiPushMessage) and the answer to a registration (ACTION_COMMAND, see
 * MiPushCommandMessage) reach the receiver's callbacks as the SDK hands them on.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /** A pass-through message, or a click on a notification message (pass_through other than 1). */
    public static final String ACTION_MESSAGE = "com.xiaomi.mipush.sdk.MESSAGE";
    /** A notification message that arrived. */
    public static final String ACTION_ARRIVED = "com.xiaomi.mipush.sdk.MESSAGE_ARRIVED";
    /** The result of a command such as "register". */
    public static final String ACTION_COMMAND = "com.xiaomi.mipush.sdk.COMMAND";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_COMMAND.equals(action)) {
            MiPushCommandMessage command = new MiPushCommandMessage(intent.getExtras());
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        } else if (ACTION_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, new MiPushMessage(intent.getExtras(), true));
        } else if (ACTION_MESSAGE.equals(action)) {
            MiPushMessage message = new MiPushMessage(intent.getExtras(), false);
            if (message.getPassThrough() == 1) {
                onReceivePassThroughMessage(context, message);
            } else {
                onNotificationMessageClicked(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
