/*
 * WT server singleton that reports connection progress through RequestStatusManager dialogs and
 * retries after timeouts. A successful connect resets the timeout counter, saves the server index
 * for ConnectHelper.connectWTServer, attaches a ResponseDeliverer, shows success and requests
 * authorization. Repeated timeouts escalate from a retry dialog to a switch-site dialog. A
 * disconnect revokes Level1 permission, flags the runtime data as reconnected and clears the
 * request time and content records.
 */
package com.evtanix.middleware.connect.server;

import android.content.DialogInterface;
import android.util.Log;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.AuthManager;
import com.evtanix.middleware.connect.response.ResponseDeliverer;
import com.evtanix.middleware.connect.response.WTResponseManager;
import com.evtanix.middleware.session.RequestContentRecordManager;
import com.evtanix.middleware.session.RequestTimeRecordManager;
import com.evtanix.middleware.session.Session;
import com.evtanix.middleware.session.server.BaseServer;
import com.evtanix.middleware.session.server.RequestStatusManager;
import com.evtanix.util.AppUtil;

public class WTServer extends BaseServer {

	private static volatile WTServer sConnectManager;

	private WTServer() {
	}

	public static WTServer instance() {
		if (sConnectManager == null) {
			synchronized (WTServer.class) {
				if (sConnectManager == null) {
					sConnectManager = new WTServer();
					sConnectManager.mResponseManager = new WTResponseManager();
				}
			}
		}
		return sConnectManager;
	}
	private final String TAG = "WTServer";
	
	/**
	 * Counts consecutive connect timeouts since the last success or switch-site prompt.
	 */
	private int mReconnectTime = 0;
	/**
	 * Number of timeouts allowed before escalating; the count must exceed this value.
	 */
	private int MAX_CONNECT_TIME = 2;

	@Override
	protected void onConnecting(Session session) {
		super.onConnecting(session);
		RequestStatusManager.instance().showConnecting();
	}

	@Override
	public void onConnected(Session session) {
		super.onConnected(session);
		mReconnectTime = 0;
		SPHelper.saveIntSPValue(AppUtil.getContext(),
				"_sp_sever_index_record", "wt_sever_index",getServerMap().getCurrentIndex());
		mResponseManager.setPackageDeliverer(new ResponseDeliverer());
		RequestStatusManager.instance().showConnectSuccess();
		AuthManager.instance().requestAuth(0);
	}

	@Override
	protected void onConnectTimeout(Session session) {
		super.onConnectTimeout(session);
		mReconnectTime = mReconnectTime + 1;
		// With a limit of 2, the first and second timeouts show the retry dialog. The third resets
		// the counter and offers a site switch, so the cycle starts again.
		if (mReconnectTime > MAX_CONNECT_TIME) {
			mReconnectTime = 0;
			RequestStatusManager.instance().showSwitchSite(
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							MiddlewareProxy
									.executorAction(new EQGotoFrameAction(
											1, 2287));
						}
					});
		} else {
			/* 显示连接超时错误信息 */
			RequestStatusManager.instance().showConnectTimeout(
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Retry closes the WT session and reconnects to the stored index.
							ConnectHelper.reconnectWTServer();
						}
					});
		}
	}

	@Override
	protected void onConnectFailed(Session session) {
		super.onConnectFailed(session);
		RequestStatusManager.instance().showConnectFailed();
	}
	
	@Override
	protected void onDisconnected(Session session) {
		super.onDisconnected(session);
		MiddlewareProxy.getUserInfo().setLevel1Permission(false);
        MiddlewareProxy.getmRuntimeDataManager().setReconnected(true);
        Log.v("WeituoReconnect", "设置需要重连");
        // Both request record maps are emptied so that no entries outlive the session.
        RequestTimeRecordManager.getInstance().clearMapRecord();
        RequestContentRecordManager.getInstance().clearMapRecord();
	}

}
