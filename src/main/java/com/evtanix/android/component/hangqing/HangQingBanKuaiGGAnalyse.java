/*
 * Shows a sector's stock-analysis web page inside this layout. When the page comes to the
 * foreground, the stock code from the runtime param is put into a URL template and a load task is
 * submitted to the thread pool, replacing any earlier task. parseUrlFromJson turns a server reply
 * into the page URL, or posts an error toast. The WebView is created in onFinishInflate and
 * destroyed in onRemove, which also cancels the task and sets isDestroy, so the static accessors
 * return a null WebView and true after removal.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Future;

import unnamed.GgAnalyseHandler;
import unnamed.GgLoadRunnable;
import unnamed.ToastUtil;

/**
 * 行情板块页的板块个股分析：按板块代码向服务器要分析页的地址，再在页内网页中打开。
 */
public class HangQingBanKuaiGGAnalyse extends LinearLayout implements Component {

    /**
     * Created in onFinishInflate; null before inflation and after onRemove.
     */
    private WebView webView;
    /**
     * Set only by parseRuntimeParam; without it, or with an empty code, requestAnalyseUrl sends
     * nothing.
     */
    private EQBasicStockInfo stockInfo;
    /**
     * The last submitted load task, kept so a new request, onBackground or onRemove can cancel it
     * with interruption.
     */
    private Future<?> loadFuture;
    private final Handler handler = new GgAnalyseHandler(this);
    /**
     * Becomes true in onRemove and is not reset here.
     */
    private boolean isDestroy = false;

    public HangQingBanKuaiGGAnalyse(Context context) {
        super(context);
    }

    public HangQingBanKuaiGGAnalyse(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static WebView getWebView(HangQingBanKuaiGGAnalyse analyse) {
        return analyse.webView;
    }

    public static Handler getHandler(HangQingBanKuaiGGAnalyse analyse) {
        return analyse.handler;
    }

    /**
     * Reports true once onRemove has run; from then on the WebView is null.
     */
    public static boolean isDestroyed(HangQingBanKuaiGGAnalyse analyse) {
        return analyse.isDestroy;
    }

    /**
     * success 为 "true" 且 message 为 "ok" 时取 data 中第一项的 url，否则提示出错并返回 null。
     */
    public static String parseUrlFromJson(HangQingBanKuaiGGAnalyse analyse, String jsonStr) {
        String url = null;
        // A null reply returns without a toast, unlike a reply that fails to parse or is not a
        // success.
        if (jsonStr == null) {
            return null;
        }
        try {
            // A malformed string, a missing data key, an empty data array or a first item without
            // url all throw JSONException, which leaves url null.
            JSONObject json = new JSONObject(jsonStr);
            // optString gives an empty string for a missing key, so a reply without success or
            // message fails this test; data is read as a string and parsed again, so either an
            // array or a string holding one is accepted.
            if ("true".equals(json.optString("success")) && "ok".equals(json.optString("message"))) {
                JSONArray data = new JSONArray(json.getString("data"));
                url = data.getJSONObject(0).getString("url");
            }
        } catch (JSONException e) {
            url = null;
        }
        // The toast is posted to the view's queue, so it shows on the UI thread even when this
        // method runs off it.
        if (url == null) {
            analyse.post(new ErrorToast(analyse));
        }
        return url;
    }

    /**
     * Shows the analyse_error string using the view's context.
     */
    private static class ErrorToast implements Runnable {
        private final HangQingBanKuaiGGAnalyse analyse;

        ErrorToast(HangQingBanKuaiGGAnalyse analyse) {
            this.analyse = analyse;
        }

        @Override
        public void run() {
            ToastUtil.showToast(analyse.getContext(), analyse.getResources().getString(R.string.analyse_error));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        webView = new WebView(getContext());
        // A plain WebViewClient makes links load inside this WebView rather than being handed to
        // another app.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Formats analyse_selfstock_url with the stock code, cancels the previous load and submits a
     * new one, so a newer request replaces an older one.
     */
    private void requestAnalyseUrl() {
        if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)) {
            return;
        }
        String url = String.format(getResources().getString(R.string.analyse_selfstock_url), stockInfo.mStockCode);
        HexinThreadPool.cancelTaskFuture(loadFuture, true);
        loadFuture = HexinThreadPool.getThreadPool().submit(new GgLoadRunnable(this, url));
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value types 1 and 0x15 carrying an EQBasicStockInfo are taken; any other param
        // keeps the earlier stock info.
        if (param != null && (param.getValueType() == 1 || param.getValueType() == 0x15)
                && param.getValue() instanceof EQBasicStockInfo) {
            stockInfo = (EQBasicStockInfo) param.getValue();
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        // Each return to the foreground requests the URL again.
        requestAnalyseUrl();
    }

    @Override
    public void onBackground() {
        HexinThreadPool.cancelTaskFuture(loadFuture, true);
    }

    @Override
    public void onRemove() {
        HexinThreadPool.cancelTaskFuture(loadFuture, true);
        // The flag is set and pending messages with what 1 are removed before the WebView is
        // destroyed.
        isDestroy = true;
        handler.removeMessages(1);
        // The field is cleared after destroy, so a second onRemove skips this block.
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
