/*
 * Stand-in for the HTTP library com.yolanda.nohttp, which the registry does not serve: written from this
 * project's callers. The failure of a request that could not reach the network.
 */
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError() {
        super();
    }

    public NetworkError(String detailMessage) {
        super(detailMessage);
    }

    public NetworkError(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
