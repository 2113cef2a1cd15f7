/*
 * Runs HTTP and HTTPS requests described by an HttpRequest on a small thread pool and reports each
 * outcome through an HttpRequestListener. execute queues a task that chooses executeHttp or
 * executeHttps by protocol. These choose a client and dispatch to get or post by method code; both
 * build the request, send it and pass the response to processResponse. processResponse reads the
 * whole body, unzipping gzip, and calls onSuccess or onError; connect and read timeouts go to
 * onTimeout instead. Plain HTTP uses the client given to the constructor or a fresh one per
 * request, while HTTPS shares the client from HttpsClientBuilder; getResponseWithRequest is a
 * synchronous POST that returns the raw response.
 */
package com.evtanix.plat.android.net.http;

import android.os.Build;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpRequestProcessor {

	/**
	 * Three core threads and at most five in total; a fourth thread starts only once the 20-slot
	 * queue is full.
	 */
	public static final int COUNT_HTTP_THREAD = 3;
	public static final int MAX_COUNT_HTTP_THREAD = 5;
	/**
	 * Both timeouts are in milliseconds; HttpsClientBuilder also reads them for its shared client.
	 */
	public static final int CONNECTION_TIMEOUT = 5000;
	public static final int READ_TIMEOUT = 5000;

	/**
	 * Optional shared client for plain HTTP; when null, every HTTP request builds its own client
	 * and shuts it down afterwards. HTTPS requests never use it.
	 */
	private DefaultHttpClient singleHttpClient;
	private ThreadPoolExecutor mThreadPoolExecutor;

	/**
	 * Leaves singleHttpClient null, so each plain HTTP request gets a throwaway client.
	 */
	public HttpRequestProcessor() {
		initThreadPoor();

	}

	public HttpRequestProcessor(DefaultHttpClient client) {
		singleHttpClient = client;
		initThreadPoor();
	}

	private void initThreadPoor() {

		// allowCoreThreadTimeOut exists only from API level 9, so on older releases the three core
		// threads stay alive even when idle. Example of pool behaviour: tasks 1–3 start core
		// threads, tasks 4–23 wait in the queue, tasks 24–25 start threads four and five, and task
		// 26 makes DiscardOldestPolicy drop the oldest queued task, whose listener is then never
		// called.
		if (Build.VERSION.SDK_INT > 8) {
			mThreadPoolExecutor = new ThreadPoolExecutor(COUNT_HTTP_THREAD, MAX_COUNT_HTTP_THREAD, 60, TimeUnit.SECONDS,
					new ArrayBlockingQueue<Runnable>(20), new ThreadPoolExecutor.DiscardOldestPolicy());
			mThreadPoolExecutor.allowCoreThreadTimeOut(true);
		} else {
			mThreadPoolExecutor = new ThreadPoolExecutor(COUNT_HTTP_THREAD, MAX_COUNT_HTTP_THREAD, 60, TimeUnit.SECONDS,
					new ArrayBlockingQueue<Runnable>(20), new ThreadPoolExecutor.DiscardOldestPolicy());
		}
	}

	/**
	 * @param request	http 请求实体
	 * @param listener	监听器
	 */
	public void execute(final HttpRequest request, final HttpRequestListener listener) {
		// A null request or listener is ignored without any callback. The protocol match is
		// case-sensitive, so "HTTPS" reaches the onError branch.
		if (request != null && listener != null) {
			mThreadPoolExecutor.execute(new Runnable() {

				@Override
				public void run() {
					if (request.protocol.equals("http")) {
						executeHttp(request, listener);
					} else if (request.protocol.equals("https")) {
						executeHttps(request, listener);
					} else {
						listener.onError("unknown protocol", request.requri);
					}
				}

			});
		}
	}

	private void processResponse(HttpRequest request, DefaultHttpClient client, HttpResponse response,
			HttpRequestListener listener) {
		// Callers pass non-null values; the guard just returns without notifying the listener.
		if (request == null || client == null || response == null || listener == null) {
			return;
		}
		try {
			// Only 200 counts as success; any other code is reported as its bare number, for
			// example onError("404", requri).
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream isReal = response.getEntity().getContent();
				Header ch = response.getFirstHeader("Content-Encoding");
				if (ch != null) {
					String cc = ch.getValue();
					// The body is unzipped only when Content-Encoding says gzip, in any letter
					// case; otherwise the raw stream is read.
					if (cc.equalsIgnoreCase("gzip")) {
						isReal = new GZIPInputStream(isReal);
					}
				}
				/**解析Content-Type中的charset*/
				{
					Pattern chatSetPattern = Pattern.compile("charset.*=.*>?", java.util.regex.Pattern.CASE_INSENSITIVE);
					Header type = response.getFirstHeader("Content-Type");
					if (type != null)
						doGetEncode(chatSetPattern, type.getValue());
				}
				BufferedInputStream input = new BufferedInputStream(isReal);
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int nodeRead = 0;
				// Copies the stream in 1024-byte chunks until read returns -1, so the whole body
				// is held in memory before onSuccess.
				while ((nodeRead = input.read(buffer, 0, buffer.length)) != -1) {
					output.write(buffer, 0, nodeRead);
				}
				byte[] bytes = output.toByteArray();
				// Closing the buffered stream also closes the gzip and entity streams it wraps.
				input.close();
				listener.onSuccess(bytes, request.requri);
			} else {
				listener.onError("" + response.getStatusLine().getStatusCode(), request.requri);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			listener.onError("IllegalStateException :" + e.getMessage(), request.requri);
		} catch (IOException e) {
			e.printStackTrace();
			listener.onError("IOException :" + e.getMessage(), request.requri);
		} finally {
			try {
				// Consuming the entity in finally releases the connection back to the client's
				// connection manager on every path, including errors, so a shared client can reuse
				// it.
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					entity.consumeContent();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void post(DefaultHttpClient client, HttpRequest request, HttpRequestListener listener) {
		if (request == null || client == null || listener == null) {
			return;
		}
		try {
			URL url = request.getURI().toURL();
			HttpPost httpPost = new HttpPost(url.toString());
			// Accept-Encoding is added before the caller's headers; addHeader appends, so a caller
			// header with the same name is sent as a second value.
			if (request.isGzip) {
				httpPost.addHeader("Accept-Encoding", "gzip");
			}

			HashMap<String, String> headers = request.headers;
			for (Iterator<String> iterator = headers.keySet().iterator(); iterator.hasNext();) {
				String key = iterator.next();
				httpPost.addHeader(key, headers.get(key));
			}

			// A null entity, returned for an unknown entityType, sends the POST with no body.
			HttpEntity entity = generateEntity(request);
			httpPost.setEntity(entity);
			/** 发送http请求 */
			HttpResponse response = client.execute(httpPost);
			processResponse(request, client, response, listener);

		} catch (MalformedURLException e) {
			listener.onError("MalformedURLException :" + e.getMessage(), request.requri);
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			listener.onError("UnsupportedEncodingException :" + e.getMessage(), request.requri);
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			listener.onError("ClientProtocolException :" + e.getMessage(), request.requri);
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			// Both timeout exceptions are IOException subclasses, so their catches must come
			// before the IOException catch or they would be unreachable and fail to compile.
			listener.onTimeout("connect timeout", request.requri);
		} catch (SocketTimeoutException e) {
			listener.onTimeout("response return timeout", request.requri);
		} catch (IOException e) {
			listener.onError("IOException :" + e.getMessage(), request.requri);
			e.printStackTrace();
		} catch (Exception e) {
			listener.onError("Exception :" + e.getMessage(), request.requri);
			e.printStackTrace();
		}
	}

	private void get(DefaultHttpClient client, HttpRequest request, HttpRequestListener listener) {
		if (request == null || client == null || listener == null) {
			return;
		}
		try {
			URL url = request.getURI().toURL();
			String param = "";
			/** 准备get请求 */
			Iterator<Entry<String, String>> paramsIter = request.params.entrySet().iterator();
			while (paramsIter.hasNext()) {
				Entry<String, String> entry = paramsIter.next();
				String key = entry.getKey();
				String value = entry.getValue();
				// Builds the query in the map's iteration order: only values are URL-encoded, keys
				// are not. Example: params {a:"x y", b:"1"} give "?a=x+y&b=1", because URLEncoder
				// turns a space into '+'.
				if (param.length() <= 0) {
					param += "?" + key + "=" + URLEncoder.encode(value, HTTP.UTF_8);
				} else {
					param += "&" + key + "=" + URLEncoder.encode(value, HTTP.UTF_8);
				}
			}
			HttpGet httpGet = new HttpGet(url.toString() + param);
			// Logs the full request URL, query included, at error level under the tag
			// "http_debug".
			Log.e("http_debug", url.toString() + param);
			if (request.isGzip) {
				httpGet.addHeader("Accept-Encoding", "gzip");
			}
			HashMap<String, String> headers = request.headers;
			for (String key : headers.keySet()) {
				String value = headers.get(key);
				httpGet.addHeader(key, value);
			}
			/**开始发送http请求*/
			HttpResponse response = client.execute(httpGet);
			processResponse(request, client, response, listener);

		} catch (MalformedURLException e) {
			listener.onError("MalformedURLException :" + e.getMessage(), request.requri);
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			listener.onError("UnsupportedEncodingException :" + e.getMessage(), request.requri);
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			listener.onError("ClientProtocolException :" + e.getMessage(), request.requri);
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			listener.onTimeout("connect timeout", request.requri);
		} catch (SocketTimeoutException e) {
			listener.onTimeout("response return timeout", request.requri);
		} catch (IOException e) {
			listener.onError("IOException :" + e.getMessage(), request.requri);
			e.printStackTrace();
		} catch (Exception e) {
			listener.onError("Exception :" + e.getMessage(), request.requri);
			e.printStackTrace();
		}
	}

	private HttpEntity generateEntity(HttpRequest request) throws UnsupportedEncodingException {
		// entityType 0 sends params as a UTF-8 form body, so {k:"v"} becomes "k=v"; 1 sends
		// rawData as UTF-8 text; 2 sends an empty form body; any other value returns null.
		if (request.entityType == 0) {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			Set<Entry<String, String>> entrys = request.params.entrySet();
			for (Entry<String, String> entry : entrys) {
				String key = entry.getKey();
				String value = entry.getValue();
				BasicNameValuePair nameValuePair = new BasicNameValuePair(key, value);
				nvps.add(nameValuePair);
			}
			return new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
		} else if (1 == request.entityType) {
			StringEntity entity = new StringEntity(request.rawData, HTTP.UTF_8);
			return entity;
		} else if (2 == request.entityType) {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
			return entity;
		}
		return null;
	}

	private void executeHttp(HttpRequest request, HttpRequestListener listener) {
		if (request != null && listener != null) {
			// Method codes are 0 for GET and 1 for POST. A fallback client gets the 5000 ms
			// connect and read timeouts and the app's user agent.
			DefaultHttpClient client = singleHttpClient;
			if (client == null) {
				HttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
				HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
				HttpProtocolParams.setUserAgent(params, HexinUtils.getHexinUA(HexinApplication.getHxApplication()));
				client = new DefaultHttpClient(params);
			}
			if (request.method == 0) {
				get(client, request, listener);
			} else if (request.method == 1) {
				post(client, request, listener);
			} else {
				listener.onError("the method is unsupported", request.requri);
			}
			// Only a client built here is shut down; the injected client is left for its owner to
			// manage.
			if (client != singleHttpClient) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	private void executeHttps(HttpRequest request, HttpRequestListener listener) {
		if (request != null && listener != null) {
			// Every HTTPS request uses the one process-wide client from HttpsClientBuilder, which
			// is never shut down here.
			DefaultHttpClient client = HttpsClientBuilder.getInstance().getBelieverHttpsClient();
			if (request.method == 0) {
				get(client, request, listener);
			} else if (request.method == 1) {
				post(client, request, listener);
			} else {
				listener.onError("the method is unsupported", request.requri);
			}
		}
	}

	/**
	 * @param pattern
	 * @param srcString
	 * @return 匹配内容中 = 之后的编码名，未匹配时返回空串
	 */
	public static String doGetEncode(Pattern pattern, String srcString) {
		// The loop body runs once because of the break. Example: "text/html; charset=utf-8"
		// matches as "charset=utf-8", the text after the first '=' is "utf-8", and none of the
		// characters the replaceAll looks for appear, so "utf-8" is returned. Any exception, such
		// as a null srcString, is swallowed and yields "".
		String ret = "";
		try {
			while (true) {
				Matcher mc = pattern.matcher(srcString);
				if (mc != null && mc.find()) {
					String tmp = mc.group();
					int idx = tmp.indexOf("=");
					tmp = tmp.substring(idx + 1);
					tmp = tmp.replaceAll("[\"|/|/|/s].*[/>|>]", "");//去掉编码名后面的引号、/> 等多余内容
					ret = tmp;
				}
				break;
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * @param request
	 * @param client
	 * @param listener
	 * @return 请求失败、超时或状态码不是200时，返回null
	 */
	public HttpResponse getResponseWithRequest(DefaultHttpClient client, HttpRequest request,
			HttpRequestListener listener) {
		// Runs on the caller's thread and always sends a POST, whatever request.method says. On a
		// 200 the response comes back with its entity unread, so the caller has to read or consume
		// it to free the connection. Every failure is reported to the listener before null is
		// returned.
		if (request == null || listener == null || client == null) {
			return null;
		}
		try {
			URL url = request.getURI().toURL();
			HttpPost httpPost = new HttpPost(url.toString());
			if (request.isGzip) {
				httpPost.addHeader("Accept-Encoding", "gzip");
			}

			HashMap<String, String> headers = request.headers;
			for (Iterator<String> iterator = headers.keySet().iterator(); iterator.hasNext();) {
				String key = iterator.next();
				httpPost.addHeader(key, headers.get(key));
			}
			HttpEntity entity = generateEntity(request);
			httpPost.setEntity(entity);
			/** 发送http请求 */
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return response;
			} else {
				listener.onError("request fail HttpStatus is not OK :", request.requri);
			}
		} catch (MalformedURLException e) {
			listener.onError("MalformedURLException :" + e.getMessage(), request.requri);
			Log.printStackTrace(e);
		} catch (UnsupportedEncodingException e) {
			listener.onError("UnsupportedEncodingException :" + e.getMessage(), request.requri);
			Log.printStackTrace(e);
		} catch (ClientProtocolException e) {
			listener.onError("ClientProtocolException :" + e.getMessage(), request.requri);
			Log.printStackTrace(e);
		} catch (ConnectTimeoutException e) {
			listener.onTimeout("connect timeout", request.requri);
		} catch (SocketTimeoutException e) {
			listener.onTimeout("response return timeout", request.requri);
		} catch (IOException e) {
			listener.onError("IOException :" + e.getMessage(), request.requri);
			Log.printStackTrace(e);
		} catch (Exception e) {
			listener.onError("Exception :" + e.getMessage(), request.requri);
			Log.printStackTrace(e);
		}
		return null;
	}

}
