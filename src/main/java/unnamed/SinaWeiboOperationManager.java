/*
 * Wraps two Sina Weibo SDK calls made with an OAuth2 token: fetching the token owner's profile and
 * posting a status, with or without an image. Each call is skipped unless the token exists and its
 * session is valid. Results come back through WeiboRequestCallback, whose type field routes them
 * to the caller's listener: a LoginInfo with code 915, or the raw post response with 911. An SDK
 * exception reports 916.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

/**
 * 
 * 类说明：   新浪微博SDK接口的相关操作
 */
public class SinaWeiboOperationManager {

    
	/**
	 * Asks for the profile of the uid stored in the token, converted to a long; with a missing
	 * token or invalid session there is no request and no callback.
	 */
	public void requestWeiboUserInfo(Oauth2AccessToken mAccessToken,ThirdSDKRequestListener mListener){
		LogUtils.logInfo("AM_LOGIN","SinaWeiboOperationManager getHXThirdUserInfo");
		if(mAccessToken != null && mAccessToken.isSessionValid()){

			UsersAPI mUsersAPI = new UsersAPI(mAccessToken);
			WeiboRequestCallback mRequestListener = new WeiboRequestCallback(mListener,2,mAccessToken);
			mUsersAPI.show(Long.valueOf(mAccessToken.getUid())	, mRequestListener);
		}
	}

	public void sendShareMessage(Oauth2AccessToken mAccessToken,ThirdSDKRequestListener mListener,String content,Bitmap bm,Context context){
		LogUtils.logInfo("AM_LOGIN","SinaWeiboOperationManager sendShareMessage");
		// A null context returns before the token check because the waiting toast below needs it.
		if(context == null){
			return;
		}
		if(mAccessToken != null && mAccessToken.isSessionValid()){


			StatusesAPI mWeiBoApi = new StatusesAPI(mAccessToken);
			ToastWindow.makeToast(context, context.getResources().getString(R.string.share_wait_tip),
                    2000, 1)
                    .show();
			WeiboRequestCallback mRequestListener = new WeiboRequestCallback(mListener,1,mAccessToken);
			// With a bitmap the post uploads it along with the text; otherwise it sends text only,
			// with the same "0.0" pair in both cases.
			if(bm != null){
				mWeiBoApi.upload(content,bm,"0.0","0.0",mRequestListener);
			}else{
				mWeiBoApi.update(content, "0.0", "0.0", mRequestListener);
			}
			
		}
	}

	//新浪微博回调接口
	public class WeiboRequestCallback implements RequestListener{

		ThirdSDKRequestListener listener;
		int type; //2.获取新浪微博用户信息 1.发微博
		/**
		 * Kept so the profile response can be matched against the uid that requested it.
		 */
		Oauth2AccessToken token;
		public WeiboRequestCallback(ThirdSDKRequestListener mListener,int type,Oauth2AccessToken token){
			listener = mListener;
			this.type = type;
			this.token = token;
		}
		@Override
		public void onComplete(String arg0) {
			LogUtils.logInfo("AM_LOGIN","SinaWeiboOperationManager onComplete arg0=" + arg0);
			if(listener != null){
				if(type == 2){//获得用户信息
					User user = User.parse(arg0);
					// A profile whose id differs from the token's uid is dropped silently, with no
					// success or failure callback.
					if(user != null &&user.id.equals(token.getUid())){
						parseAndReturnUserInfo(user,listener,token);
					}
				}else if(type ==1){//发微博
					listener.onThirdSDKRequestSuccess(911, arg0);
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException arg0) {
			LogUtils.logInfo("AM_LOGIN","SinaWeiboOperationManager onWeiboException");
			if(listener != null){
				// Both request kinds share this failure code, and the listener gets only the
				// exception message.
				listener.onThirdSDKRequestFail(916, arg0.getMessage());
			}
		}
		
	}
	
	/**
	 * 解析新浪微博接口返回的用户信息，并返回用户信息给回调函数
	 * @param user 接口返回的用户信息
	 * @param listener 回调函数
	 * @param token 保存的token和过期时间一起返回
	 */
	private void parseAndReturnUserInfo(User user,ThirdSDKRequestListener listener,Oauth2AccessToken token) {
		LogUtils.logInfo("AM_LOGIN","SinaWeiboOperationManager parseAndReturnThirdUserInfo");
		// Copies the token and profile fields into a LoginInfo marked loginType 1; if any argument
		// is null, nothing is reported.
		if(user != null && listener != null && token != null){
			LoginInfo info = new LoginInfo();
			info.accessToken = token.getToken();
			info.expiresTime = token.getExpiresTime();
			info.gender = user.gender;
			info.location = user.location;
			info.avatarUrl = user.profile_image_url;
			info.userId = user.id;
			info.nickName = user.screen_name;
			info.loginType = 1;
			listener.onThirdSDKRequestSuccess(915, info);
		}
		
	}
	/**
	 * Callback contract reused by the QQ and WeChat login managers; each outcome carries an int
	 * code naming the request and result.
	 */
	public interface ThirdSDKRequestListener {
		public void onThirdSDKRequestSuccess(int code,Object bundle);//成功后调用，结果放入bundle中
		public void onThirdSDKRequestCancel(int code);//取消响应
		public void onThirdSDKRequestFail(int code,String message);//失败后调用，失败信息放入message
	}
	
	
	
	
	
}
