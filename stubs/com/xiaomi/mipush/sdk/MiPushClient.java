/*
 * Stand-in for the push SDK (com.xiaomi.mipush.sdk), written from this project's callers: no push server stands
 * behind it. A registration is made on the device alone: its id is derived from the app id, key and package, and
 * its result goes to the app's PushMessageReceiver as the SDK hands it on; a topic is subscribed nowhere.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {

    private static String regId;

    /** The id of the last successful registration, or null before one. */
    public static String getRegId(Context context) {
        return regId;
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Intent result = new Intent(PushMessageReceiver.ACTION_COMMAND).setPackage(context.getPackageName());
        result.putExtra("command", "register");
        ArrayList<String> arguments = new ArrayList<String>();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result.putExtra("result_code", 1L);
            result.putExtra("reason", "no app id or app key");
        } else {
            regId = UUID.nameUUIDFromBytes((appId + "/" + appKey + "/" + context.getPackageName()).getBytes())
                    .toString();
            arguments.add(regId);
        }
        result.putStringArrayListExtra("command_arguments", arguments);
        context.sendBroadcast(result);
    }

    public static void subscribe(Context context, String topic, String category) {
    }
}
