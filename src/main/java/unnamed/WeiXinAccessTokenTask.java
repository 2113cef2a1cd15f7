/*
 * Background step of the WeChat login: fetches the token JSON from the given URL and posts it to
 * the manager's handler as message 1, or as message 3 when the request returns null.
 */
package unnamed;

import android.os.Message;

import com.evtanix.util.HexinUtils;

class WeiXinAccessTokenTask implements Runnable {
	
	final WeiXinOperationManager owner;
	final String url;
	
	
	WeiXinAccessTokenTask(WeiXinOperationManager owner,String url){
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		String jsonString = HexinUtils.requestJsonString(url);
		
		LogUtils.logInfo("AM_LOGIN","hk receiveWeiXinAccessToken resultJsonString received = "+(jsonString != null));
		Message msg = Message.obtain();
		if(jsonString != null){
			msg.what = 1;
			msg.obj = jsonString;
		}else{
			msg.what = 3;
		}
		
		owner.sendResult(msg);//交给handler解析access_token
	}

}
