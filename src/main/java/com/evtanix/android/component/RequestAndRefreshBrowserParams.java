package com.evtanix.android.component;

import com.evtanix.android.weituo.hkustrade.DwSessionkeyNetworkClient;

/**
 * Holds a browser entity and a session-key client together, so both can be passed as a single
 * value.
 */
public class RequestAndRefreshBrowserParams {
	public CommonBrowserEnity mCommonBrowserEnity;
	public DwSessionkeyNetworkClient mDwSessionkeyNetworkClient;
	public RequestAndRefreshBrowserParams(		CommonBrowserEnity commonBrowserEnity,
			DwSessionkeyNetworkClient dwSessionkeyNetworkClient) {


		this.mCommonBrowserEnity = commonBrowserEnity;
		this.mDwSessionkeyNetworkClient = dwSessionkeyNetworkClient;
	}
}
