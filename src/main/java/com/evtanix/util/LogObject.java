package com.evtanix.util;

/**
 * A class that writes to the log under a name of its own.
 */
public interface LogObject {

    String getName();
}
