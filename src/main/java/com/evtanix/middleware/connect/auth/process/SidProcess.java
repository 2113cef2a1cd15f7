/*
 * Copies a non-empty sid from the reply to local storage and to the shared user info, where
 * ServerValidProcess later checks it; an empty one leaves both unchanged.
 */
package com.evtanix.middleware.connect.auth.process;

import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.AuthClient;
import com.evtanix.middleware.connect.auth.AuthProcessData;
import com.evtanix.middleware.connect.auth.process.base.AuthProcess;

/**
 * 同步SID
 */
public class SidProcess extends AuthProcess {

    @Override
    public void process(AuthProcessData data, AuthClient client) {
        String sid = data.getSid();
        if (!TextUtils.isEmpty(sid)) {
            MiddlewareProxy.saveUserSidToLocal(sid);
            MiddlewareProxy.getUserInfo().setSid(sid);
        }

        processNext(data, client);
    }
}
