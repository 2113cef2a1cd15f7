/*
 * Handles auto-login when the phone connects to a PC: a parameter string is parsed, its Base64
 * account and password are decoded into a control request text, and that text is submitted through
 * MiddlewareProxy as an auth network task. When the task's request runs, it sends the text under
 * the queue id that QueueManagement gives the singleton, which is created lazily and cleared by
 * destroyInstance.
 */
package com.evtanix.util.business;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.connect.auth.AuthNetWorkTask;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.Base64;

import java.util.Hashtable;

/**
 * 手机连接PC端时登录使用的控制数据
 *
 */
public class PcSychoLoginManager implements NetWorkClinet {

	public static final String ACCOUNT = "account";
	public static final String PASSWORD = "password";
	
	private static PcSychoLoginManager instance = null;
	
	private PcSychoLoginManager() {
		
	}
	
	public static synchronized PcSychoLoginManager getInstance() {
		if(null == instance)
			instance = new PcSychoLoginManager();
		
		return instance;
	}
	
	private int getInstanceid() {
		int instanceid = -1;
		try {
			// If the queue is full, the exception is printed and -1 is returned and still used as
			// the id.
			instanceid = QueueManagement.getId(instance);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}
	
	public void autoLoginRequest(String param){
		Hashtable<String, String> paramTabble = deCodeParam(param);
		// Both keys must be present, otherwise nothing is sent.
		if(null != paramTabble && paramTabble.size() >= 2 
				&& paramTabble.containsKey(ACCOUNT) 
				&& paramTabble.containsKey(PASSWORD)){
			// Both decoded values are turned into text with the platform default charset.
			String s = "ctrlcount=2\n" 
					+ "ctrlid_0=34338\n" 
					+ "ctrlvalue_0="
					+ new String(Base64.decode(paramTabble.get(ACCOUNT),-1))
					+ "\nctrlid_1=34339\n" 
					+ "ctrlvalue_1="
					+ new String(Base64.decode(paramTabble.get(PASSWORD),-1))
					+ "\nreqctrl=4304";
			MiddlewareProxy.submitAuthNetWorkClientTask(new MyAuthNetWorkClientTask(s));
		}
	}
	
	/**
	 * 解析以"%26"分隔的key=value参数串
	 */
	private Hashtable<String,String> deCodeParam(String param){
		Hashtable<String,String> result =new Hashtable<String,String>();
		// For example, "account=YQ==%26password=Yg==" yields two entries. Only the first "="
		// splits a piece, so Base64 padding stays in the value. Pieces without "=" are skipped,
		// and a repeated key keeps its last value.
		String[] paramArray =param.split("%26");
		if(paramArray!=null){
			for(int i=0;i<paramArray.length;i++){
				if(paramArray[i]!=null&&paramArray[i].length()>0){
					int tempIndex=paramArray[i].indexOf("=");
					if(tempIndex != -1){
						String key=paramArray[i].substring(0, tempIndex);
						result .put(key, paramArray[i].substring(tempIndex+1 , paramArray[i].length()));
					}
				}
			}
		}else{
			return null;
		}
		return result;
	}
	
	public static synchronized void destroyInstance() {
		if(null != instance){
			instance = null;
		}
	}

	@Override
	public void receive(StuffBaseStruct message) {

	}

	@Override
	public void request() {
		
	}
	
	private class MyAuthNetWorkClientTask extends AuthNetWorkTask {
		private String requestText;
		public MyAuthNetWorkClientTask(String s) {
			super(0);
			this.requestText = s;
		}

		@Override
		public void onAuthSuccess() {
		}

		@Override
		public void request() {
			// The id is looked up when the request is sent, not when the task is built.
			if(requestText != null)
				MiddlewareProxy.request(2054, 1001, getInstanceid(), requestText);
			
		}
	}
}
