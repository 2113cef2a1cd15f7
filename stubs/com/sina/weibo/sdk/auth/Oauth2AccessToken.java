/*
 * Stand-in for the share/sign-in SDK (com.sina.weibo.sdk), written from this project's callers: it reaches no
 * network; every request ends in onWeiboException.
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private String uid = "";
    private String token = "";
    private long expiresTime;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    /** A token with no access token, or one past its time, is not valid. */
    public boolean isSessionValid() {
        return token != null && token.length() > 0 && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }
}
