/*
 * Thin gate in front of UmsAgent analytics: every method forwards only after init has set enabled
 * to true. onEvent adds the current user id, or an empty string when there is no user info, and an
 * account from ClientInfoProvider; onJumpEvent routes through it. resumeStats and pauseStats also
 * need resumeTracking, which starts false and no method here sets.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;
import com.wbtech.ums.UmsAgent;

import java.util.Map;

public class UmsStatistics {
	private static boolean enabled=false;
	private static boolean resumeTracking=false;
	
	
	/**
	 * 简单事件统计
	 * @param context
	 * @param bcode 事件id
	 */
	public static void onEvent(Context context,String bcode){
		if (enabled) {
			String userid=MiddlewareProxy.getUserInfo()==null?"":MiddlewareProxy.getUserInfo().getUserId();
			UmsAgent.onEvent(context, bcode, userid, ClientInfoProvider.getInstance(context).getWeiTuoAccount());
		}
	}
	/**
	 * 统计跳转事件，取跳转uri中的bcode做事件统计
	 * @param context
	 * @param uri 跳转uri
	 */
	public static void onJumpEvent(Context context,String uri){
		if(enabled){
			// An event is sent only when the parsed URI yields a non-empty "bcode" value.
			Map<String, String> tempmap=HexinUtils.parseJumpUri(uri);
			if(tempmap!=null&&!tempmap.isEmpty()&&!TextUtils.isEmpty(tempmap.get("bcode"))){
				onEvent(context, tempmap.get("bcode"));
			}
		}
	}
	
	
	/**
	 * 绑定用户id
	 * @param context
	 * @param userId
	 */
	public static void bindUserId(Context context,String userId){
		if (enabled) {
			UmsAgent.bindUserid(context, userId);
		}
	}
	/**
	 * 开始做统计
	 * @param context
	 */
	public static void resumeStats(Context context){
		if (enabled&&resumeTracking) {
			UmsAgent.onResume(context);
		}
	}
	

	/**
	 * 页面开始
	 * @param context
	 * @param pagename
	 */
	public static void resumePage(Context context,String pagename){
		// pagename only decides whether to forward; it is passed to onPause but not to onResume.
		if (enabled&&!TextUtils.isEmpty(pagename)) {
			UmsAgent.onResume(context);
		}
	}
	
	/**
	 * 页面结束
	 * @param context
	 * @param pagename
	 */
	public static void pausePage(Context context,String pagename){
		if (enabled&&!TextUtils.isEmpty(pagename)) {
			UmsAgent.onPause(context, pagename);
		}
	}
	
	/**
	 * 结束做统计
	 * @param context
	 */
	public static void pauseStats(Context context){
		if (enabled&&resumeTracking) {
			UmsAgent.onPause(context);
		}
	}
	
	public static void init(Context context,boolean switchBool){
		enabled = switchBool;
		// The agent is initialised only when enabling; calling init with false turns later calls
		// off without any agent call.
		if (enabled) {
			UmsAgent.initOnAsset(context, MiddlewareProxy.getUserInfo()==null?"":MiddlewareProxy.getUserInfo().getUserName());
		}

	}
	/**
	 * 上传埋点数据
	 */
	public static void postClientData(Context context,String about,String othr){
		if (enabled) {
			UmsAgent.postClientData(context, about, othr);
		}

	}
	
}
