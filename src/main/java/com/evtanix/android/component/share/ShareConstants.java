/*
 * Shared constants for sharing and third-party login: operation codes, platform type ids, result
 * codes from auth and user-info steps, OAuth settings, the image-source and share-type codes read
 * from web JSON by BuildShareHXData, text pieces for share messages, and statistic keys. Several
 * int codes, such as the image-source and share-type codes, are static but not final, so code can
 * change them at runtime, and comparisons elsewhere read their current values. Many statistic keys
 * contain "%s" to be filled by String.format.
 */
package com.evtanix.android.component.share;

public class ShareConstants {
	
	public static final String INTENT_OPERATION = "INTENT_OPERATION";
	
	public static final String TENCENT_THIRD_LOGIN_TOKEN_NAME = "tencent_third_login_token";
	public static final String WEIBO_THIRD_LOGIN_TOKEN_NAME = "sina_weibo_third_login_token";
	public static final String WEIBO_SHARE_TOKEN_NAME = "sina_weibo_share_token";
	/**
	 * Platform type ids: sina 1, tencent 2, weixin 3.
	 */
	public static final int THIRD_TYPE_TENCENT = 2;
	public static final int THIRD_TYPE_WEIXIN = 3;
	public static final int THIRD_TYPE_SINA = 1;
	
	/**
	 * Operation codes 0 to 4, where 0 is the invalid code.
	 */
	public static final int OPERATION_INVALID = 0;
	public static final int OPERATION_SHARE = 1;
	public static final int OPERATION_THIRDLOGIN = 2;
	public static final int OPERATION_GET_USERINFO = 3;
	public static final int OPERATION_AUTH = 4;
	
	/**
	 * 腾讯接口返回码
	 */
	public static final int RESPONSE_TENCENT_AUTH_SUCCESS = 900;
	/**
	 * Tencent codes take 900 to 905, sina 910 to 920 and weixin 921 to 925; the ranges don't
	 * overlap, so a code identifies its platform.
	 */
	public static final int RESPONSE_TENCENT_AUTH_FAIL = 901;
	public static final int RESPONSE_TENCENT_AUTH_CANCEL = 902;
	public static final int RESPONSE_TENCENT_GET_USERINFO_SUCCESS = 903;
	public static final int RESPONSE_TENCENT_GET_USERINFO_FAIL = 904;
	public static final int RESPONSE_TENCENT_GET_USERINFO_CANCEL = 905;

	/**
	 * 新浪微博返回码
	 */
	public static final int RESPONSE_SINA_APP_NOT_SUPPORT = 910;
	public static final int RESPONSE_SINA_AUTH_SUCCESS = 911;
	public static final int RESPONSE_SINA_AUTH_FAIL = 912;
	public static final int RESPONSE_SINA_AUTH_CANCEL = 913;
	/**
	 * 914 is skipped between the auth-cancel and user-info codes.
	 */
	public static final int RESPONSE_SINA_GET_USERINFO_SUCCESS = 915;
	public static final int RESPONSE_SINA_GET_USERINFO_FAIL = 916;
	public static final int RESPONSE_SINA_GET_USERINFO_CANCEL = 917;
	public static final int RESPONSE_SINA_REQUEST_CODE = 920;
	
	
	public static final int RESPONSE_WEIXIN_GET_USERINFO_SUCCESS = 921;
	public static final int RESPONSE_WEIXIN_GET_USERINFO_FAIL = 922;
	public static final int RESPONSE_WEIXIN_AUTH_SUCCESS = 923;
	public static final int RESPONSE_WEIXIN_AUTH_FAILED = 924;
	public static final int RESPONSE_WEIXIN_AUTH_CANCEL = 925;
	
	
	public static final String SINA_APP_KEY = "";
	public static final String REDIRECT_URL = "http://www.sina.com";
	/**
	 * Concatenated into one comma-separated scope list with no spaces.
	 */
	public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
	public static final String SINA_WEIBO_JUMP_FLAG = "sina";
	
	/**
	 * Marks who handles a share: 2 for web, 1 for the native interface.
	 */
	public static final int WEB_SHARE = 2;	// web处理的标识
	public static final int CLIENT_SHARE = 1; // 同花顺native接口处理标识
	/**
	 * Values of the JSON "bmpRes" key: 1 downloads the web image to the cache, 2 takes a
	 * screenshot joined with the QR code, 3 is the default picture, for which no path is built.
	 */
	public static int SHARE_WEB_PIC = 1; // 分享网络图片
	public static int SHARE_SHOTCUT_PIC = 2; // 分享当前截图
	public static int SHARE_DEFAULT_PIC = 3; // 分享本地默认图片
	
	/**
	 * Values of the JSON "type" key; 1 is used when the key is missing.
	 */
	public static int SHARE_TYPE_WEBPAGE = 1; // 分享网页
	public static int SHARE_TYPE_PIC = 2; // 分享图片，包括截屏和图片
	public static int SHARE_TYPE_APP = 3; // 分享同花顺
	
