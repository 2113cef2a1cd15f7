package com.evtanix.middleware.connect.auth;

import com.evtanix.common.net.NetWorkClientTask;

/**
 * 认证入口: the servers ask it to authenticate a fresh connection (by session type: 0 trade,
 * 2 level1, 3 level2), and login pages hand it their auth tasks; both go out through
 * AuthTaskHolder, which routes the replies to AuthResponse.
 */
public class AuthManager {

    private static volatile AuthManager sAuthManager;

    private AuthManager() {
    }

    public static AuthManager instance() {
        if (sAuthManager == null) {
            synchronized (AuthManager.class) {
                if (sAuthManager == null) {
                    sAuthManager = new AuthManager();
                }
            }
        }
        return sAuthManager;
    }

    /**
     * Sends the authentication of the given session type on its server's session.
     */
    public void requestAuth(int sessionType) {
        addNetWorkClientTask(new AuthNetWorkTask(sessionType));
    }

    public void addNetWorkClientTask(NetWorkClientTask task) {
        AuthTaskHolder.instance().addNetWorkClientTask(task);
    }
}
