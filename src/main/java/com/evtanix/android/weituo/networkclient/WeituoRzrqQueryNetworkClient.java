/*
 * Uses the auto-adapting table parsing and sends the same fixed one-control parameter string with
 * every request. receive simply defers to the base routing.
 */
package com.evtanix.android.weituo.networkclient;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;

public class WeituoRzrqQueryNetworkClient extends WeituoAutoAdapterBaseListNetworkClient {

	private static final String PARAM = "ctrlcount=1\r\n" +
			"ctrlid_0=2092\r\n" +
			"ctrlvalue_0=1";

	@Override
	public void request() {
		MiddlewareProxy.request(mFrameId, mPageId, getInstanceId(), PARAM);
	}

	@Override
	public void request(boolean record) {
		MiddlewareProxy.request(mFrameId, mPageId, getInstanceId(), PARAM,
				record, true);
	}

	@Override
	public void receive(StuffBaseStruct stuff) {
		super.receive(stuff);

	}
}
