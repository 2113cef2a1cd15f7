/*
 * Http implements Session's open, send, close and background-send methods as empty bodies, so
 * every one of these calls does nothing on it.
 */
package com.evtanix.plat.android.net;

import com.evtanix.middleware.session.Session;

public class Http extends Session {
    
    /**
     * Connection kind numbers, with -1 for an unknown kind; nothing in this class reads them.
     */
    public static final int CONN_TYPE_UNKNOWN = -1;
    public static final int CONN_TYPE_WAP_CM_CU = 1;
    public static final int CONN_TYPE_WAP_CT = 2;
    public static final int CONN_TYPE_WAP_3G = 3;
    public static final int CONN_TYPE_HTTP = 4;
    
    public Http(int type) {
        super(type);
    }

    public void openSession() {}

    @Override
    public void openSession(boolean grayRelease) {}

    @Override
    public void send(byte[] buffer) {}

    public void send(byte[] buffer, boolean notifySendTermianlTime,
            int frameid, int submissionid) {}

    @Override
    public void closeSession() {}

    @Override
    public void backgroundSend(byte[] buffer) {}
    
}
