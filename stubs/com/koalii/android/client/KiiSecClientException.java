/*
 * Stand-in for the certificate client (com.koalii.android.client), written from this project's callers.
 */
package com.koalii.android.client;

public class KiiSecClientException extends Exception {

    public KiiSecClientException(String message) {
        super(message);
    }

    /** Reports the failure in the log. */
    public void a() {
        printStackTrace();
    }
}
