package com.evtanix.android.weituo.hkustrade;

/**
 * Gets the user id and session key from the gateway for a broker web page opened with a token (the QS money-in page), as DwSessionkeyNetworkClient does.
 */
public class RequestWebviewWithToken extends DwSessionkeyNetworkClient {

    public RequestWebviewWithToken(String url) {
        super(url);
    }
}
