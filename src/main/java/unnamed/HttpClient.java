package unnamed;

import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;

/**
 * Sends the push registration and receipt GETs off the calling thread. The callback gets
 * onStart first, then onHttpResponse with the reply text as the token, or null when no reply came.
 */
public class HttpClient {

    public static void request(final String url, final ResponseCallback callback) {
        callback.onStart();
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PushTokenParams params = null;
                try {
                    byte[] data = HttpRequestFactory.create(url.trim())
                            .setAllowAllHostnameVerifier(HexinUtils.isAllowAllHostnameVerifier()).requestBytes();
                    if (data != null) {
                        params = new PushTokenParams();
                        params.setToken(new String(data, "utf-8"));
                    }
                } catch (Exception e) {
                    PushLog.error("request failed: " + url);
                }
                callback.onHttpResponse(params);
            }
        });
    }

    public abstract static class ResponseCallback {

        protected void onStart() {
        }

        protected abstract void onHttpResponse(PushTokenParams params);
    }
}
