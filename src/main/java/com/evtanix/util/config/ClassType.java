package com.evtanix.util.config;

/**
 * A class that tells its kind by a number (the page models 3001-3010, the nodes 4000-4008, the
 * actions 75xx ...), so that callers can tell the kinds apart without instanceof.
 */
public interface ClassType {

    int getClassType();
}
