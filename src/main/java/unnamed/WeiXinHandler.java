/*
 * Handles the WeChat login messages on the handler's thread. Message 1 passes the token JSON to
 * the manager for the next request. Message 2 marks the union info updated and reports 921 with
 * the LoginInfo. Messages 3 to 5 report failure 922 with an empty message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class WeiXinHandler extends Handler {
	
	final WeiXinOperationManager owner;
	
	WeiXinHandler(WeiXinOperationManager owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			String jsonString = (String) msg.obj; 
			owner.handleAccessTokenResponse(jsonString);
			break;
		case 2:
			LoginInfo userInfo = (LoginInfo) msg.obj;
			if(owner.listener != null){
				WeixinUnionUpdater.getInstance().markUnionUpdated();
				owner.listener.onThirdSDKRequestSuccess(921, userInfo);
			}
			break;
		case 3:
		case 4:
		case 5:
			if(owner.listener != null){
				owner.listener.onThirdSDKRequestFail(922, "");
			}
			break;
		}
	}
}
