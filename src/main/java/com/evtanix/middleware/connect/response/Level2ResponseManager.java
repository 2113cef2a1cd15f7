package com.evtanix.middleware.connect.response;

import com.evtanix.middleware.connect.request.Level2RequestManager;
import com.evtanix.middleware.connect.request.WTRequestManager;
import com.evtanix.middleware.connect.server.Level1Server;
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
		// Both the guard and the close act on the Level1 session. The pending WT requests are
		// dropped along with it.
		if (Level1Server.instance().getSession() != null
				&& Level1Server.instance().getSession().getSessionStatus() != 7) {
			Level1Server.instance().closeSession();
			WTRequestManager.instance().clearAll();
		}
	}
}
