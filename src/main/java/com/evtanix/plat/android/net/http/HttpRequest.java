package com.evtanix.plat.android.net.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinThreadPool;
import com.yolanda.nohttp.rest.CacheMode;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import unnamed.AbstractCallback;
import unnamed.HttpRequestResult;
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
	

	/*
	 * Sending, for the requests of HttpRequestFactory: the setters return this request, execute()
	 * and the request* methods block (call them off the main thread), execute(callback) sends on
	 * the thread pool and answers on the main thread.
	 */

	private static OkHttpClient sClient;

	private static final HostnameVerifier ALLOW_ALL_HOSTNAMES = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	/** Connect and read timeouts of the send methods, in milliseconds. */
	private int connectTimeout = 30 * 1000;
	private int readTimeout = 30 * 1000;
	private boolean withAndroidId = false;
	private boolean allowAllHostnameVerifier = false;
	private CacheMode cacheMode = null;

	public HttpRequest setTimeout(int timeout) {
		connectTimeout = timeout;
		readTimeout = timeout;
		return this;
	}

	/** Adds the device's android id to the query as "androidid". */
	public HttpRequest setWithAndroidId(boolean withAndroidId) {
		this.withAndroidId = withAndroidId;
		return this;
	}

	public HttpRequest setAllowAllHostnameVerifier(boolean allowAll) {
		allowAllHostnameVerifier = allowAll;
		return this;
	}

	public HttpRequest setCacheMode(CacheMode cacheMode) {
		this.cacheMode = cacheMode;
		return this;
	}

	public HttpRequest setRequestConfig(ImageRequestConfig config) {
		connectTimeout = config.connectTimeout;
		readTimeout = config.readTimeout;
		return this;
	}

	/** Adds a parameter: to the query of a GET, to the form of a POST. */
	public HttpRequest addParam(String name, String value) {
		params.put(name, value);
		return this;
	}

	/** Sends the request and reads the body as text. */
	public HttpRequestResult<String> execute() {
		return perform(String.class);
	}

	/** The body, or null when the request failed. */
	public byte[] requestBytes() {
		HttpRequestResult<byte[]> response = perform(byte[].class);
		return response.isSuccess() ? response.getData() : null;
	}

	/** The body as a picture, or null when the request failed or the body is none. */
	public Bitmap requestBitmap() {
		HttpRequestResult<Bitmap> response = perform(Bitmap.class);
		return response.isSuccess() ? response.getData() : null;
	}

	/** Sends the request on the thread pool; the callback hears the answer on the main thread. */
	public <T> void execute(final AbstractCallback<T> callback) {
		final Type type = callback.getResultType();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		HexinThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final HttpRequestResult<T> response = perform(type);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResponse(response.getCode(), response);
					}
				});
			}
		});
	}

	private static synchronized OkHttpClient getClient() {
		if (sClient == null) {
			sClient = new OkHttpClient();
		}
		return sClient;
	}

	private Request buildRequest() throws IOException {
		HttpUrl parsed = HttpUrl.parse(requri == null ? "" : requri.trim());
		if (parsed == null) {
			throw new IOException("bad url: " + requri);
		}
		HttpUrl.Builder url = parsed.newBuilder();
		Request.Builder builder = new Request.Builder();
		if (method == POST) {
			FormBody.Builder form = new FormBody.Builder(Charset.forName(charset));
			for (Map.Entry<String, String> param : params.entrySet()) {
				form.add(param.getKey(), param.getValue());
			}
			if (rawData != null && entityType == ENTITY_STRING) {
				builder.post(okhttp3.RequestBody.create(MediaType.parse("text/plain; charset=" + charset), rawData));
			} else {
				builder.post(form.build());
			}
		} else {
			for (Map.Entry<String, String> param : params.entrySet()) {
				url.addQueryParameter(param.getKey(), param.getValue());
			}
		}
		if (withAndroidId) {
			url.addQueryParameter("androidid", Settings.Secure.getString(
					HexinApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
		}
		for (Map.Entry<String, String> header : headers.entrySet()) {
			builder.header(header.getKey(), header.getValue());
		}
		if (cacheMode == CacheMode.NONE_CACHE_REQUEST_NETWORK) {
			builder.header("Cache-Control", "no-cache");
		}
		return builder.url(url.build()).build();
	}

	@SuppressWarnings("unchecked")
	private <T> HttpRequestResult<T> perform(Type type) {
		int code = HttpRequestResult.NO_RESPONSE;
		byte[] bytes = null;
		try {
			OkHttpClient.Builder client = getClient().newBuilder()
					.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
					.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
			if (allowAllHostnameVerifier) {
				client.hostnameVerifier(ALLOW_ALL_HOSTNAMES);
			}
			Response response = client.build().newCall(buildRequest()).execute();
			Charset bodyCharset = Charset.forName(charset);
			try {
				code = response.code();
				ResponseBody body = response.body();
				if (body != null) {
					bytes = body.bytes();
					MediaType contentType = body.contentType();
					if (contentType != null && contentType.charset() != null) {
						bodyCharset = contentType.charset();
					}
				}
			} finally {
				response.close();
			}
			if (!response.isSuccessful()) {
				return new HttpRequestResult<T>(code, null, bytes, new IOException("HTTP " + code));
			}
			return new HttpRequestResult<T>(code, (T) convert(bytes == null ? new byte[0] : bytes, type, bodyCharset),
					bytes, null);
		} catch (Exception e) {
			Log.d(TAG, "request failed: " + requri + " " + e);
			return new HttpRequestResult<T>(code, null, bytes, e);
		}
	}

	private static Object convert(byte[] body, Type type, Charset charset) throws Exception {
		if (type == byte[].class) {
			return body;
		}
		if (type == Bitmap.class) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
			if (bitmap == null) {
				throw new IOException("body is no picture");
			}
			return bitmap;
		}
		String text = new String(body, charset);
		if (type == JSONObject.class) {
			return new JSONObject(text);
		}
		return text;
	}

	// whether the answer may come from a cache: false asks the network every time (no-cache)
	public HttpRequest setPermitCache(boolean permitCache) {
		this.cacheMode = permitCache ? null : CacheMode.NONE_CACHE_REQUEST_NETWORK;
		return this;
	}

	/** Adds all the given parameters, as addParam does for one; null adds none (PushMessageListDeleteTask, PushMessageContent). */
	public HttpRequest params(Map<String, String> values) {
		if (values != null) {
			params.putAll(values);
		}
		return this;
	}

	/** Sends the request and reads the body as a JSON object; an empty object when it failed (PushMessageListDeleteTask). */
	public JSONObject executeForJson() {
		HttpRequestResult<JSONObject> response = perform(JSONObject.class);
		return response.isSuccess() && response.getData() != null ? response.getData() : new JSONObject();
	}

	// the size a picture fetched through into() is scaled to; 0 keeps its own size
	private int targetWidth;
	private int targetHeight;

	public HttpRequest resize(int width, int height) {
		targetWidth = width;
		targetHeight = height;
		return this;
	}

	/**
	 * Fetches a picture for an image target: onLoading at once, then onResponse on the main thread
	 * with the picture scaled to the resize() size; an address that is none gives onError.
	 */
	public void into(final AbstractCallback<Bitmap> target) {
		if (requri == null || requri.length() == 0) {
			target.onError(0);
			return;
		}
		target.onLoading(0);
		execute(new AbstractCallback<Bitmap>() {
			@Override
			public void onResponse(int code, HttpRequestResult<Bitmap> response) {
				Bitmap bitmap = response.getData();
				if (bitmap != null && targetWidth > 0 && targetHeight > 0) {
					response = new HttpRequestResult<Bitmap>(code,
							Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true),
							response.getBytes(), response.getException());
				}
				target.onResponse(code, response);
			}
		});
	}
}
