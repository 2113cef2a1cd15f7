/*
 * Stand-in for the share/sign-in SDK (com.sina.weibo.sdk), written from this project's callers: it reaches no
 * network; every request ends in onWeiboException.
 */
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class WeiboUnavailable {

    private WeiboUnavailable() {
    }

    /** Tells the listener, on the main thread as a network answer would come, that the request failed. */
    static void fail(final RequestListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("weibo service not available"));
            }
        });
    }
}
