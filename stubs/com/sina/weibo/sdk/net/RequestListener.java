/*
 * Stand-in for the share/sign-in SDK (com.sina.weibo.sdk), written from this project's callers: it reaches no
 * network; every request ends in onWeiboException.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
