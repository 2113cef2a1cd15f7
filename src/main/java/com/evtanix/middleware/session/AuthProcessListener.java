package com.evtanix.middleware.session;

/**
 * Told the result of an authentication with the servers. getUserLicense names the listener and
 * isMultiable tells whether it may be registered more than once.
 */
public interface AuthProcessListener {

    void onAuthSuccess(boolean isSuccess);

    String getUserLicense();

    boolean isMultiable();
}
