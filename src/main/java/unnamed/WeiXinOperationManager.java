/*
 * Runs the WeChat login as a chain of steps. login sends an authorization request to the WeChat
 * app. requestAccessToken then exchanges the returned code on a pool thread.
 * handleAccessTokenResponse starts a second pool task for the profile, which parseUserInfo turns
 * into a LoginInfo. Each background step ends in sendResult, which passes a Message to
 * WeiXinHandler, and each login call replaces the singleton's single listener.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.HexinApplication;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SinaWeiboOperationManager.ThirdSDKRequestListener;

public class WeiXinOperationManager {

	private static WeiXinOperationManager instance;
	ThirdSDKRequestListener listener;
	
	/**
	 * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
	 * first calls getInstance.
	 */
	Handler handler = new WeiXinHandler(this);
	private WeiXinOperationManager(){
		
	}
	public static WeiXinOperationManager getInstance() {
        if (instance == null) {
            instance = new WeiXinOperationManager();
        }
        return instance;
    }
	
	public boolean isWXAppInstalled(Context context){
		if(context != null){
			IWXAPI api = createApi(context);

			if(api != null){
				return api.isWXAppInstalled();
			}
		}
		
		return false;
		
	}
	private IWXAPI createApi(Context context){
		IWXAPI api = WXAPIFactory.createWXAPI(context, ShareConstants.shareAppName, true);
		api.registerApp(ShareConstants.shareAppName);
		return api;
	}

	/**
	 * 微信登录，拉起授权页面
	 * @param mListener 如果中途cancel，则调用mListener cancel方法
	 */
	public void login(ThirdSDKRequestListener mListener){
		Context context = HexinApplication.getInstance();
		// A null listener makes login a no-op, so no request starts without a place to report it.
		if(mListener != null && context != null){
			listener = mListener;
			IWXAPI api = createApi(context);
			if(api != null){
				// The request goes out only if WeChat is installed and supports the API; otherwise
				// a toast explains why.
				if(api.isWXAppInstalled() &&api.isWXAppSupportAPI() ){
					SendAuth.Req req = new SendAuth.Req();
				    req.scope = "snsapi_userinfo";
				    req.state = "hexin_weixin_auth"; 
				    api.sendReq(req);
				}else{
					ToastWindow.makeToast(context, context.getResources().getString(R.string.third_login_wx_api_not_support),
		                    2000, 3)
		                    .show();
				}
			}else{
				ToastWindow.makeToast(context, context.getResources().getString(R.string.share_weixin_not_install),
	                    2000, 3)
	                    .show();
			}
		}
	}
	
	void handleAccessTokenResponse(String jsonString){
		if(jsonString != null){
			try {
				JSONObject json = new JSONObject(jsonString);
				//失败
				if(json.isNull("access_token") || json.isNull("openid") ){
					Message msg = Message.obtain();
					msg.what = 3;
					sendResult(msg);
				}else{//成功
					String accessToken = json.optString("access_token");
					String openId = json.optString("openid");
					String expiresIn = json.optString("expires_in");
					if(accessToken != null && openId != null){
						String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken,openId);
						LogUtils.logInfo("AM_LOGIN","hk receiveWeiXinAccessToken getWeixinAccess");
						// expires_in and the token are passed along so parseUserInfo can put them
						// into the LoginInfo.
						HexinThreadPool.getThreadPool().execute(new WeiXinUserInfoTask(this,url,expiresIn,accessToken));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		
		}

	}


	/**
	 * Forwards 924 as a failure and 925 as a cancel to the current listener; any other code is
	 * ignored.
	 */
	public void onRequestError(int code,String message){
		switch (code) {
		case 924:
			if(listener != null){
				listener.onThirdSDKRequestFail(924, message);
			}
			break;
		case 925:
			if(listener != null){
				listener.onThirdSDKRequestCancel(925);
			}
			break;
		}
	}
	
	
	/**交给handler处理返回结果*/
	void sendResult(Message msg){
		if(handler != null){
			handler.sendMessage(msg);
		}
	}
	/**
	 * 根据code 获取access_token，用于后续获取用户信息
	 * @param code 微信登陆成功之后回调的参数
	 */
	public void requestAccessToken(String code) {
		// A null code does nothing; otherwise the trimmed code goes into the token URL together
		// with the app id.
		if(code != null){
			String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", ShareConstants.shareAppName,"",code.trim());
			LogUtils.logInfo("AM_LOGIN","hk receiveWeiXinAccessToken tokenUrl");
			HexinThreadPool.getThreadPool().execute(new WeiXinAccessTokenTask(this,url));
		}

	}
	/**
	 * Called on a pool thread by WeiXinUserInfoTask. Returns null when the JSON is null, is
	 * malformed or has no openid, and the task turns that into failure message 4.
	 */
	static LoginInfo parseUserInfo(String jsonString,String expiresIn,String accessToken) {
		LogUtils.logInfo("AM_LOGIN","hk parseWeiXinUserInfo" );
		if(jsonString != null){
			try {
				JSONObject json = new JSONObject(jsonString);
				if(!json.isNull("openid")){
					LoginInfo info = new LoginInfo();
					info.nickName = json.optString("nickname");
					info.accessToken = accessToken;
					// expiresIn arrives as text from the token response and is parsed to a long
					// here.
					info.expiresTime = Long.parseLong(expiresIn);
					info.gender = json.optString("");
					info.avatarUrl = json.optString("headimgurl");
					info.userId = json.optString("openid");
					info.loginType = 3;
					info.location = json.optString("city");
					// A missing unionid becomes an empty string through optString.
					info.unionId = json.optString("unionid");
					return info;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return null;
	}
	
	
	
	

}
