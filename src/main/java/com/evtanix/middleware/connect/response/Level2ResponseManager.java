package com.evtanix.middleware.connect.response;

import com.evtanix.middleware.connect.request.Level2RequestManager;
import com.evtanix.middleware.connect.server.Level2Server;
import com.evtanix.middleware.session.response.ResponseManager;

public class Level2ResponseManager extends ResponseManager {

	@Override
	protected void onSendSuccess() {
		super.onSendSuccess();
		// A successful send starts sending the Level2 requests waiting in the buffer.
		Level2RequestManager.instance().sendRequestInBuffer();
	}

	@Override
	protected void onReceiveError() {
		super.onReceiveError();
		// Closes the Level2 session and drops queued Level2 requests, unless there is no session or
		// its status is 7.
		if (Level2Server.instance().getSession() != null
				&& Level2Server.instance().getSession().getSessionStatus() != 7) {
			Level2Server.instance().closeSession();
			Level2RequestManager.instance().clearAll();
		}
	}
}
