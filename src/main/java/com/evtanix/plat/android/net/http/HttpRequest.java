package com.evtanix.plat.android.net.http;

import android.util.Log;

import java.net.URI;
import java.util.HashMap;

/**
 * 客户端请求类
 * 
 */
public class HttpRequest {
	
	private static final String TAG = "Request";

	/**
	 * 请求方法
	 */
	public static final int GET = 0;
	public static final int POST = 1;
	/**
	 * Body encodings for entityType; the one-argument constructor uses ENTITY_ENCODED_FORM.
	 */
	public static final int ENTITY_ENCODED_FORM = 0;
	public static final int ENTITY_STRING = 1;
	public static final int ENTITY_MULTIPART = 2;

	
	public int method = GET;
	
	/**
	 * 编码
	 */
	public String charset = "UTF-8";

	/**
	 * 协议  http,https
	 */
	public String protocol = HTTP;
	public static final String HTTP = "http";
	public static final String HTTPS = "https";
	public static final String FILE = "file";
	
	/**
	 * 请求地址
	 */
	public String requri = null;
	
	/**
	 * 请求地址
	 */
	public URI uri = null;

	/**
	 * 请求参数 name=value
	 */
	public HashMap<String, String> params = new HashMap<String, String>();

	/**
	 * 系统请求头 name:value
	 */
	public HashMap<String, String> headers = new HashMap<String, String>();

	/**
	 * 是否gzip压缩（请求头信息），默认true
	 */
	public boolean isGzip = true;

	public int entityType = 0;
	
	/**
	 * 原始数据
	 */
	public String rawData;

	public HttpRequest(String pUri) {
		this(pUri, ENTITY_ENCODED_FORM);
	}

	/**
	 * The scheme check is case-sensitive. Any other prefix only logs and leaves protocol at its
	 * default, http.
	 */
	public HttpRequest(String pUri, int entityType) {
		requri = pUri;
		this.entityType = entityType;

		if (pUri.startsWith("http:")) {
			protocol = HTTP;
		} else if (pUri.startsWith("https:")) {
			protocol = HTTPS;
		} else {
			Log.d(TAG, "Request -> requri error");
		}
	}

	public boolean hasParams() {
		return (params.size() > 0);
	}
	
	/**
	 * http and https parse the same way. On a parse failure the trace is printed and the previous
	 * uri, initially null, is returned.
	 */
	public URI getURI() {
		try {
			
			if(protocol.equals(HTTP)){
				uri = new URI(requri);
			}else if(protocol.equals(HTTPS)) {
				
					uri = new URI(requri);
					
			}else{
				Log.d(TAG, "getURI error");
				return null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}
	
}