	public static final String APP_ID = "YOUR_WX_APP_ID";
	public static final String YYB_PACKAGE = "com.tencent.open.yyb";
	public static final String YYB_CLASS = "com.tencent.open.yyb.AppbarActivity";
	public static final String WX_SCOPE = "snsapi_userinfo";
	public static final String WX_SECRET = "YOUR_WX_SECRET";
	public static final String WX_STATE = "hexin_weixin_auth";
	/**
	 * Filled by String.format with app id, secret and authorization code in that order; the
	 * user-info URL takes the access token then the openid.
	 */
	public static final String WX_API_REQUEST_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?"
			+ "appid=%s&secret=%s&code=%s&grant_type=authorization_code";
	public static final String WX_API_REQUEST_USER_INFO = "https://api.weixin.qq.com/sns/userinfo?"
			+ "access_token=%s&openid=%s";
	
	public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Share text limit of 140 characters.
	 */
	public static final int SHARE_MAX_SIZE = 140;		//最大分享字数
	public static final String TENCENT_APP_ID = "";
	public static final String TENCENT_APP_KEY = "";
	public static final String TENCENT_SCOPE = "get_user_info";
	
	/**
	 * The change prefixes start with a newline, so each value goes on its own line after the
	 * latest price.
	 */
	public static final String WEIXIN_ZHANGDIEE = "\n涨跌额  ";
	public static final String WEIXIN_ZHANGDIEFU = "\n涨跌幅  ";
	public static final String WEIXIN_NEWPRICE = "最新价  ";
	/**
	 * Separator placed between code, name and flag by buildJumpString.
	 */
	public static final String WEIXIN_JUMP_FLAG_SPLIT = "_";
	/**
	 * Display targets numbered 1 to 3.
	 */
	public static final int SHOW_WAY_FRIEND = 1;
	public static final int SHOW_WAY_FRIENDSTER = 2;
	public static final int SHOW_WAY_SINA_WEIBO = 3;
	
	public final static String ACTION_KEY_ZX = "zx";	// 股票点击跳转页面的类型
	public final static String ACTION_KEY_PK = "pk";	// 股票点击跳转页面的类型
	public final static String ACTION_KEY_GG = "gg";	// 股票点击跳转页面的类型
	public final static String ACTION_KEY_DEFAULT = "10jqka";	// 股票点击跳转页面的类型
	
	/**
	 * Action codes 1 to 3 for send, cancel and back.
	 */
	public final static int ACTION_SEND = 1; 
	public final static int ACTION_CANCEL = 2;
	public final static int ACTION_BACK = 3;
	
	/**
	 * Templates filled by String.format; for example format(CBAS_SHARE_FAIL, "x") gives
	 * "share_fail_x".
	 */
	public static String CBAS_SHARE_SINA_WEIBO = "share_sina_%s";	// 新浪微博分享
	public static String CBAS_SHARE_FRIENDS = "share_friends_%s";	// 微信朋友圈分享
	public static String CBAS_SHARE_FRIEND = "share_friend_%s";		// 微信分享
	public static String CBAS_SHARE_SINA_SEND = "share_sina_send_%s";		// 新浪微博分享发送点击按钮
	public static String CBAS_SHARE_CANCEL = "share_cancel_%s";		// 分享取消
	public static String CBAS_SHARE_SINA_CANCEL = "share_sina_cancel_%s";		// 新浪微博分享取消
	public static String CBAS_SHARE_SINA_SUCCESS = "share_sina_succ_%s";		// 新浪微博分享成功
	public static final String CBAS_SINA_AUTH_CANCEL = "sina_auth_cancel";		// 新浪微博取消授权
	public static String CBAS_SHARE_SINA_FAIL = "share_sina_fail_%s";		// 新浪微博分享失败
	public static final String CBAS_SINA_AUTH_FAIL = "sina_auth_fail";		// 新浪微博授权失败
	public static final String CBAS_SHARE_ZX_ONCLICK = "share_zx";			// 咨询单击
	public static final String CBAS_SHARE_PK_ONCLICK = "share_pk";			// pk单击
	public static final String CBAS_SHARE_GG_ONCLICK = "share_gg";			// gg单击
	public static final String CBAS_SHARE_WEBPAGE_ONCLICK = "share_web";	// 下方网页单击
	public static final String CBAS_WEIXIN_SHOW_FAIL = "share_fail_wx";		// 微信分享失败
	public static final String CBAS_WEIXIN_SHOW_SUCCESS = "share_succ_wx";	// 微信分享成功
	public static final String CBAS_SINA_BACK_ONCLICK = "sina_back";	 	// 新浪微博分享返回
	public static String CBAS_SHARE_FAIL = "share_fail_%s";		// 分享失败
	/**
	 * Has no "%s" and is recorded by BuildShareHXData when an image download fails.
	 */
	public static String CBAS_SHARE_REQUEST_ERROR = "share.req_pic_error";	// 下载图片失败统计
	
	public static String CBAS_SHARE_CBAS_SINA_WEIBO = "share_sina_wb_%s";
}
