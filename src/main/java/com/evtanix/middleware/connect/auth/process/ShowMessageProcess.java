/*
 * Shows the reply's tip and then its wxts text through the client; a wxts of "-1" returns without
 * processNext, so no later step of the main chain runs for this reply.
 */
package com.evtanix.middleware.connect.auth.process;

import android.text.TextUtils;

import com.evtanix.middleware.connect.auth.AuthClient;
import com.evtanix.middleware.connect.auth.AuthProcessData;
import com.evtanix.middleware.connect.auth.process.base.AuthProcess;

/**
 * 显示授权提示信息
 */
public class ShowMessageProcess extends AuthProcess {

    @Override
    public void process(AuthProcessData data, AuthClient client) {
        String message = data.getTips();
        String wxts = data.getWxts();
        if (!TextUtils.isEmpty(message)) {
            client.onShow(message);
        }
        if ("-1".equals(wxts)) {
            return;
        }

        // The values "57" and "1" are not shown but still let the chain continue.
        if (!TextUtils.isEmpty(wxts) && !"57".equals(wxts) && !"1".equals(wxts)) {
            client.onShow(wxts);
        }

        processNext(data, client);
    }
}
