/*
 * Stand-in for the push SDK (com.xiaomi.mipush.sdk), written from this project's callers: it registers nowhere
 * and delivers no message.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /** No registration is made, so there is no registration id. */
    public static String getRegId(Context context) {
        return null;
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }
}
