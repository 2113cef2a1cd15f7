/*
 * Lazily created singleton that tracks whether the CBAS connection is up and holds the CBAS
 * open-session id. Marking it connected starts sending pending user-behavior tasks.
 */
package com.evtanix.middleware.connect.server;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.server.BaseServer;
import com.evtanix.util.Log;

public class CBASServer extends BaseServer {

	private static volatile CBASServer sConnectManager;

	private CBASServer() {
	}

	/**
	 * Double-checked locking on the volatile field means concurrent first calls build only one
	 * instance.
	 */
	public static CBASServer instance() {
		if (sConnectManager == null) {
			synchronized (CBASServer.class) {
				if (sConnectManager == null) {
					sConnectManager = new CBASServer();
				}
			}
		}
		return sConnectManager;
	}

	private final String TAG = "CBASServer";

	/**
	 * 记录當前是否连接上服务器
	 */
	protected boolean m_bConnectToCbasServer;
	
	protected String cbasOpenSessionId;
	
	public String getCbasOpenSessionId() {
		return cbasOpenSessionId;
	}

	public void setCbasOpenSessionId(String cbasOpenSessionId) {
		this.cbasOpenSessionId = cbasOpenSessionId;
	}

	public boolean isCbasConnectToServer() {
		return m_bConnectToCbasServer;
	}

	/**
	 * 设置当前已连接上服务器标志状态，默认false，socket连接上为true。
	 * 
	 * @param val
	 *            boolean
	 */
	public void setCbasConnectToServer(boolean val) {
		m_bConnectToCbasServer = val;
		Log.i("UserBehaviorAnalysis", "++++++++++++m_bConnectToCbasServer=" + m_bConnectToCbasServer);
		// Only a true value triggers handleSendTask; setting false just records the state and logs
		// it.
		if(m_bConnectToCbasServer){
			MiddlewareProxy.getUserBehaviorInstance().handleSendTask();
		}
	}
}
