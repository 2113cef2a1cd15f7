/*
 * Stand-in for the share/sign-in SDK (com.sina.weibo.sdk), written from this project's callers: it reaches no
 * network; every request ends in onWeiboException.
 */
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

    private final Oauth2AccessToken token;

    public UsersAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    public void show(long uid, RequestListener listener) {
        WeiboUnavailable.fail(listener);
    }
}
