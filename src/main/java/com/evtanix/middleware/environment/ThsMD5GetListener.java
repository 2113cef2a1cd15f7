package com.evtanix.middleware.environment;

/**
 * Told by ThsMD5Query when the server has given the account's md5 value.
 */
public interface ThsMD5GetListener {

    void getThsMd5();
}
