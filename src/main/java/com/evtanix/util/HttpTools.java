/*
 * Wraps several HTTP stacks behind static helpers. Apache DefaultHttpClient serves getString and
 * getEntity; HttpURLConnection serves getStreamMessage and getBytesMessage; Retrofit serves the
 * one-argument getBytesMessage; and the shared OkHttpClient from DownloadUtil serves the
 * listener-based and raw request helpers. install registers a disk HttpResponseCache under the app
 * cache's "httpcache" directory, which flush, close and deleteErrorFile work on later.
 * getBytesMessage drains the stream from getStreamMessage into a byte array and disconnects the
 * connection, while direct callers of getStreamMessage must close the stream and connection
 * themselves. Failures become negative response codes, with RESPONSE_NET_UNAVALIABLE chosen
 * whenever HXNetworkManager reports no network.
 */
package com.evtanix.util;

import android.text.TextUtils;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.service.DownloadUtil;
import com.evtanix.middleware.service.RetrofitServiceInstance;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.net.http.HttpRequestListenerNew;
import com.integralblue.httpresponsecache.HttpResponseCache;
import com.integralblue.httpresponsecache.compat.Charsets;
import com.integralblue.httpresponsecache.compat.MD5;
import com.integralblue.httpresponsecache.compat.Strings;
import com.libcore.net.http.MultiMemberGZIPInputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Static-only holder; the private constructor keeps it from being instantiated.
 */
public class HttpTools {
    /**
     * Both timeouts are 30,000 ms. Only the three-argument getStreamMessage uses them, and through
     * it the three-argument getBytesMessage.
     */
    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    private HttpTools() {
    }

    /**
     * Installs a 5 MiB (5 * 1024 * 1024 = 5,242,880 bytes) response cache in the app cache's
     * "httpcache" directory. Any exception is logged and swallowed, so startup continues without a
     * cache. If reading the cache dir itself failed, the log shows dir=null.
     */
    public static void install() {
        String dir = null;
        try {
            dir = HexinApplication.getHxApplication().getCacheDir().getAbsolutePath() + File.separator + "httpcache";
            File cacheDir = new File(dir);
            HttpResponseCache.install(cacheDir, 1024 * 1024 * 5);
        } catch (Exception e) {
            Log.e("HttpResponseCache", "HttpTools_install:Failed to set up com.integralblue.httpresponsecache.HttpResponseCache_install:path=" + dir + ",e=" + e);
            e.printStackTrace();
        }
    }

    /**
     * getEntity switches on these values. doHttpRequest treats every value other than METHOD_POST
     * as a GET.
     */
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    /**
     * Decodes the entity from getEntity as UTF-8. It returns null when the status was anything but
     * 200, and exceptions from the request propagate to the caller.
     */
    public static String getString(String url, ArrayList<BasicNameValuePair> postParams, int method) throws ClientProtocolException, IOException {
        HttpEntity entity = getEntity(url, postParams, method);
        if (entity != null) {
            return EntityUtils.toString(entity, "utf-8");
        } else {
            return null;
        }
    }

