/*
 * Shows an externally hosted risk test page in a WebView. Every %s in the configured URL is
 * replaced with Base64 of a JSON object holding the current account, a channel code and a return
 * marker. When the page goes to a URL containing that marker, exitPage runs, just as it does for
 * both back paths. Before going back it may refresh RiskManager or request a page, based on
 * runtime params.
 */
package com.evtanix.android.weituo.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;
import java.util.Map;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.util.Base64;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.KeyBackManager;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.RequestData;
import unnamed.RiskManager;
import com.evtanix.app.event.param.EQParam;

public class RiskTest_H5 extends LinearLayout implements Component, ComponentContainer, TitleBar.OnBackActionOnTopListener, KeyBackManager.KeyBackListener {
    private WebView webView;
    private int count;
    private String url;
    private Map<String, String> params = new HashMap();

    public RiskTest_H5(Context context) {
        super(context);
    }

    public RiskTest_H5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The page starts loading here as soon as the view is inflated, so the account is read at this
     * point, not when the page is shown.
     */
    public void onPageFinishInflate() {
        this.url = HexinApplication.getInstance().getString(R.string.risk_test_url_h5);
        this.webView = (WebView) findViewById(R.id.webview_risk_test);
        this.webView.setWebViewClient(new H5PageClient());
        WebSettings settings = this.webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUserAgentString(settings.getUserAgentString() + " " + HexinUtils.getHexinUA(getContext()));
        settings.setJavaScriptEnabled(true);
        // account parameters are Base64-encoded into the page URL's %s placeholder
        StringBuilder jsonStr = new StringBuilder();
        jsonStr.append("{\"accountNo\":\"").append(MiddlewareProxy.getCurrentAccount())
                .append("\",\"channelCode\":\"ths_ssg\",\"returnUrl\":\"fxcp?action=goback\"}");
        // Every "%s" in the URL is replaced. With account "123" the encoded JSON is
        // {"accountNo":"123","channelCode":"ths_ssg","returnUrl":"fxcp?action=goback"}.
        this.url = this.url.replace("%s", Base64.encodeToString(jsonStr.toString().getBytes(), 2));
        this.webView.loadUrl(this.url);
    }

    public int OnNotifyProcess(String str) {
        return 0;
    }

    public void onForeground() {
    }

    public void onRemove() {
    }

    public void onBackground() {
    }

    public void onActivity() {
    }

    public void lock() {
    }

    public void unlock() {
    }

    /**
     * Only acts on value type 71 carrying RequestData, and reads a clone of it; the params feed
     * exitPage. A failed clone leaves the old values.
     */
    public void parseRuntimeParam(EQParam data) {
        if (data != null && data.getValueType() == 71 && data.getValue() != null && (data.getValue() instanceof RequestData)) {
            try {
                RequestData req = (RequestData) ((RequestData) data.getValue()).clone();
                this.count = req.getCount();
                this.params = req.getParams();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A "fxcpforce" of "1" refreshes RiskManager; otherwise a non-empty "enter_fxcp" requests that
     * page. The back action always follows.
     */
    private void exitPage() {
        if (this.params != null && this.params.size() > 0) {
            if ("1".equals(this.params.get("fxcpforce"))) {
                RiskManager.getInstance().refresh();
            } else if (!TextUtils.isEmpty((CharSequence) this.params.get("enter_fxcp"))) {
                RiskManager.getInstance().requestPage(this.params.get("enter_fxcp"));
            }
        }
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }

    public boolean onBackAction() {
        exitPage();
        return true;
    }

    public boolean onKeyDownBack(int keyCode, KeyEvent event) {
        exitPage();
        return true;
    }

    /**
     * Builds a new struct on every call, and returns null when the title resource is empty.
     */
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct mViewConfig = null;
        if (!TextUtils.isEmpty(getResources().getString(R.string.risk_test_title))) {
            mViewConfig = new TitleBarStruct();
            mViewConfig.setTitle(getResources().getString(R.string.risk_test_title));
        }
        return mViewConfig;
    }

    public boolean getBottomVisiable() {
        return false;
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * While in front, title bar back and the hardware back key both reach this instance;
     * onComponentContainerBackground removes both.
     */
    public void onComponentContainerForeground() {
        if (!(MiddlewareProxy.getUiManager() == null || MiddlewareProxy.getUiManager().getTitleBar() == null)) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }
        KeyBackManager.getInstance().setListener(this);
    }

    public void onComponentContainerBackground() {
        if (!(MiddlewareProxy.getUiManager() == null || MiddlewareProxy.getUiManager().getTitleBar() == null)) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
        KeyBackManager.getInstance().reset();
    }

    public void onComponentContainerRemove() {
    }

    class H5PageClient extends WebViewClient {
        private H5PageClient() {
        }

        /**
         * A non-empty URL without the marker is loaded in this same view when the last hit test
         * has no extra data, and true is returned. Any URL containing "fxcp?action=goback" leaves
         * the page and returns true. Every other case returns false, so the WebView handles the
         * URL itself.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isCallBack = true;
            if (TextUtils.isEmpty(url) || view.getHitTestResult().getExtra() != null || url.indexOf("fxcp?action=goback") >= 0) {
                if (url == null || url.indexOf("fxcp?action=goback") < 0) {
                    isCallBack = false;
                } else {
                    RiskTest_H5.this.exitPage();
                }
                return isCallBack;
            } else {
                view.loadUrl(url);
                return isCallBack;
            }
        }
    }
}
