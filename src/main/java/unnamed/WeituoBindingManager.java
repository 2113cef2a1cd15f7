/*
 * Keeps one shared manager that starts binding sessions, ends them and passes results to a
 * caller-supplied callback. createSession sends the request through a new client and returns it,
 * so the caller can later hand it to dispose. Both notify methods lock the manager, so results
 * arriving on different threads reach callbacks one at a time.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * 处理绑定的类
 */
public class WeituoBindingManager {

	
	
	/**
	 * Each notify method calls its status method first, then handleReceiveData with the same
	 * request info.
	 */
	public static interface BindingCallback{
		public void onWeituoBindingSuccess(String accountKey,String accountToken,TransLoginInfo dataRequestInfo);
		
		public void onWeituoBindingFaild(String accountKey,String accountToken,TransLoginInfo dataRequestInfo);
		
		public void handleReceiveData(StuffBaseStruct dataModel,TransLoginInfo dataRequestInfo);
	}
	
	
	
	private WeituoBindingManager() {
		
	}

	private static WeituoBindingManager instance;
	
	/**
	 * The lock makes concurrent first calls create only one instance.
	 */
	public static synchronized WeituoBindingManager getInstance() {
		if(instance == null){
			instance = new WeituoBindingManager();
		}
		return instance;
	}
	
	/**
	 * 终止绑定会话
	 */
	public void dispose(WeiTuoBindingClient client){
		if(client != null){
			client.release();
		}
	}
	
	/**
	 * The client has already sent its request when it is returned; all arguments pass through
	 * unchanged.
	 */
	public WeiTuoBindingClient createSession(BindingCallback bindingCallback,TransLoginInfo dataRequestInfo,
			WeituoYYBInfo account,int mode,String accountKey,String accountToken,String listeningsession){
		WeiTuoBindingClient weiTuoBindingClient = new WeiTuoBindingClient();
		weiTuoBindingClient.sendBindingRequest(dataRequestInfo, account, mode, accountKey, accountToken, listeningsession, bindingCallback);
		return weiTuoBindingClient;
	}
	
	
	public synchronized void notifySuccess(StuffBaseStruct dataMessage,String accountKey,String accountToken,TransLoginInfo dataRequestInfo,
			int mode,BindingCallback callback){
		// A null callback makes this call do nothing; mode is not used here.
		if(callback != null){
			callback.onWeituoBindingSuccess(accountKey, accountToken, dataRequestInfo);
			callback.handleReceiveData(dataMessage, dataRequestInfo);
		}
	}
	
	public synchronized void notifyFailure(StuffBaseStruct dataMessage,String accountKey,String accountToken,TransLoginInfo dataRequestInfo,
			BindingCallback callback){
		if(callback != null){
			callback.onWeituoBindingFaild(accountKey, accountToken, dataRequestInfo);
			callback.handleReceiveData(dataMessage, dataRequestInfo);
		}
	}
	
	
	
}
