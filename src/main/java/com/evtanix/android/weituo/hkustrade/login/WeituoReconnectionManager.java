/*
 * Keeps the last login info and session id in static fields and replays them through the
 * WeituoReconnectionClient singleton on reConnection; both setters should run first, since the
 * client sends nothing for null info or an empty session id.
 */
package com.evtanix.android.weituo.hkustrade.login;

import com.evtanix.android.weituo.TransLoginInfo;

/**
 * 港美股重连类
 */
public class WeituoReconnectionManager {

    private static WeituoReconnectionClient client;

    private static TransLoginInfo mTransLoginInfo;

    private static String mSessionId;

    public static void reConnection() {
        client = WeituoReconnectionClient.getInstance();
        client.request(mTransLoginInfo, mSessionId);
    }

    public static String getSessionId() {
        return mSessionId;
    }

    public static void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public static TransLoginInfo getTransLoginInfo() {
        return mTransLoginInfo;
    }

    public static void setTransLoginInfo(TransLoginInfo transLoginInfo) {
        mTransLoginInfo = transLoginInfo;
    }
}
