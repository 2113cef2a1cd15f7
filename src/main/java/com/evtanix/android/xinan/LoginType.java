package com.evtanix.android.xinan;

/**
 * How the user last asked for broker user info: as a customer by id (USER) or with an experience
 * account name and password (NONUSER).
 */
public enum LoginType {
    USER,
    NONUSER
}
