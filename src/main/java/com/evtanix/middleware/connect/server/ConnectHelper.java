/*
 * Static entry points that open and close the four server singletons. The WT, Level1 and Level2
 * connect calls read the last stored server index from shared preferences. Each server's
 * onConnected writes that index back, so a reconnect goes to the last server that connected.
 */
package com.evtanix.middleware.connect.server;

import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.session.server.BaseServer;
import com.evtanix.util.AppUtil;

public class ConnectHelper {
	
	private static final String TAG = "ConnectHelper";
	/**
	 * Maps 0 to WT, 1 to CBAS, 2 to Level1 and 3 to Level2. Any other number returns null, so
	 * callers must check the result.
	 */
	public static BaseServer getServer(int serverType){
		
		switch (serverType){
		case 0:
			return WTServer.instance();
		case 1:
			return CBASServer.instance();
		case 2:
			return Level1Server.instance();
		case 3:
			return Level2Server.instance();
		default:
			return null;
		}
	}

	/**
	 * 连接WT服务器
	 */
	public static void connectWTServer() {
		boolean autoConnectNext = SPHelper.getBooleanSPValue(AppUtil.getContext(),"_sp_sever_auto_connect", 
				"sever_auto_connect", true);
		
		int wt_sever_index = SPHelper.getIntSPValue(AppUtil.getContext(),"_sp_sever_index_record", 
				"wt_sever_index",0);
		
		// Both branches connect to the same index and differ only in the auto-connect-next flag.
		// With nothing stored, the flag defaults to true and the index defaults to 0.
		if (autoConnectNext) {
			WTServer.instance().setAutoConnectNext(true);
			WTServer.instance().connectServer(wt_sever_index);
		} else {
			WTServer.instance().setAutoConnectNext(false);
			WTServer.instance().connectServer(wt_sever_index);
		}
	}

	/**
	 * 重连WT服务器， 断开现有连接，连上上一次连接成功的服务器
	 */
	public static void reconnectWTServer() {
		WTServer.instance().closeSession();
		connectWTServer();
	}

	/**
	 * 断开WT服务器
	 */
	public static void disconnectWTServer() {
		WTServer.instance().closeSession();
	}
	/**
	 * 连接Level1服务器
	 */
	public static void connectLevel1Server() {
		
		int level1_server_index = SPHelper.getIntSPValue(AppUtil.getContext(),"_sp_sever_index_record", "level1_sever_index",0);
		Level1Server.instance().connectServer(level1_server_index);
	}

	/**
	 * 断开Level1服务器
	 */
	public static void disconnectLevel1Server() {
		Level1Server.instance().closeSession();
	}

	/**
	 * 连接Level2服务器
	 */
	public static void connectLevel2Server() {
		int level2_server_index = SPHelper.getIntSPValue(AppUtil.getContext(),"_sp_sever_index_record", 
				"level2_sever_index",0);
		Level2Server.instance().connectServer(level2_server_index);
	}

	/**
	 * 断开Level2服务器
	 */
	public static void disconnectLevel2Server() {
		Level2Server.instance().closeSession();
	}

	/**
	 * 连接cbas服务器
	 * 
	 */
	public static void connectCbasServer() {
		// Takes no stored index, unlike the other connect calls.
		CBASServer.instance().connectServer();
	}

	public static void disconnectAll(){
		WTServer.instance().closeSession();
		Level1Server.instance().closeSession();
		Level2Server.instance().closeSession();
		CBASServer.instance().closeSession();
	}
	
	/**
	 * 重连所有服务器
	 */
	public static void reconnectAll(){
		// All four sessions are closed first, then reopened in the order WT, Level1, Level2, CBAS.
		disconnectAll();
		
		connectWTServer();
		connectLevel1Server();
		connectLevel2Server();
		connectCbasServer();
	}
}
