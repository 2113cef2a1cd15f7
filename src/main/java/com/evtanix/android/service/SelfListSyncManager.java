/*
 * Pulls the user's self-selected stock list from the server and pushes local edits back, both
 * through MiddlewareProxy.request with this object's queue id. receive handles a table reply on a
 * new thread and passes its columns to MiddlewareProxy.syncSelfstock.
 */
package com.evtanix.android.service;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.listener.OnAppExitListener;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 *	自选股列表和服务器同步管理
 */
public class SelfListSyncManager implements NetWorkClinet,OnAppExitListener{

	private static SelfListSyncManager instance;
	/**
	 * Each construction overwrites the shared instance, so getInstance returns the most recently
	 * built object.
	 */
	public SelfListSyncManager(){
		instance = this;
	}
	public static SelfListSyncManager getInstance(){
		if(instance ==null){
			instance = new SelfListSyncManager();
		}
		return instance;
	}
	@Override
	public void receive(final StuffBaseStruct stuffBaseStruct) {
		if(stuffBaseStruct instanceof StuffTableStruct){
			// The work runs off the caller's thread.
			Thread thrd = new Thread("selfListSynvManager"){
					@Override
					public void run() {
						StuffTableStruct table = (StuffTableStruct)stuffBaseStruct;
						// The three columns are passed in the same order to syncSelfstock, so they
						// are expected to be row-aligned.
						String[]server_codes  = table.getData(4);
						String[]server_buy_price  = table.getData(55);
						String[]server_sell_blance  = table.getData(34338);
						try {
							MiddlewareProxy.syncSelfstock(server_codes, server_buy_price, server_sell_blance);
							// Any exception is swallowed before this line runs, so a failed sync
							// leaves this object in the queue until onAppExit.
							QueueManagement.remove(SelfListSyncManager.this);
						} catch (Exception e) {
						}
						
					}
				
			};
			thrd.start();
			
		}
	}
	@Override
	public void request() {
		
		syncFromServer();
	}
	
	/**
	 * 从数据中心请求自选股数据
	 */
	private void syncFromServer() {
		int instanceId = getInstanceId();
		MiddlewareProxy.request(2228, 1254, instanceId, "",true,true);
	}
	/**
	 * 将自选股同步到服务器
	 */
	public void syncToServer(String content) {
		if(content == null || content.length()<1){
			// Null or empty content still sends a request, with an empty ctrlvalue_0.
			content = "";
		}
		String orderContent = "\r\npageList=1254"+"\r\nreqPage=1254"+"\r\nreqPageCount=1"+"\r\nctrlcount=1"+"\r\nctrlvalue_0="
			+ content+"\r\nreqctrl=4555"; 
			
		int instanceId = getInstanceId();
		MiddlewareProxy.request(2228, 1254, instanceId, orderContent);
	}

	public int getInstanceId() {
		// Returns -1 when the queue is full, and that id is still used in the request.
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	@Override
	public void onAppExit() {
		QueueManagement.remove(this);
	}

	
	

}
