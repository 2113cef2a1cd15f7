/*
 * Stand-in for the usage statistics SDK (com.wbtech.ums), written from this project's callers: it keeps
 * nothing and sends nothing.
 */
package com.wbtech.ums;

import android.content.Context;

public class UmsAgent {

    public static void initOnAsset(Context context, String userName) {
    }

    public static void onEvent(Context context, String eventCode, String userId, String clientTag) {
    }

    public static void bindUserid(Context context, String userId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPause(Context context, String pageName) {
    }

    public static void postClientData(Context context, String about, String other) {
    }
}
