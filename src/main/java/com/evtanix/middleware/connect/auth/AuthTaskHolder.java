/*
 * Starts each authentication task handed to it, wiring the task to the shared AuthResponse
 * handler.
 */
package com.evtanix.middleware.connect.auth;

import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.session.INetWorkClientTaskHandler;

/**
 * 认证请求Task持有者
 */
class AuthTaskHolder implements INetWorkClientTaskHandler {

    private static volatile AuthTaskHolder sMAuthTaskHolder;

    private AuthTaskHolder() {
    }

    public static AuthTaskHolder instance() {
        if (sMAuthTaskHolder == null) {
            synchronized (AuthTaskHolder.class) {
                if (sMAuthTaskHolder == null) {
                    sMAuthTaskHolder = new AuthTaskHolder();
                }
            }
        }
        return sMAuthTaskHolder;
    }

    @Override
    public void addNetWorkClientTask(NetWorkClientTask task) {
        // The handler is registered before request() sends, so it is in place before any reply can
        // arrive.
        task.registerDataHandleDelegate(AuthResponse.instance());
        task.request();
    }
}
