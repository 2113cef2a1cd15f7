/*
 * Drives QQ login and profile lookup through TencentOpenApi. startQQAuth logs in, optionally after
 * a logout, and on success saves the session under a preference key. requestUserInfo restores from
 * that key and fetches the profile with the token. One TencentAuthListener class serves both
 * flows: type 4 means login and type 3 means profile, and the type picks the result codes.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.content.Context;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import org.json.JSONObject;

import unnamed.SinaWeiboOperationManager.ThirdSDKRequestListener;

/**
 * 
 * QQ或QQ空间的操作管理类，包括Auth和分享
 */
public class TencentOperationManager {


	/**
	 * Set by startQQAuth and read when a login completes to save the session, so login must start
	 * through this same instance.
	 */
	private TencentOpenApi tencentApi;

	public static boolean isQQInstalled(Context context) {
		return HexinUtils.isAppInstalled(
				context, "com.tencent.mobileqq");
	}
	
	
	/**
	 * 启动QQ登录
	 * @param activity
	 * @param mListener
	 * @param forceRelogin 是否强制重新登录
	 */
	public void startQQAuth(Activity activity,ThirdSDKRequestListener mListener,boolean forceRelogin){
		LogUtils.logInfo("AM_LOGIN","TencentOperationManager startQQAuth");
		tencentApi = TencentOpenApi.getInstance("",activity);
		if(forceRelogin && tencentApi.isSessionValid()){ 
			tencentApi.logout(activity);
		}
		TencentAuthListener listener = new TencentAuthListener(mListener,4,null);
		tencentApi.login(activity, "", listener);
		
		
	}

	
	/**退出登录*/
    public void logoutQQAuth(Activity activity) {
    	LogUtils.logInfo("AM_LOGIN", "TencentOperationManager logoutQQAuth");
    	TencentOpenApi tencentApi = TencentOpenApi.getInstance("", activity);
    	tencentApi.logout(activity);
    }
	
	public void requestUserInfo(Activity activity,ThirdSDKRequestListener mListener) {
		LogUtils.logInfo("AM_LOGIN","TencentOperationManager getHXThirdUserInfo");
		TencentOpenApi openApi = TencentOpenApi.getInstance("", activity);
		// Runs before getToken below, under the same key that a completed login saves with.
		PreferenceUtil.restoreOpenApi(activity, openApi, "tencent_third_login_token");
		if (null == openApi){
			ToastWindow.makeToast(activity, activity.getResources().getString(
                    R.string.share_qq_info_fetch_failure),
                    2000, 1).show();
			// When the API is missing, the saved login key is cleared and a toast is shown, but
			// the listener is not called.
			PreferenceUtil.removeValue(activity,"tencent_third_login_token");
		} else {
			TencentUserInfoRequest userInfoRequest = new TencentUserInfoRequest(activity,openApi.getToken());
			TencentAuthListener listener = new TencentAuthListener(mListener,3,openApi.getToken());
			userInfoRequest.request(listener);//新建获取用户信息request实例并开始访问
		}
	}
	
	public class TencentAuthListener implements TencentListener{

		ThirdSDKRequestListener  listener;
		int type;
		TencentToken token;

		public TencentAuthListener(ThirdSDKRequestListener mListener,int type,TencentToken token){
			listener = mListener;
			this.type = type;
			this.token = token;
		}
		
		@Override
		public void onCancel() {
			LogUtils.logInfo("AM_LOGIN","TencentOperationManager onCancel");
			if(listener != null){
				// Cancel reports 902 for login and 905 for profile; any other type is ignored, as
				// in the other two callbacks.
				if(type ==4 ){
					listener.onThirdSDKRequestCancel(902);
				}else if(type == 3){
					listener.onThirdSDKRequestCancel(905);
				}
			}

		}
		/**
		 * 返回的结果
		 * */
		@Override
		public void onComplete(Object arg0) {
			LogUtils.logInfo("AM_LOGIN","TencentOperationManager onComplete");
			
			if(listener != null){
				if(type ==4 ){
					// Saves the session from the manager's field, which startQQAuth set, before
					// reporting 900 with the raw SDK result.
					PreferenceUtil.saveOpenApi(HexinApplication.getInstance(), tencentApi, "tencent_third_login_token");
					listener.onThirdSDKRequestSuccess(900, arg0);
				}else if(type == 3){
					// A profile success is parsed, stored through ThirdLoginManager, then reported
					// as 903 with the LoginInfo.
					LoginInfo info = parseTencentUserInfo(arg0,token);
					ThirdLoginManager.getInstance().saveThirdUserInfo(info);
					listener.onThirdSDKRequestSuccess(903, info);
				}
			}
		}
		@Override
		public void onError(TencentError arg0) {
			LogUtils.logInfo("AM_LOGIN","TencentOperationManager onError");
			if(listener != null){
				if(type ==4 ){
					// Errors report 901 for login and 904 for profile, with the SDK error message.
					listener.onThirdSDKRequestFail(901, arg0.message);
				}else if(type == 3){
					listener.onThirdSDKRequestFail(904, arg0.message);
				}
			}
		}
		
		
		
	}
	/**
	 * Casts the result to JSONObject. Missing fields become empty strings through optString, and
	 * the user id comes from the token's openid, not from the JSON.
	 */
	private LoginInfo parseTencentUserInfo(Object obj, TencentToken token) {
		LogUtils.logInfo("AM_LOGIN","TencentOperationManager parseTencentUserInfo");
		LoginInfo info = new LoginInfo();
		JSONObject json = (JSONObject) obj;
		info.nickName = json.optString("nickname");
		info.accessToken = token.getAccessToken();
		info.expiresTime = token.getExpiresIn();
		info.gender = json.optString("gender");
		info.avatarUrl = json.optString("figureurl_qq_2");
		info.userId = token.getOpenId();
		info.loginType = 2;
		return info;
	}
	
	
	
}
