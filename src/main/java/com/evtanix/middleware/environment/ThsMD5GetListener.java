package com.evtanix.middleware.environment;

/**
 * Told when ThsMD5Query has fetched and stored a new value.
 */
public interface ThsMD5GetListener {
    void getThsMd5();
}