    /**
     * Builds a new DefaultHttpClient per call with a 3000 ms connect timeout and no read timeout.
     * GET appends the parameters unencoded as a query string, and POST sends them as a URL-encoded
     * form body. The returned entity has not been read, so the caller consumes it.
     */
    public static HttpEntity getEntity(String url, ArrayList<BasicNameValuePair> postParams, int method) throws ClientProtocolException, IOException {
        DefaultHttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
        HttpRequestBase request = null;
        switch (method) {
            case METHOD_GET:
                StringBuilder sb = new StringBuilder(url);
                if (postParams != null && !postParams.isEmpty()) {
                    sb.append('?');
                    for (BasicNameValuePair postParam : postParams) {
                        sb.append(postParam.getName()).append('=').append(postParam.getValue()).append('&');
                    }
                    // Drops the trailing '&' left by the loop, so "/p" with [a=1, b=2] becomes
                    // "/p?a=1&b=2" rather than "/p?a=1&b=2&".
                    sb.deleteCharAt(sb.length() - 1);
                }
                request = new HttpGet(sb.toString());
                break;
            case METHOD_POST:
                HttpPost post = new HttpPost(url);
                if (postParams != null && !postParams.isEmpty()) {
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParams);
                    post.setEntity(entity);
                }
                request = post;
                break;
        }
        HttpResponse response = client.execute(request);
        HttpEntity entity = null;
        // Only an exact 200 yields the entity; any other status, including other 2xx codes, makes
        // the method return null.
        if (response.getStatusLine().getStatusCode() == 200) {
            entity = response.getEntity();
        }
        return entity;
    }

    /**
     * responseCode holds the HTTP status or a negative code from this class. contentBytes stays
     * null unless a 200 body was fully read. headEncoding is the charset taken from Content-Type,
     * or "".
     */
    public static class ResponseBytesMessage {
        public int responseCode;
        public byte[] contentBytes;
        public String headEncoding;
    }

    /**
     * contentStream is non-null only after a 200. urlConnection can be set even on failure, so
     * whoever receives this must close the stream and disconnect the connection.
     */
    public static class ResponseStreamMessage {
        public int responseCode;
        public String headEncoding;
        public InputStream contentStream;
        public HttpURLConnection urlConnection;
    }

    /**
     * The code in this class assigns -1 when an exception happens while the network is available
     * and -3 when it is not. -1 is also the starting value of responseCode in getStreamMessage.
     */
    public static final int RESPONSE_CODE_EXCEPTION = -1;
    public static final int RESPONSE_CODE_TIMEOUT = -2;
    public static final int RESPONSE_NET_UNAVALIABLE = -3;

    /**
     * Closes the installed cache if there is one. Exceptions are logged and swallowed.
     */
    public static void close() {
        try {
            HttpResponseCache cache = HttpResponseCache.getInstalled();
            if (cache != null) {
                cache.close();
            }
        } catch (Exception e) {
            Log.e("HttpResponseCache","HttpTools_close:Failed to close:" + e);
            e.printStackTrace();
        }
    }

    /**
     * getInstalled can return null when install never ran or failed; the resulting
     * NullPointerException is caught and logged, so flush never throws.
     */
    private static void flush() {
        try {
            HttpResponseCache.getInstalled().flush();
        } catch (Exception e) {
            Log.e("HttpResponseCache", "HttpTools_flush:Failed to flush " + e);
            e.printStackTrace();
        }
    }

    /**
     * Returns null only for an empty URL; getStreamMessage returns null in the same case, so the
     * null check below guards that path. The body is read in 512-byte chunks. A read failure
     * overwrites responseCode with -1 or -3 and leaves contentBytes null.
     */
    public static ResponseBytesMessage getBytesMessage(String mUrl, HashMap<String, String> headers, boolean supportGZIPEncoding) {
        if (mUrl == null || mUrl.length() == 0) {
            return null;
        }
        final ResponseStreamMessage responseStreamMessage = getStreamMessage(mUrl, headers, supportGZIPEncoding);
        if (responseStreamMessage == null) {
            return null;
        }
        ResponseBytesMessage msg = new ResponseBytesMessage();
        msg.responseCode = responseStreamMessage.responseCode;
        HttpURLConnection conn = responseStreamMessage.urlConnection;
        InputStream in = responseStreamMessage.contentStream;
        // With no stream (non-200 status or a failed request), nothing below touches the
        // connection, so it is released right away.
        if (in == null && conn != null) {
            conn.disconnect();
        }
        if (in != null) {
            ByteArrayOutputStream out = null;
            try {
                int bytes;
                int totalLength = 0;
                byte[] buffer = new byte[512];
                out = new ByteArrayOutputStream();

                while ((bytes = in.read(buffer)) != -1) {
                    totalLength += bytes;
                    out.write(buffer, 0, bytes);
                }
                out.flush();
                msg.contentBytes = out.toByteArray();
                // The greedy pattern matches from "charset" to the end of the header, for example
                // "text/html; charset=UTF-8" gives "charset=UTF-8", and doGetEncode then keeps
                // "UTF-8".
                Pattern pattern = Pattern.compile("charset.*=.*>?", Pattern.CASE_INSENSITIVE);
                // The encoding is worked out again from the connection rather than copied from
                // responseStreamMessage.headEncoding, which used the same pattern.
                msg.headEncoding = doGetEncode(pattern, conn.getContentType());
                Log.d("HttpResponseCache", "HttpTools_getBytesMessage:mUrl=" + mUrl + ",totalLength=" + totalLength + ", contentLength=" + (conn != null ? conn.getContentLength() : -1) + ",in=" + in + ",msg.contentBytes=" + (msg.contentBytes != null ? new String(msg.contentBytes) : null));
            } catch (IOException e) {
                // A failure in the middle of reading discards the partial body. The code is set by
                // network state, just as in getStreamMessage.
                msg.responseCode = HXNetworkManager.isNetAvailable() ? RESPONSE_CODE_EXCEPTION : RESPONSE_NET_UNAVALIABLE;
                Log.e("HttpResponseCache", "HttpTools_getBytesMessage:IOException=" + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                msg.responseCode = HXNetworkManager.isNetAvailable() ? RESPONSE_CODE_EXCEPTION : RESPONSE_NET_UNAVALIABLE;
                Log.e("HttpResponseCache", "HttpTools_getBytesMessage:Exception=" + e.getMessage());
                e.printStackTrace();
            } finally {
                // The finally block closes the buffer, then the response stream, then disconnects,
                // on success and failure alike.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        return msg;
    }
    /**
     * Fetches through the Retrofit service's getNewsInfo call synchronously on the calling thread.
     * It returns the body bytes for a successful (2xx) response with a body; otherwise, or on
     * IOException, it returns null. Other runtime exceptions propagate.
     */
    public static byte[] getBytesMessage(String url) {
        Call<ResponseBody> newsInfo = RetrofitServiceInstance.getInstance().getNewsInfo(url);
        try {
            Response<ResponseBody> execute = newsInfo.execute();
            if (execute.isSuccessful() && execute.body() != null) {
                return execute.body().bytes();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same flow as the three-argument overload, except the caller's connect and read timeouts in
     * milliseconds are passed through, and the body is read in 1024-byte chunks.
     */
    public static ResponseBytesMessage getBytesMessage(String mUrl, HashMap<String, String> headers, boolean supportGZIPEncoding,
                                                       int connectionTimeout, int readTimeout) {
        if (mUrl == null || mUrl.length() == 0) {
            return null;
        }
        final ResponseStreamMessage responseStreamMessage = getStreamMessage(mUrl, headers, supportGZIPEncoding, connectionTimeout, readTimeout);
        if (responseStreamMessage == null) {
            return null;
        }
        ResponseBytesMessage msg = new ResponseBytesMessage();
        msg.responseCode = responseStreamMessage.responseCode;
        HttpURLConnection conn = responseStreamMessage.urlConnection;
        InputStream in = responseStreamMessage.contentStream;
        if (in == null && conn != null) {
            conn.disconnect();
        }
        if (in != null) {
            ByteArrayOutputStream out = null;
            try {
                int bytes;
                int totalLength = 0;
                byte[] buffer = new byte[1024];
                out = new ByteArrayOutputStream();

                while ((bytes = in.read(buffer)) != -1) {
                    totalLength += bytes;
                    out.write(buffer, 0, bytes);
                }
                out.flush();
                msg.contentBytes = out.toByteArray();
                Pattern pattern = Pattern.compile("charset.*=.*>?", Pattern.CASE_INSENSITIVE);
                msg.headEncoding = doGetEncode(pattern, conn.getContentType());
                Log.d("HttpResponseCache", "HttpTools_getBytesMessage:mUrl=" + mUrl + ",totalLength=" + totalLength + ", contentLength=" + (conn != null ? conn.getContentLength() : -1) + ",in=" + in + ",msg.contentBytes=" + (msg.contentBytes != null ? new String(msg.contentBytes) : null));
            } catch (IOException e) {
                msg.responseCode = HXNetworkManager.isNetAvailable() ? RESPONSE_CODE_EXCEPTION : RESPONSE_NET_UNAVALIABLE;
                Log.e("HttpResponseCache", "HttpTools_getBytesMessage:IOException=" + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                msg.responseCode = HXNetworkManager.isNetAvailable() ? RESPONSE_CODE_EXCEPTION : RESPONSE_NET_UNAVALIABLE;
                Log.e("HttpResponseCache", "HttpTools_getBytesMessage:Exception=" + e.getMessage());
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        return msg;
    }

    /**
     * Opens an HttpURLConnection, merges the caller's headers with defaults, connects, and opens
     * the body stream only on a 200. Unlike the three-argument overload, it does not force
     * "Connection: close" and uses the given timeouts.
     */
    public static ResponseStreamMessage getStreamMessage(String mUrl, HashMap<String, String> headers, boolean supportGZIPEncoding,
                                                         int connectionTimeout, int readTimeout) {
        Log.d("HttpResponseCache", "HttpTools_getStreamMessage:mUrl=" + mUrl);
        if (mUrl == null || mUrl.length() == 0) {
            return null;
        }
        InputStream in = null;
        String headEncoding = "";
        int responseCode = -1;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(mUrl.trim());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);

            boolean acceptEncodingSet = false;
            boolean userAgentSet = false;

            if (headers != null) {
                Iterator<String> headIterator = headers.keySet().iterator();
                while (headIterator.hasNext()) {
                    String headName = headIterator.next();
                    // Headers with an empty or null name or value are skipped, so nothing is sent
                    // for them.
                    if (headName != null && headName.length() != 0) {
                        String headValue = headers.get(headName);
                        if (headValue != null && headValue.length() != 0) {
                            // Accept-Encoding is matched case-insensitively. With gzip supported,
                            // ",gzip" is appended unless the value starts with "gzip": "deflate"
                            // becomes "deflate,gzip", and "gzip, deflate" is left as it is.
                            if (supportGZIPEncoding && headName.equalsIgnoreCase("Accept-Encoding")) {
                                if (!(headValue.indexOf("gzip") == 0)) {
                                    headValue += ",gzip";
                                }
                                acceptEncodingSet = true;
                            } else if (headName.equals("User-Agent")) {
                                userAgentSet = true;
                            }
                            urlConnection.addRequestProperty(headName, headValue);
                        }
                    }
                }
            }

            // The default Accept-Encoding is added only when gzip is supported and the caller
            // supplied none.
            if (supportGZIPEncoding && !acceptEncodingSet) {
                urlConnection.addRequestProperty("Accept-Encoding", "gzip");
            }
            // The built-in User-Agent is used whenever the caller did not supply one under the
            // exact name "User-Agent".
            if (!userAgentSet) {
                urlConnection.addRequestProperty("User-Agent", "platform=gphone&version=G037.08.55.1.33");
            }

            urlConnection.setConnectTimeout(connectionTimeout);
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.connect();

            // getResponseCode completes the request. Any status other than 200, for example 304 or
            // 404, is returned as is with a null stream.
            responseCode = urlConnection.getResponseCode();
            if (responseCode == 200) {
                in = urlConnection.getInputStream();
                if (in != null) {
                    // The stream is wrapped for decompression only when Content-Encoding equals
                    // "gzip" exactly; any other value leaves the raw stream.
                    String responseAcceptEncoding = urlConnection.getContentEncoding();
                    Pattern pattern = Pattern.compile("charset.*=.*>?", Pattern.CASE_INSENSITIVE);
                    headEncoding = doGetEncode(pattern, urlConnection.getContentType());
                    Log.i("HttpResponseCache", "HttpTools_getStreamMessage:responseAcceptEncoding=" + responseAcceptEncoding);
                    if ("gzip".equals(responseAcceptEncoding)) {
                        in = new MultiMemberGZIPInputStream(in);
                    }
                    // Flushes the installed cache after a 200 with a body. flush swallows its own
                    // failures, so this cannot abort the request.
                    flush();
                }
            }
        } catch (UnknownHostException e) {
            responseCode = HXNetworkManager.isNetAvailable() ? RESPONSE_CODE_EXCEPTION : RESPONSE_NET_UNAVALIABLE;
            Log.e("HttpResponseCache", "HttpTools_getStreamMessage:UnknownHostException=" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            responseCode = HXNetworkManager.isNetAvailable() ? RESPONSE_CODE_EXCEPTION : RESPONSE_NET_UNAVALIABLE;
            Log.e("HttpResponseCache", "HttpTools_getStreamMessage:IOException=" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            responseCode = HXNetworkManager.isNetAvailable() ? RESPONSE_CODE_EXCEPTION : RESPONSE_NET_UNAVALIABLE;
            Log.e("HttpResponseCache", "HttpTools_getStreamMessage:Exception=" + e.getMessage());
            e.printStackTrace();
        }


        // For any non-empty URL a message is returned, even after a failure; its urlConnection may
        // still need disconnecting by the caller.
        ResponseStreamMessage responseStreamMessage = new ResponseStreamMessage();
        responseStreamMessage.headEncoding = headEncoding;
        responseStreamMessage.responseCode = responseCode;
        responseStreamMessage.contentStream = in;
        responseStreamMessage.urlConnection = urlConnection;
        Log.d("HttpResponseCache", "HttpTools_getStreamMessage:responseCode=" + responseCode);
        return responseStreamMessage;
    }

    /**
     * Same flow as the five-argument overload, but it uses the 30-second timeouts and asks the
     * server to close the connection after the response.
     */
    public static ResponseStreamMessage getStreamMessage(String mUrl, HashMap<String, String> headers, boolean supportGZIPEncoding) {
        Log.d("HttpResponseCache", "HttpTools_getStreamMessage:mUrl=" + mUrl);
        if (mUrl == null || mUrl.length() == 0) {
            return null;
        }
        InputStream in = null;
        String headEncoding = "";
        int responseCode = -1;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(mUrl.trim());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);

            boolean acceptEncodingSet = false;
            boolean userAgentSet = false;

            if (headers != null) {
                Iterator<String> headIterator = headers.keySet().iterator();
                while (headIterator.hasNext()) {
                    String headName = headIterator.next();
                    if (headName != null && headName.length() != 0) {
                        String headValue = headers.get(headName);
                        if (headValue != null && headValue.length() != 0) {
                            if (supportGZIPEncoding && headName.equalsIgnoreCase("Accept-Encoding")) {
                                if (!(headValue.indexOf("gzip") == 0)) {
                                    headValue += ",gzip";
                                }
                                acceptEncodingSet = true;
                            } else if (headName.equals("User-Agent")) {
                                userAgentSet = true;
                            }
                            urlConnection.addRequestProperty(headName, headValue);
                        }
                    }
                }
            }

            if (supportGZIPEncoding && !acceptEncodingSet) {
                urlConnection.addRequestProperty("Accept-Encoding", "gzip");
            }
            if (!userAgentSet) {
                urlConnection.addRequestProperty("User-Agent", "platform=gphone&version=G037.08.55.1.33");
            }
            // setRequestProperty replaces any Connection value the caller's headers added through
            // addRequestProperty above.
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
            urlConnection.setReadTimeout(READ_TIMEOUT);
            urlConnection.connect();

            responseCode = urlConnection.getResponseCode();
            if (responseCode == 200) {
                in = urlConnection.getInputStream();
                if (in != null) {
                    String responseAcceptEncoding = urlConnection.getContentEncoding();
                    Pattern pattern = Pattern.compile("charset.*=.*>?", Pattern.CASE_INSENSITIVE);
                    headEncoding = doGetEncode(pattern, urlConnection.getContentType());
                    Log.i("HttpResponseCache", "HttpTools_getStreamMessage:responseAcceptEncoding=" + responseAcceptEncoding);
                    if ("gzip".equals(responseAcceptEncoding)) {
                        in = new MultiMemberGZIPInputStream(in);
                    }
                    flush();
                }
            }
        } catch (UnknownHostException e) {
            responseCode = HXNetworkManager.isNetAvailable() ? RESPONSE_CODE_EXCEPTION : RESPONSE_NET_UNAVALIABLE;
            Log.e("HttpResponseCache", "HttpTools_getStreamMessage:UnknownHostException=" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            responseCode = HXNetworkManager.isNetAvailable() ? RESPONSE_CODE_EXCEPTION : RESPONSE_NET_UNAVALIABLE;
            Log.e("HttpResponseCache", "HttpTools_getStreamMessage:IOException=" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            responseCode = HXNetworkManager.isNetAvailable() ? RESPONSE_CODE_EXCEPTION : RESPONSE_NET_UNAVALIABLE;
            Log.e("HttpResponseCache", "HttpTools_getStreamMessage:Exception=" + e.getMessage());
            e.printStackTrace();
        }


        ResponseStreamMessage responseStreamMessage = new ResponseStreamMessage();
        responseStreamMessage.headEncoding = headEncoding;
        responseStreamMessage.responseCode = responseCode;
        responseStreamMessage.contentStream = in;
        responseStreamMessage.urlConnection = urlConnection;
        Log.d("HttpResponseCache", "HttpTools_getStreamMessage:responseCode=" + responseCode);
        return responseStreamMessage;
    }

    /**
     * Recomputes the cache key for the URI and deletes the two files "<key>.0" and "<key>.1" from
     * the same "httpcache" directory that install uses. It does nothing for a null URI or an empty
     * key. The result of delete is not checked before logging.
     */
    public static void deleteErrorFile(URI uri) {
        if (uri == null) {
            return;
        }
        String mKey = uriToKey(uri);
        if (mKey == null || mKey.length() == 0) {
            return;
        }
        String dir = HexinApplication.getHxApplication().getCacheDir().getAbsolutePath() + File.separator + "httpcache" + File.separator;
        File file0 = new File(dir + mKey + ".0");
        File file1 = new File(dir + mKey + ".1");
        if (file0.exists()) {
            file0.delete();
            Log.i("HttpResponseCache", "HttpTools_deleteErrorFile:" + mKey + ".0|" + uri + "删除成功");
        }
        if (file1.exists()) {
            file1.delete();
            Log.i("HttpResponseCache", "HttpTools_deleteErrorFile:" + mKey + ".1|" + uri + "删除成功");
        }
    }

    /**
     * Hashes the UTF-8 bytes of uri.toString() with MD5 and renders the 16-byte digest as 32 hex
     * characters; deleteErrorFile names its files from this key.
     */
    private static String uriToKey(URI uri) {
        MD5 md5 = new MD5();
        byte[] keyBytes = md5.digest(Strings.getBytes(uri.toString(), Charsets.UTF_8));
        return Strings.bytesToHexString(keyBytes, false);
    }

    /**
     * Returns "" when nothing matches, and also when content is null, because the exception from
     * matcher is swallowed by the empty catch. Each caller compiles and passes the same charset
     * pattern.
     */
    public static String doGetEncode(Pattern pattern, String content) {
        String headEncoding = "";
        try {
            Matcher matcher = pattern.matcher(content);
            if (matcher != null && matcher.find()) {
                String charset = matcher.group();
                // Keeps the text after the first '=', then removes any run that starts at a '"',
                // '|', '/' or 's' and ends at a '/', '|' or '>'. For example, "charset=gbk\">"
                // becomes "gbk\">" and then "gbk".
                headEncoding = charset.substring(charset.indexOf("=") + 1).replaceAll("[\"|/|/|/s].*[/>|>]", "");
            }
        } catch (Exception e) {
        }
        return headEncoding;
    }

    /**
     * http post方法
     *
     * @param url       地址
     * @param map       <key,value>参数
     * @param listener  回调
     */
    public static void doHttpPost(String url, Map<String, String> map, String proFilter, HttpRequestListenerNew listener) {
        // Runs synchronously on the calling thread. It silently does nothing, with no callback,
        // when url or proFilter is empty, map is null, or DownloadUtil has no client. Each map
        // entry becomes one form field.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(proFilter) && map != null) {
            try {
                OkHttpClient client  = DownloadUtil.get().getOkHttpClient();

                if (client == null) {
                    return;
                }

                FormBody.Builder builder = new FormBody.Builder();
                for (String key : map.keySet()) {
                    String value = map.get(key);
                    builder.add(key, value);
                }

                Request.Builder reqBuilder = new Request.Builder().url(url);
                // An explicit "identity" Accept-Encoding asks the server for an uncompressed body.
                // "Connection: close" keeps the connection from being reused.
                Request request = reqBuilder.method("POST", builder.build())
                        .addHeader("Accept-Encoding", "identity")
                        .addHeader("Connection", "close")
                        .build();

                okhttp3.Response response = client.newCall(request).execute();
                try {
                    // Only 200 counts as success. A 200 with a null body triggers no callback at
                    // all. The finally block closes the response whether or not the listener call
                    // throws.
                    if (response.code() == HttpStatus.SC_OK) {
                        if (response.body() != null) {
                            listener.onSuccess(response.body().bytes(), null, proFilter);
                        }
                    } else {
                        listener.onError("request fail HttpStatus is not OK :", url);
                    }
                } finally {
                    response.close();
                }
            } catch (MalformedURLException e) {
                listener.onError("MalformedURLException :" + e.getMessage(), url);
                Log.printStackTrace(e);
            } catch (UnsupportedEncodingException e) {
                listener.onError("UnsupportedEncodingException :" + e.getMessage(), url);
                Log.printStackTrace(e);
            } catch (ClientProtocolException e) {
                listener.onError("ClientProtocolException :" + e.getMessage(), url);
                Log.printStackTrace(e);
            } catch (ConnectTimeoutException e) {
                listener.onTimeout("connect timeout", url);
            } catch (SocketTimeoutException e) {
                listener.onTimeout("response return timeout", url);
            } catch (IOException e) {
                listener.onError("IOException :" + e.getMessage(), url);
                Log.printStackTrace(e);
            } catch (Exception e) {
                listener.onError("Exception :" + e.getMessage(), url);
                Log.printStackTrace(e);
            }
        }
    }


    /**
     * Same flow as doHttpPost, but it sends the token in an "open-authorization" header. A null
     * token skips the request with no callback, while an empty token is still sent.
     */
    public static void doHttpGet(String url, String token, String proFilter, HttpRequestListenerNew listener) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(proFilter) && token != null) {
            try {
                OkHttpClient client  = DownloadUtil.get().getOkHttpClient();

                if (client == null) {
                    return;
                }

                Request request = new Request.Builder().url(url).addHeader("open-authorization", token).addHeader("Connection", "close").build();

                okhttp3.Response response = null;
                response = client.newCall(request).execute();

                try {
                    if (response.code() == HttpStatus.SC_OK) {
                        if (response.body() != null) {
                            listener.onSuccess(response.body().bytes(), null, proFilter);
                        }
                    } else {
                        listener.onError("request fail HttpStatus is not OK :", url);
                    }
                } finally {
                    response.close();
                }
            } catch (MalformedURLException e) {
                listener.onError("MalformedURLException :" + e.getMessage(), url);
                Log.printStackTrace(e);
            } catch (UnsupportedEncodingException e) {
                listener.onError("UnsupportedEncodingException :" + e.getMessage(), url);
                Log.printStackTrace(e);
            } catch (ClientProtocolException e) {
                listener.onError("ClientProtocolException :" + e.getMessage(), url);
                Log.printStackTrace(e);
            } catch (ConnectTimeoutException e) {
                listener.onTimeout("connect timeout", url);
            } catch (SocketTimeoutException e) {
                listener.onTimeout("response return timeout", url);
            } catch (IOException e) {
                listener.onError("IOException :" + e.getMessage(), url);
                Log.printStackTrace(e);
            } catch (Exception e) {
                listener.onError("Exception :" + e.getMessage(), url);
                Log.printStackTrace(e);
            }
        }
    }

    /**
     * Returns the raw OkHttp response for any status, so the caller must check the code and close
     * it. It returns null for an empty URL, a missing client, or any exception, including a null
     * map on the POST path.
     */
    public static okhttp3.Response doHttpRequest(String url, Map<String, String> map, int method, String token) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            OkHttpClient client  = DownloadUtil.get().getOkHttpClient();

            if (client == null) {
                return null;
            }

            Request request;
            // Every method value other than METHOD_POST builds a GET that ignores map and sends
            // the token header. The POST path does not send the token.
            if (METHOD_POST == method) {
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : map.keySet()) {
                    String value = map.get(key);
                    builder.add(key, value);
                }

                Request.Builder reqBuilder = new Request.Builder().url(url);
                request = reqBuilder.method("POST", builder.build())
                        .addHeader("Accept-Encoding", "identity")
                        .addHeader("Connection", "close")
                        .build();
            } else {
                request = new Request.Builder().url(url).addHeader("open-authorization", token).addHeader("Connection", "close").build();
            }
            return client.newCall(request).execute();
        } catch (Exception e) {
            return null;
        }
    }
}
