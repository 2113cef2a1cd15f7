/*
 * Gets the cookie needed to open a logged-in web page for a URL. request() and refreshCookie()
 * both schedule a 10-second timeout (message 2) on the main-looper CookieHandler and run a
 * CookieRefreshTask on the thread pool. That task posts success when it finds a cookie, and the
 * handler then calls the listener set through setRequestListener. releaseData() drops the listener
 * and all pending messages.
 */
package unnamed;

import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.Log;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.android.weituo.hkustrade.WebviewRequestListener;

/**
 *  封装登录请求地址需要的cookie数据
 */
public class CookieRequestClient extends UrlPage {

    Handler timeoutHandler = new CookieHandler(this, Looper.getMainLooper());

    public CookieRequestClient(String url) {
        super(url);
    }

    /**
     * 设置请求结果回调监听
     */
    @Override
    public void setRequestListener(WebviewRequestListener listener) {
        Log.d("RequestCookieClient", "setClientRequestListener:" + listener);
        this.clientRequestListener = listener;
    }

    @Override
    public void receive(StuffBaseStruct dataMessage) {
    }

    @Override
    public void request() {
        Log.d("RequestCookieClient", "requestCookie()");
        fetchCookieAsync(false);
    }

    public void refreshCookie(boolean refresh) {
        fetchCookieAsync(true);
    }

    @Override
    public void releaseData() {
        Log.d("RequestCookieClient", "releaseData:mClientRequestListener:" + this.clientRequestListener);
        this.clientRequestListener = null;
        this.timeoutHandler.removeCallbacksAndMessages(null);
    }

    private void fetchCookieAsync(boolean forceRefresh) {
        this.timeoutHandler.sendEmptyMessageDelayed(2, 10000L);
        HexinThreadPool.getThreadPool().execute(new CookieRefreshTask(this, forceRefresh));
    }

    String readCookie(String targetUrl) {
        CookieSyncManager.createInstance(HexinApplication.getInstance());
        String cookie = CookieManager.getInstance().getCookie(targetUrl);
        // Only cookies containing "user" count; a missing cookie, or one without that text, yields
        // null, which the task treats as no valid cookie.
        return (cookie == null || !cookie.contains("user")) ? null : cookie;
    }
}
