/*
 * WT response manager: each successful send makes WTRequestManager send its buffered requests, and
 * a receive error closes the WT session and drops the queued WT requests.
 */
package com.evtanix.middleware.connect.response;

import com.evtanix.middleware.connect.request.WTRequestManager;
import com.evtanix.middleware.connect.server.WTServer;
import com.evtanix.middleware.session.response.ResponseManager;

public class WTResponseManager extends ResponseManager {

	@Override
	protected void onSendSuccess() {
		super.onSendSuccess();
		WTRequestManager.instance().sendRequestInBuffer();
	}

	@Override
	protected void onReceiveError() {
		super.onReceiveError();
		// The teardown is skipped when there is no session or the session status is 7.
		if (WTServer.instance().getSession() != null&& WTServer.instance().getSession().getSessionStatus() != 7) {
			WTServer.instance().closeSession();
			WTRequestManager.instance().clearAll();
		}
	}

	@Override
	protected void onSendError() {
		super.onSendError();
	}
}
