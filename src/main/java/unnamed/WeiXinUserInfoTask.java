/*
 * Second background step of the WeChat login: fetches the profile JSON and parses it with the
 * token data carried over from the first step. It posts message 2 with the LoginInfo, or message 4
 * when the fetch or the parse yields nothing.
 */
package unnamed;

import android.os.Message;

import com.evtanix.util.HexinUtils;

class WeiXinUserInfoTask implements Runnable {
	
	final WeiXinOperationManager owner;
	final String url;
	final String expiresIn;
	final String accessToken;
	
	WeiXinUserInfoTask(WeiXinOperationManager owner,String url,String expiresIn,String accessToken){
		this.owner = owner;
		this.url = url;
		this.expiresIn = expiresIn;
		this.accessToken = accessToken;
	}

	@Override
	public void run() {
		String jsonString = HexinUtils.requestJsonString(url);
		Message msg = Message.obtain();
		//解析用户信息
		if(jsonString != null){
			LoginInfo info = WeiXinOperationManager.parseUserInfo(jsonString, expiresIn, accessToken);
			if(info != null){
				msg.what = 2;
				msg.obj = info;
			}else{
				msg.what = 4;
			}
		}else{
			msg.what = 4;
		}
		owner.sendResult(msg);
	}

}
