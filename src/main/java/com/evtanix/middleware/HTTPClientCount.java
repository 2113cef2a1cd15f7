/*
 * Builds statistics query strings and sends them as fire-and-forget HTTP GETs on HexinThreadPool.
 * Ad and yunying URLs are filled from format templates with the location id, the trimmed user id,
 * a fixed app version and Build.VERSION.RELEASE. LGT counts are URL-encoded by getLGTCountStr and
 * sent through saveCountToServer, which prefixes CURL. analysisClientCount classifies a link by
 * its action marker and sends the idcount payload itself.
 */
package com.evtanix.middleware;

import android.os.Build;

import com.evtanix.app.UserInfo;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HTTPClientCount {
	/**
	 * 统计地址CURL
	 */
	public static final String CURL = "http://stat.10jqka.com.cn/q?";
	public static final String LGT_OUT = "52a68878_863";
	public static final String LGT_ZUIRE_ENTER = "52a688bc_917";
	
	/**
	 * 广告位置及操作类型
	 */
	public static final String AD_LOCATION_KAIPING = "kaiping";
	public static final String AD_LOCATINO_JIAODIAN = "jiaodian";
	public static final String AD_LOCATINO_INDEX = "index";
	public static final String AD_LOCATION_ZIXUN = "zixun";
	public static final int AD_OPERATION_SHOW = 1;
	public static final int AD_OPERATION_CLICK = 2;
	
	public final static int CLIENT_SUPPORT_STATISTICS = 1;
	public final static int CLIENT_REQUEST_STATISTICS = 2;
	
	/**
	 * 焦点广告展示前缀
	 */
	private final static String JDTJ_S_STR = "id=adm_jiaodian_%s&ld=mobile&fid=adm_%s,adm_all&client_userid=%s&platform=gphone&app_ver=%s&operator=android%s&adsize=";
	/**
	 * 焦点广告点击前缀
	 */
	private final static String JDTJ_C_STR = "id=admc_jiaodian_%s&ld=mobile&fid=admc_%s,admc_all&client_userid=%s&platform=gphone&app_ver=%s&operator=android%s&adsize=";
	/**
	 * 运营展示前缀
	 */
	private final static String YUNYING_S_STR = "id=adm_yunying_%s&ld=mobile&fid=adm_%s,adm_all&client_userid=%s&platform=gphone&app_ver=%s&operator=android%s&adsize=";
	/**
	 * 运营点击前缀
	 */
	private final static String YUNYING_C_STR = "id=admc_yunying_%s&ld=mobile&fid=admc_%s,admc_all&client_userid=%s&platform=gphone&app_ver=%s&operator=android%s&adsize=";
	/**
	 * LGT 统计
	 */
	private final static String LGT_STR = "id=%s&fid=52a6883e_817&ld=mobile&client_userid=%s&platform=gphone&app=AMGphone&version=%s";
	
	/**
	 * 获取焦点广告统计地址
	 * 
	 * @param url
	 * @param locationid
	 * @param operation
	 * @return
	 */
	public static String getJDAdStatisticsUrl(String url, String locationid,
			int operation) {
		// A supplied url gets the query appended as it stands, so it must already end where the
		// parameters begin, as CURL does with '?'.
		if (url == null) {
			url = CURL;
		}
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		String userId = "";
		// When there is no user or no user id, client_userid is left empty.
		if (userInfo != null && userInfo.getUserid() != null) {
			userId = userInfo.getUserid().trim();
		}
		// Only AD_OPERATION_SHOW selects the show template; AD_OPERATION_CLICK and any other value
		// give the click form. For locationid "index" with show, the query starts
		// "id=adm_jiaodian_index&ld=mobile&fid=adm_index,adm_all".
		if (operation == AD_OPERATION_SHOW) {
			return url + String.format(JDTJ_S_STR, locationid, locationid,
					userId, "G037.08.55", Build.VERSION.RELEASE);
		}
		return url + String.format(JDTJ_C_STR, locationid, locationid,
				userId, "G037.08.55", Build.VERSION.RELEASE);
	}

	/**
	 * 获取运营统计地址
	 * 
	 * @param url
	 * @param locationid
	 * @param operation
	 * @return
	 */
	public static String getYunYingStatisticsUrl(String url, String locationid,
			int operation) {
		if (url == null) {
			url = CURL;
		}
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		String userId = "";
		if (userInfo != null && userInfo.getUserid() != null) {
			userId = userInfo.getUserid().trim();
		}
		// Makes the same show/click choice as getJDAdStatisticsUrl, using the yunying templates.
		if (operation == AD_OPERATION_SHOW) {
			return url + String.format(YUNYING_S_STR, locationid, locationid,
					userId, "G037.08.55", Build.VERSION.RELEASE);
		}
		return url + String.format(YUNYING_C_STR, locationid, locationid,
				userId, "G037.08.55", Build.VERSION.RELEASE);
	}

	/**
	 * LGT统计字符串
	 * 
	 * @param template
	 * @param user
	 * @param id
	 * @param version
	 * @return
	 */
	private static String getLGTCountStr(String template, String user,
			String id, String version) {
		// Returns null when any argument is null, and also when encoding or formatting throws,
		// because str then stays null. The encoded values fill the template in the order id, user,
		// version.
		if (template == null || user == null || id == null || version == null) {
			return null;
		}
		String str = null;
		try {
			str = String.format(template,
					URLEncoder.encode(id.trim(), "utf-8"),
					URLEncoder.encode(user.trim(), "utf-8"),
					URLEncoder.encode(version.trim(), "utf-8"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * @param id
	 */
	public static void saveLgtPageTimeCount(final String id) {
		String name = "";
		if (MiddlewareProxy.getUserInfo() != null) {
			name += MiddlewareProxy.getUserInfo().getUserid();
		}
		// A null result, for example from a null id, means nothing is sent.
		String countstr = getLGTCountStr(LGT_STR, name, id,
				"G037.08.55");
		if (countstr != null) {
			saveCountToServer(countstr);
		}

	}

	/**
	 * http统计
	 * 
	 * @param param
	 */
	private static void saveCountToServer(final String param) {
		if (param == null) {
			return;
		}
		final String url = CURL + param;
		requestStatistics(url.toString(), false);
	}



	/**
	 * get方式获取信息
	 * @param url
	 * @param usedefaultheader
	 */
	public static void requestStatistics(final String url,
			final boolean usedefaultheader) {
		if(url == null) {
			return;
		}
		// The caller returns at once; the GET runs on the pool and its outcome is only logged.
		Runnable request = new Runnable() {
			@Override
			public void run() {
				InputStream input = null;
				DefaultHttpClient client = null;
				try {
					String index = url;
					Log.d("HttpClientCount", "request url="+ url);
					HttpGet request = new HttpGet(index);
					HttpParams httpParameters = new BasicHttpParams();

					// 设置连接超时和 Socket 超时
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							10000);
					// The connect timeout is 10000 ms and the socket read timeout is 15000 ms.
					HttpConnectionParams.setSoTimeout(httpParameters, 15000);
					request.setParams(httpParameters);

					client = new DefaultHttpClient();
					HttpResponse response = client
							.execute(request);
					HttpEntity entity = response.getEntity();
					// The response body is never read; the stream is closed right after it is
					// obtained.
					input = entity.getContent();

					if (input != null) {
						input.close();
					}
				} catch (Exception e) {
					Log.e("AM_CBAS", "httpClientCount exception ="
							+ e, true);
				} finally {
					if (client != null) {
						// A new client is created for each request, so its connection manager is
						// shut down every time, on success or failure.
						client.getConnectionManager().shutdown();
					}
				}
			}
		};
		HexinThreadPool.getThreadPool().execute(request);
	}

	/**
	 * 解析返回的http地址获取统计参数 返回0，表示不是统计信息，大于0为统计信息
	 * 
	 * @param text
	 * @return
	 */
	public static int analysisClientCount(String text) {
		int index = text.indexOf("client.html?action=Clientcount");
		// Because the test is index > 0, a marker at position 0 does not count: text equal to
		// "client.html?action=Clientcount" returns 0. Clientcount links only return
		// CLIENT_SUPPORT_STATISTICS and send nothing.
		if (index > 0) {
			return CLIENT_SUPPORT_STATISTICS;
		}
		index = text.indexOf("client.html?action=idcount");
		if (index > 0) {
			// The last "^"-separated segment is sent as the query:
			// "a/client.html?action=idcount^id=x" sends CURL plus "id=x".
			String[] params = HexinUtils.split(text, "^");
			if (params != null) {
				saveCountToServer(params[params.length - 1]);
			}
			return CLIENT_REQUEST_STATISTICS;
		}
		return 0;
	}
}
