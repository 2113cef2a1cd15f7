package com.evtanix.exception;

/**
 * The app's own checked exception: a request the middleware can't take, a cache it can't read.
 */
public class Exception extends java.lang.Exception {

    private static final long serialVersionUID = 1L;

    public Exception() {
        super();
    }

    public Exception(String message) {
        super(message);
    }

    public Exception(String message, Throwable cause) {
        super(message, cause);
    }

    public Exception(Throwable cause) {
        super(cause);
    }
}
