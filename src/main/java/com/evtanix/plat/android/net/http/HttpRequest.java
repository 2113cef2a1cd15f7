package com.evtanix.plat.android.net.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.yolanda.nohttp.rest.CacheMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import unnamed.HttpResponse3;
import unnamed.ImageRequestConfig;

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

	private boolean allowAllHostnameVerifier = false;
	private boolean useCaches = true;
	private int connectTimeout = ImageRequestConfig.DEFAULT.connectTimeout;
	private int readTimeout = ImageRequestConfig.DEFAULT.readTimeout;

	/** https请求是否不校验主机名 */
	public HttpRequest setAllowAllHostnameVerifier(boolean allowAll) {
		this.allowAllHostnameVerifier = allowAll;
		return this;
	}

	/** NONE_CACHE_REQUEST_NETWORK：每次都请求网络，不用缓存 */
	public HttpRequest setCacheMode(CacheMode cacheMode) {
		this.useCaches = cacheMode != CacheMode.NONE_CACHE_REQUEST_NETWORK;
		return this;
	}

	/** 连接和读取超时取自config */
	public HttpRequest setRequestConfig(ImageRequestConfig config) {
		if (config != null) {
			this.connectTimeout = config.connectTimeout;
			this.readTimeout = config.readTimeout;
		}
		return this;
	}

	/** 连接和读取超时，毫秒 */
	public HttpRequest setTimeout(int timeout) {
		this.connectTimeout = timeout;
		this.readTimeout = timeout;
		return this;
	}

	/**
	 * 在当前线程同步执行请求：有params时按表单POST，否则GET.
	 */
	public HttpResponse3<byte[]> execute() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requri).openConnection();
			if (allowAllHostnameVerifier && conn instanceof HttpsURLConnection) {
				((HttpsURLConnection) conn).setHostnameVerifier(new HostnameVerifier() {
					@Override
					public boolean verify(String hostname, SSLSession session) {
						return true;
					}
				});
			}
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setUseCaches(useCaches);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			if (method == POST || hasParams()) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				byte[] body = (rawData != null ? rawData : encodeParams()).getBytes(charset);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			return new HttpResponse3<byte[]>(code, readAll(in), null);
		} catch (IOException e) {
			Log.d(TAG, "execute " + requri + " failed: " + e);
			return new HttpResponse3<byte[]>(-1, null, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 应答成功时的内容，否则null */
	public byte[] requestBytes() {
		HttpResponse3<byte[]> response = execute();
		return response.isSucceed() ? response.get() : null;
	}

	/** 应答成功时解码成的图片，否则null */
	public Bitmap requestBitmap() {
		byte[] data = requestBytes();
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private String encodeParams() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(param.getKey(), charset)).append('=')
					.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), charset));
		}
		return sb.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
