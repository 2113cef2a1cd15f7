package com.evtanix.android.weituo.hkustrade;

/**
 * Gets the user id and session key from the gateway for a broker page that signs in by cookie (the LH money-in/out and password pages), as DwSessionkeyNetworkClient does.
 */
public class RequestCookieClient extends DwSessionkeyNetworkClient {

    public RequestCookieClient(String url) {
        super(url);
    }
}
