/*
 * First step of the main chain: hands the reply's random value to the shared request-encryption
 * helper before any later step runs, then passes the reply on unchanged.
 */
package com.evtanix.middleware.connect.auth.process;

import com.evtanix.middleware.connect.auth.AuthClient;
import com.evtanix.middleware.connect.auth.AuthProcessData;
import com.evtanix.middleware.connect.auth.process.base.AuthProcess;
import com.evtanix.middleware.session.request.RequestEncryptHelper;

/**
 * 处理随机数
 */
public class AuthRandomProcess extends AuthProcess {

    @Override
    public void process(AuthProcessData data, AuthClient client) {

        RequestEncryptHelper.instance().setRandom(data.getAuthRandom());
        processNext(data, client);
    }
}
