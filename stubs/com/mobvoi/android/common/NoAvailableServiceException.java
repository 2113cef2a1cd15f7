/*
 * Stand-in for the wearable SDK (com.mobvoi), written from this project's callers: it finds no wearable
 * service.
 */
package com.mobvoi.android.common;

public class NoAvailableServiceException extends Exception {

    public NoAvailableServiceException(String message) {
        super(message);
    }
}
