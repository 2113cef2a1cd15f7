/*
 * Level2 server singleton that follows the same pattern as Level1Server. On connect it saves the
 * current server index under level2_sever_index, which ConnectHelper.connectLevel2Server reads
 * back. It then attaches a ResponseDeliverer to its response manager and requests authorization.
 */
package com.evtanix.middleware.connect.server;

import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.connect.auth.AuthManager;
import com.evtanix.middleware.connect.response.Level2ResponseManager;
import com.evtanix.middleware.connect.response.ResponseDeliverer;
import com.evtanix.middleware.session.Session;
import com.evtanix.middleware.session.server.BaseServer;
import com.evtanix.util.AppUtil;

public class Level2Server extends BaseServer {
	private static volatile Level2Server sConnectManager;

	private Level2Server() {

	}

	/**
	 * Created once. Each instance gets its own Level2ResponseManager, whose receive errors close
	 * the Level2 session.
	 */
	public static Level2Server instance() {
		if (sConnectManager == null) {
			synchronized (Level2Server.class) {
				if (sConnectManager == null) {
					sConnectManager = new Level2Server();
					sConnectManager.mResponseManager = new Level2ResponseManager();
				}
			}
		}
		return sConnectManager;
	}

	private final String TAG = "Level2Server";

	@Override
	protected void onConnected(Session session) {
		super.onConnected(session);
		SPHelper.saveIntSPValue(AppUtil.getContext(), 
				"_sp_sever_index_record", "level2_sever_index",getServerMap().getCurrentIndex());
		// A fresh deliverer is created on every successful connect.
		mResponseManager.setPackageDeliverer(new ResponseDeliverer());
		// Passes 3, the number ConnectHelper.getServer maps to Level2Server.
		AuthManager.instance().requestAuth(3);
	}

	@Override
	protected void onDisconnected(Session session) {
		// Only the base handling runs here; unlike Level1Server, the session data listener is left
		// set.
		super.onDisconnected(session);
	}
}
