/*
 * Level1 response manager: after a successful send it flushes the Level1 requests waiting in the
 * buffer, and on a receive error it asks Level1Server to reconnect.
 */
package com.evtanix.middleware.connect.response;

import com.evtanix.middleware.connect.request.Level1RequestManager;
import com.evtanix.middleware.connect.server.Level1Server;
import com.evtanix.middleware.session.response.ResponseManager;

public class Level1ResponseManager extends ResponseManager{

	@Override
	protected void onSendSuccess() {
		super.onSendSuccess();
		Level1RequestManager.instance().sendRequestInBuffer();
	}

	@Override
	protected void onReceiveError() {
		super.onReceiveError();
		// The reconnect is skipped when there is no session or the session status is 7.
		if(Level1Server.instance().getSession() != null && Level1Server.instance().getSession().getSessionStatus() != 7){
			Level1Server.instance().reConnectServer();
		}
	}

	@Override
	protected void onSendError() {
		super.onSendError();
	}

}
