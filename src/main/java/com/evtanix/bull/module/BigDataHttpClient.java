/*
 * Lazily creates one holder under the class lock; its single AsyncHttpClient is made in the
 * constructor and handed out unchanged by every call.
 */
package com.evtanix.bull.module;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Holds the one AsyncHttpClient the bundles share for file downloads (service id 3).
 */
public class BigDataHttpClient {

    private static BigDataHttpClient mInstance;
    private AsyncHttpClient mAsyncHttpClient;

    private BigDataHttpClient() {
        mAsyncHttpClient = new AsyncHttpClient();
    }

    /**
     * Synchronized so that two first callers cannot each build a client.
     */
    public static synchronized BigDataHttpClient getInstance() {
        if (mInstance == null) {
            mInstance = new BigDataHttpClient();
        }
        return mInstance;
    }

    public AsyncHttpClient getAsyncHttpClient() {
        return mAsyncHttpClient;
    }
}
