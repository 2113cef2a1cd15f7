/*
 * Holds a BrowserTabInfo and a DwSessionkeyNetworkClient as public fields so both can be passed on
 * together; the constructor only assigns them.
 */
package com.evtanix.android.component;

import com.evtanix.android.weituo.hkustrade.DwSessionkeyNetworkClient;

import unnamed.BrowserTabInfo;

public class RequestAndRefreshBrowserParams {
	public BrowserTabInfo mCommonBrowserEnity;
	public DwSessionkeyNetworkClient mDwSessionkeyNetworkClient;
	public RequestAndRefreshBrowserParams(		BrowserTabInfo commonBrowserEnity,
			DwSessionkeyNetworkClient dwSessionkeyNetworkClient) {


		this.mCommonBrowserEnity = commonBrowserEnity;
		this.mDwSessionkeyNetworkClient = dwSessionkeyNetworkClient;
	}
}
