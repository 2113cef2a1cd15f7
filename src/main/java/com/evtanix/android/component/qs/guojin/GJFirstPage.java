/*
 * Hosts a start page in a Browser web view and turns links clicked inside it into native
 * navigation. Every link click reaches BrowserClient.shouldOverrideUrlLoading, which blocks the
 * web view's own navigation and parses the link as '^'-separated key:value pieces. The pageid
 * piece picks one of three actions: opening a frame with a URL, opening the frame whose id is
 * GOTO_PAGEID, or handing off to OpenAccount. A requestType piece alone only records a return URL.
 * After a frame jump the start page is reloaded, and the Component and ComponentContainer hooks
 * supply the title bar and reset its background.
 */
package com.evtanix.android.component.qs.guojin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.FirstPageNaviBarQs;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;
import com.evtanix.util.Log;
import com.evtanix.util.business.BusinessUtils;
import com.evtanix.util.config.SPConfig;

public class GJFirstPage extends LinearLayout implements View.OnClickListener,
        Component, ComponentContainer {
    private FirstPageNaviBarQs customView;
    private Browser mWebView;
    /**
     * Start page loaded on inflate and reloaded after each frame jump. Field initializers run
     * after super(context), so getContext() is already valid here.
     */
    private String firstuRL = getContext().getResources().getString(
            R.string.url_guojin_firstpage);
    /**
     * Base address placed before a link's url value, and used on its own when pageid is
     * KAIHU_PAGEID.
     */
    private String htttpuRL = getContext().getResources().getString(
            R.string.guojin_news_httpaddr_test);
    /**
     * Link pageid values are compared as strings in handleJSProtocal; only these three trigger a
     * jump.
     */
    private String URL_PAGEID = "2711";
    private String GOTO_PAGEID = "2602";
    private String KAIHU_PAGEID = "1";
    /**
     * Last url value parsed from a link; reset to null at the start of each parse so a link
     * without one does not reuse the previous value.
     */
    private String dUrl = null;
    /**
     * Set only by a requestType link, and appended after '@' to the URL passed on the next frame
     * jump; stays null until such a link arrives.
     */
    private String gobackUrl = null;
    private boolean isProgressBarDismiss = false;
    private static final String TAG = "GJFirstPage";
    private static final int REQUEST_TYPE_GOBACK = 7;// 返回上页

    public GJFirstPage(Context context) {
        super(context);
    }

    public GJFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 添加右侧按钮信息
        customView = (FirstPageNaviBarQs) inflater.inflate(R.layout.view_guojin_title_right, null);
        mWebView = (Browser) findViewById(R.id.view_browser);
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        // Writes font size 1 under this key on every init, overwriting any earlier value.
        SPConfig.saveIntSPValue(getContext(), "_sp_font_size", "news_font_size", 1);
        mWebView.setGoBackEnable(true);
        mWebView.setFocusNeeded(true);
        mWebView.setWebViewClient(new BrowserClient());
        mWebView.loadUrl(firstuRL);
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
            handleJSProtocal(view, url);
            // Returning true means the web view never follows a clicked link itself; only
            // handleJSProtocal reacts, and a link it does not recognise does nothing.
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.d(TAG, "onLoadResource: url=" + url);
            super.onLoadResource(view, url);
        }

        /**
         * For pieces 'pageid:2711' and 'url:/a.html', dpageid becomes '2711' and dUrl becomes
         * '/a.html', so jumpToPage receives htttpuRL + '/a.html'. Pieces are trimmed before
         * matching, and a later piece with the same key overwrites an earlier one.
         */
        private void handleJSProtocal(WebView view, String url) {

            String key1 = "pageid";
            String key2 = "url";
            String key3 = "requestType";
            String dpageid = null;
            dUrl = null;
            int dRequestType = -1;
            String[] tmpStrArray = EQUtils.split(url, "^");

            for (String str : tmpStrArray) {
                str = str.trim();
                // 'pageId:' is accepted as well. Both prefixes are six letters long, so
                // findKeyValue with key1 strips either one.
                if (str.startsWith(key1 + ":") || str.startsWith("pageId:")) {
                    dpageid = findKeyValue(key1, str);
                } else if (str.startsWith(key2 + ":")) {
                    dUrl = findKeyValue(key2, str);
                } else if (str.startsWith(key3)) {
                    try {
                        dRequestType = Integer.parseInt(findKeyValue(key3, str));
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                }
            }
            try {
                // The pageid branches are checked first, so a link carrying both a known pageid
                // and requestType 7 jumps and does not record gobackUrl.
                if (dpageid != null&&dpageid.equals(URL_PAGEID)) {
                    jumpToPage(Integer.parseInt(dpageid), htttpuRL+dUrl);
                }else if(dpageid != null&&dpageid.equals(GOTO_PAGEID)){
                	jumpToWeiTuoPage();//跳转委托页面
                } else if (dpageid != null&&dpageid.equals(KAIHU_PAGEID)) {
                    // The value parses to 1, which sends jumpToPage down its OpenAccount branch.
                    jumpToPage(Integer.parseInt(dpageid), htttpuRL);
                }else if(dRequestType==REQUEST_TYPE_GOBACK){
                	// Uses the same base resource as htttpuRL; a missing url value leaves
                	// gobackUrl null.
                	gobackUrl = dUrl == null ? null : getContext().getResources().getString(R.string.guojin_news_httpaddr_test) + dUrl;
                }
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
        }

        private String findKeyValue(String key, String orginStr) {
            // Returns the text after the key plus one separator character; for example,
            // 'url:/a.html' gives '/a.html'.
            return orginStr.substring(key.length() + 1);
        }
    }

    /**
     * Called after each page finishes. Asks the app frame's UI manager to cancel its progress bar
     * and swallows any exception raised while reaching it.
     */
    public void dismissProgressBar() {
        try {
            if (!isProgressBarDismiss) {
                AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame()
                        .getUIManager();
                if (uiManager != null) {
                    uiManager.cancelProgressbar();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any other pageid opens frame 2075 with the formatted URL and gobackUrl joined by '@', for
     * example 'u@null' when no return URL was recorded.
     */
    private void jumpToPage(int pageid, String source) {

        String newsdUrl = BusinessUtils.formatNewsUrl(source, "");
        if (pageid == 1) {
            OpenAccount manager = OpenAccount.getInstance(getContext()
                    .getApplicationContext());
            // The callback builds an explicit intent whose package and activity names come from
            // resources, and it starts that activity only when OpenAccount calls startApp.
            manager.setStartAnotherApp(new OpenAccount.StartAnotherApp() {
                @Override
                public void startApp() {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("License",
                    	"YURITjRFd0p1MDhxNnFKRE1reWpRL0VqK0pIZytVTFU1TFRKcVdhSWVCRFdGVWc0Vm5EczAxalI0TW9BRERSN09teExLbUVDSyt2aVJWMkh0dHAzMStSc2lGUGg5S3lNREhpK29SYkFsSm9PSkxLaHg1UXk1alZxZjNINDVDSzZ2c1N5UUYvdjFpS3VGREIvVWVlQzhDVGVSTVVrbTdxN3UrSVZBckhMODhZPXsiaWQiOjEsInR5cGUiOiJwcm9kdWN0IiwicGFja2FnZSI6WyJjb20uaGV4aW4ucGxhdC5hbmRyb2lkLkd1b0ppblpYR1NlY3VyaXR5Il0sImFwcGx5bmFtZSI6WyLlhajog73ooYwiXSwicGxhdGZvcm0iOjJ9");
                    // openaccount 获取用户信息的时候要使用
                    intent.putExtra("LN_organizationName", "gjsc");
                    // openaccount 获取用户信息的时候要使用
                    intent.putExtra("LN_countryName", "cn");
                    // USBKEY方式开户时，初始化USBKEY时使用
                    intent.putExtra("LN_pkcs9_emailAddress", "service@broker.example");
                    intent.setComponent(new ComponentName(getResources().getString(R.string.packagename_openaccount),
                            getResources().getString(R.string.main_openaccount)));
                    getContext().startActivity(intent);
                }
            });
            // Runs after the callback is set, so the callback is in place whenever OpenAccount
            // invokes it.
            manager.openAccount();
        } else {
            // A null or empty formatted URL skips both the jump and the reload.
            if (newsdUrl != null && !"".equals(newsdUrl)) {
                EQGotoFrameAction eq = new EQGotoFrameAction(1, 2075);
                EQGotoParam param = new EQGotoParam(19, null);
                param.setValue(newsdUrl + "@" + gobackUrl);
                eq.setParam(param);
                MiddlewareProxy.executorAction(eq);// 跳转页面
                // Reloading the start page puts the web view back on it after the jump.
                mWebView.loadUrl(firstuRL);
            }
        }
    }

    /**
     * 跳转到委托页面
     */
    private void jumpToWeiTuoPage() {
    	// The frame id is GOTO_PAGEID parsed to an int, that is 2602.
    	EQGotoFrameAction eq = new EQGotoFrameAction(0, Integer.parseInt(GOTO_PAGEID));
    	eq.setRuningInUIThread(false);
    	MiddlewareProxy.executorAction(eq);// 跳转页面
    	mWebView.loadUrl(firstuRL);
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void lock() {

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
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void onComponentContainerForeground() {
        // Resets the shared title bar background each time this container comes to the foreground.
        setTitleBGRes();

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        // Only the inflated custom right view shows; the left and middle parts are hidden.
        titleBarStruct.setRightView(customView);
        titleBarStruct.setTitleBarLeftVisible(false);
        titleBarStruct.setTitleBarMiddleVisible(false);
        titleBarStruct.setTitleBarVisible(true);
        return titleBarStruct;
    }

    @Override
    public void onComponentContainerRemove() {

    }

    public void setTitleBGRes() {

        // The UI manager and its title bar are each checked for null before the background is set.
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setBGBitmapRes(R.drawable.titlebar_normal_bg_img);
        }

    }

}
