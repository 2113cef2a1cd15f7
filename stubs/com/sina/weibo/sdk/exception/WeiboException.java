/*
 * Stand-in for the share/sign-in SDK (com.sina.weibo.sdk), written from this project's callers: it reaches no
 * network; every request ends in onWeiboException.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
