/*
 * Loads a non-empty user-info string from the reply into the shared user info through loadContent;
 * an empty one changes nothing, and the chain always continues.
 */
package com.evtanix.middleware.connect.auth.process;

import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.AuthClient;
import com.evtanix.middleware.connect.auth.AuthProcessData;
import com.evtanix.middleware.connect.auth.process.base.AuthProcess;

/**
 * 同步userinfo
 */
public class UserInfoProcess extends AuthProcess {

    @Override
    public void process(AuthProcessData data, AuthClient client) {
        String userinfo = data.getUserInfo();
        if (!TextUtils.isEmpty(userinfo)) {
            MiddlewareProxy.getUserInfo().loadContent(userinfo);
        }

        processNext(data, client);
    }
}
