package com.evtanix.android.weituo.hkustrade;

/**
 * Gets the user id and session key from the gateway for a broker's password page, as
 * DwSessionkeyNetworkClient does; the page type (HkUsQsConfig.CHANGE_PASSWORD or
 * SETTING_QUESTION) tells which page the session is for.
 */
public class RequestSessionIdClient extends DwSessionkeyNetworkClient {

    protected String mPageType;

    public RequestSessionIdClient(String url, String pageType) {
        super(url);
        this.mPageType = pageType;
    }
}
