/*
 * Notice page shown in a Browser web view. After inflation it wires the back button, and
 * initWebView enables JavaScript, sets UTF-8 as the default encoding and loads the notice URL from
 * resources. BrowserClient hides the app's progress bar when a page finishes and intercepts every
 * navigation. URLs containing "requestType" are parsed as '^'-separated key:value commands, and
 * all other URLs go to loadCustomerUrl. A type 2 command opens another app page, and a type 7
 * command stores a return URL that the back button loads once before it falls back to a frame
 * action.
 */
package com.evtanix.android.component.qs.guojin;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;
import com.evtanix.util.Log;

/**
 * 公告页面
 *
 */
public class GuoJinMoreNotice extends LinearLayout implements Component, View.OnClickListener,NetWorkClinet,ComponentContainer{

    private Context mContext;
    private Browser mWebView;
    private Button btnSet;
    private boolean isProgressBarDismiss;
    /**
     * Calling getContext in a field initializer works because field initializers run after the
     * superclass constructor has stored the context.
     */
    private String guojinNotice = getContext().getResources().getString(R.string.url_guojin_notice);
    /**
     * Set by a type 7 command and cleared by the first back press that loads it.
     */
    private String gobackUrl = null;
    /**
     * Value of the url key in the most recent command; reset to null at the start of each parse.
     */
    private String dUrl = null;

    private static final String TAG = "GuoJinMoreNotice";

    private static final int REQUEST_TYPE_PAGE_JUMP = 2; // 停留并跳转至指定页面
    private static final int REQUEST_TYPE_GOBACK = 7;    // 回跳指定页面

    public GuoJinMoreNotice(Context context) {
        super(context);
        mContext = context;
    }

    public GuoJinMoreNotice(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mWebView =(Browser) findViewById(R.id.view_browser);
        btnSet = (Button) findViewById(R.id.navi_btn_back);
        btnSet.setOnClickListener(this);
        initWebView();
    }

    /**
     * 初始化webview设置
     */
    private void initWebView(){
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        setting.setCacheMode(WebSettings.LOAD_NORMAL);
        mWebView.setGoBackEnable(true);
        mWebView.setFocusNeeded(true);
        mWebView.setWebViewClient(new BrowserClient());
        mWebView.loadUrl(guojinNotice);
    }

    /**
     * 取消进度条
     */
    public void dismissProgressBar() {
        // Any exception raised while reaching the UI manager is caught and printed, so the
        // page-finished callback never throws from here.
        try {
            if (!isProgressBarDismiss) {
                AbstractUIManager uiManager = AppEntryHolder
                        .getEQAppFrame().getUIManager();
                if (null != uiManager) {
                    uiManager.cancelProgressbar();
                }
            }
        } catch (Exception e) {
            // NOTE: 取消进度条异常
            e.printStackTrace();
        }
    }

    /**
     * 跳转至指定页面
     */
    private void jumpToPage(int goToPageIndex, String url) {
        // The URL is attached as a goto parameter only when it is non-empty; otherwise the page
        // opens without one.
        EQAction action = new EQGotoFrameAction(1,
                goToPageIndex);
        if (url != null && !"".equals(url)) {
            EQParam param = new EQGotoParam(12,url);
            action.setParam(param);
        }
        MiddlewareProxy.executorAction(action);
    }

    class BrowserClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressBar();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted: url=" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading: url=" + url);
            if (mWebView != null) {
                mWebView.requestFocusFromTouch();
            }
            // Returning true for every URL means the WebView never navigates on its own; either
            // command handling or loadCustomerUrl decides what happens.
            if (url != null && url.indexOf("requestType") >= 0) {
                handleJSProtocal(view, url);
            } else {
                mWebView.loadCustomerUrl(url);
            }
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.d(TAG, "onLoadResource: url=" + url);

            super.onLoadResource(view, url);
        }

        /**
         * Drops the key plus one separator character, so key "url" and "url:a.html" give "a.html".
         * The "pageId:" form works too because "pageid" has the same length.
         */
        private String findKeyValue(String key, String content) {
            return content.substring(key.length() + 1);
        }

        /**
         * 处理页面封装的js协议
         */
        private void handleJSProtocal(WebView view, String url) {
            int requestType = -1;
            int jumpPageIndex = -1;
            String urlParams = null;
            dUrl = null;

            // For example, the parts "requestType:2", "pageid:100" and "url:a.html" give
            // requestType 2, urlParams "100" and dUrl "a.html", which leads to jumpToPage(100,
            // "a.html").
            String[] temp = EQUtils.split(url, "^");
            for (String kValue : temp) {
                kValue = kValue.trim();
                if (kValue.startsWith("pageid:")
                        || kValue.startsWith("pageId:")) {
                    urlParams = findKeyValue("pageid", kValue);
                } else if (kValue.startsWith("url:")) {
                    dUrl = findKeyValue("url", kValue);
                } else if (kValue.startsWith("requestType")) {
                    String tmp = findKeyValue("requestType", kValue);
                    // A non-numeric requestType is not caught here, so the NumberFormatException
                    // propagates out of shouldOverrideUrlLoading.
                    requestType = Integer.parseInt(tmp);
                }

            }

            if (requestType == REQUEST_TYPE_PAGE_JUMP) {
                try {
                    // A page id of "2205" produces no jump, and a non-numeric page id is caught
                    // below.
                    if (urlParams != null && !urlParams.equals("2205")) {
                        jumpPageIndex = Integer.parseInt(urlParams);
                        jumpToPage(jumpPageIndex, dUrl);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            } else if (requestType == REQUEST_TYPE_GOBACK) {
                // The return URL is a string-resource prefix followed by dUrl. It is null when the
                // command carried no url key.
                gobackUrl = dUrl == null ? null : mContext.getResources().getString(R.string.guojin_news_httpaddr_test)+dUrl;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == btnSet){
            // A stored return URL is loaded once and then cleared, so the next back press takes
            // the frame action instead.
            if(gobackUrl != null && !gobackUrl.equals("null")){
                mWebView.loadUrl(gobackUrl);
                gobackUrl = null;
            }else{
                EQGotoFrameAction gotoSettings = new EQGotoFrameAction(0,2066);
                gotoSettings.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(gotoSettings);
            }
        }

    }

    @Override
    public void request() {

    }

    @Override
    public void receive(StuffBaseStruct stuffbasestruct) {

    }

    @Override
    public int OnNotifyProcess(String notifyActionString) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }


    @Override
    public void onComponentContainerRemove() {

    }


    @Override
    public void onComponentContainerBackground() {

    }


    @Override
    public void onComponentContainerForeground() {

    }


    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }


    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

}
