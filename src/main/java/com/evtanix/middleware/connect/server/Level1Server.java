/*
 * Lazily created Level1 server singleton paired with a Level1ResponseManager. On connect it stores
 * the chosen server index for ConnectHelper.connectLevel1Server to reuse, installs a
 * ResponseDeliverer and requests authorization. On disconnect it detaches the session's data
 * listener.
 */
package com.evtanix.middleware.connect.server;

import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.connect.auth.AuthManager;
import com.evtanix.middleware.connect.response.Level1ResponseManager;
import com.evtanix.middleware.connect.response.ResponseDeliverer;
import com.evtanix.middleware.session.Session;
import com.evtanix.middleware.session.server.BaseServer;
import com.evtanix.util.AppUtil;

public class Level1Server extends BaseServer {
	private static volatile Level1Server sConnectManager;

	private Level1Server() {

	}

	public static Level1Server instance() {
		if (sConnectManager == null) {
			synchronized (Level1Server.class) {
				if (sConnectManager == null) {
					sConnectManager = new Level1Server();
					sConnectManager.mResponseManager = new Level1ResponseManager();
				}
			}
		}
		return sConnectManager;
	}

	private final String TAG = "Level2Server";

	@Override
	protected void onConnected(Session session) {
		super.onConnected(session);
		SPHelper.saveIntSPValue(AppUtil.getContext(),"_sp_sever_index_record",
				"level1_sever_index",getServerMap().getCurrentIndex());
		mResponseManager.setPackageDeliverer(new ResponseDeliverer());
		// Passes 2, the same number ConnectHelper.getServer maps to Level1Server.
		AuthManager.instance().requestAuth(2);
	}

	@Override
	protected void onDisconnected(Session session) {
		super.onDisconnected(session);
		// This runs after the base disconnect handling, so the listener is cleared only once that
		// handling finishes.
		session.setSessionDataListener(null);
	}
}
