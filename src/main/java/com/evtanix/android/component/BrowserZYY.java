/*
 * Turns WebViewEx into an in-app browser view. It sets up WebSettings, loads URLs (turning any
 * that urlIntent.isHexinUrl accepts into a loadable address first), and reports page start,
 * progress, title and finish to optional listeners and to the shared title bar. BrowserClient (or
 * SSLWebViewClient) and BrowserChromeClient feed WebView callbacks into shared state on the view:
 * the url field, the url-to-title map, the progress dialog and the reOverwriteUrl stack of page
 * start and finish records. Back navigation reads that stack to work out how many history steps to
 * rewind, so that quick redirects are skipped, and falls back to onStackClear when nothing is
 * left. The inner handler runs the 20-second load timeout and the numbered messages it is given,
 * and destroy() tears the view down, either when called directly or on detach after
 * setDestroy(true).
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtanix.android.component.dialog.HUSDialogUtils;
import com.evtanix.android.component.fenshitab.TabBrower;
import com.evtanix.android.component.fenshitab.interfaces.OnWebViewLoadProgressListener;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.listener.onBrowserLoadFinished;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.weituo.hkustrade.WebviewRequestListener;
import com.evtanix.app.AppNetOperationManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.common.ui.listener.CookieUpdateListener;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.pay.MobileSecurePayer;
import com.evtanix.middleware.pay.PaySupport;
import com.evtanix.plat.android.R;
import com.evtanix.util.DialogUtil;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import unnamed.UserInfoCookieListener;

/**
 * One instance serves many roles: cancel listener for its own progress dialog, cookie update
 * target, font-size preference listener, download handler, pay listener, title bar back handler
 * and theme listener. Of these, onFinishInflate registers the cookie hook (only when the XML flag
 * asks for it), the preference hook (only with fontZoom) and the download hook.
 */
public class BrowserZYY extends WebViewEx implements DialogInterface.OnCancelListener,
        CookieUpdateListener, SharedPreferences.OnSharedPreferenceChangeListener,
        DownloadListener, MobileSecurePayer.PayListener, TitleBar.OnBackActionOnTopListener,
        OnThemeChangeListener {

    protected onBrowserLoadFinished listener;
    public static final String EMPTY_CHAR = "";
    public static final int FILECHOOSER_RESULTCODE = 1001;
    public static final int REQ_CAMERA = 1002;
    public static final int REQ_CHOOSE = 1003;
    /**
     * What-code of the load timeout message. onPageStarted posts it with the URL as obj, and
     * onPageFinished and destroy remove it.
     */
    private static final int TIME_OUT_WHAT = 1000;
    /**
     * 1000 * 20 = 20,000 ms between page start and the timeout check in the handler.
     */
    private static final int T_TIME_OUT = 1000 * 20;
    /**
     * These three literals, plus anything containing ".html", make checkTitle reject a page title
     * so that it never reaches the title bar.
     */
    private static final String ERROR_TITLE_ABOUT_BLANK = "about:blank";
    private static final String ERROR_TITLE_HTML_END_TAG = ".html";
    private static final String ERROR_TITLE_UNDEFINED = "undefined";

    /**
     * Read by onDetachedFromWindow to decide whether to run destroy(); destroy() itself resets it
     * to false.
     */
    private boolean isNeedDestroy;// 页面销毁时是否执行destroy

    /**
     * Static, so it is shared by every BrowserZYY in the process. It is created lazily by
     * addCookieUpdatedListener, and a cookieUpdated call on any instance notifies all listeners in
     * it.
     */
    private static List<UserInfoCookieListener> cookListners;

    private boolean isNeedSetCookieListener = false;
    private boolean fontZoom = false;
    private boolean goBackEnable = true;

    private onPageTitleLoadListener mPageTitleLoadListener = null;

    public ProgressDialog myDialog = null;
    /**
     * Set to true only at the end of the teardown in destroy(). After that, onTouchEvent stops
     * requesting focus, onScrollChanged is ignored and cookieUpdated no longer reloads.
     */
    private boolean destroy = false;

    private boolean isFocusNeeded = true;
    /**
     * A zero-length array used only as the monitor that guards the destroy check in onTouchEvent.
     */
    private final byte[] lock = new byte[0];
    /**
     * When false, onPageStarted returns right after storing the URL, so no jump record, progress
     * bar, timeout or title update happens, and onKeyDown stops turning BACK into history
     * navigation.
     */
    public boolean isNeedShowProgressbar = true;
    /**
     * Records of page starts and finishes, in order. countUrl pushes them, while getPreURLModel,
     * popRedirectUrl and popDownloadUrl consume them. It backs the custom back-step calculation in
     * goBack.
     */
    protected Stack<URLJumpModel> reOverwriteUrl = new Stack<URLJumpModel>();
    /**
     * The current URL. It is written by setCustomerUrl, onPageStarted, shouldOverrideUrlLoading
     * and onReceivedError (error page address), and it is the key that onReceivedTitle and
     * onWindowFocusChanged use in mTitleMap.
     */
    protected String url;
    protected FailedToLoadUrlListener failedToLoadUrlListener;
    protected boolean isGoBack = false;
    BrowserClient webViewClient;
    protected SynchCustomTitleViewListener customtitleviewListener;
    protected OnSynchCustomUrlViewListener mOnCustomUrlViewListener;
    private OnWebViewLoadProgressListener mOnWebViewLoadProgressListener;
    private OnpageStartListener mOnPageStartListener;
    protected OnReceiveWebPageTitleListener mOnReceiveWebPageTitleListener;
    private onBackStackClearListener mBackStackClearListener = null;
    /**
     * Static and set at most once per process by tweakWebCoreHandle. Once it is non-null, later
     * instances skip the reflection.
     */
    private static Handler sProxyHandler = null;

    public static int REVIEW;
    public static String APPVER;
    public static String QSID;
    public static int AD;

    /**
     * Maps a URL to the title bar text shown for it. Titles are stored on page start and title
     * receipt and restored on page start and window focus, so going back shows the earlier page's
     * title again.
     */
    private HashMap<String,String> mTitleMap;
    /**
     * True while the back/forward index is 3 or more. onPageFinished flips it and asks
     * mRefreshTitleStructListener to rebuild the title bar, and getTitleBarLeft returns a view
     * only while it is true.
     */
    private boolean mShouldShowCloseView = false;

    private RefreshTitleBarListener mRefreshTitleStructListener = null;

    /**
     * When true, goBack uses the plain WebView history step and skips the reOverwriteUrl
     * calculation.
     */
    private boolean mIsUseDefaultGoBack = false;

    /**
     * When false, none of onPageStarted, onReceivedTitle or onWindowFocusChanged touch the title
     * bar or mTitleMap.
     */
    private boolean mChangeTitle = true;
    protected WebViewSoftInputCompact mWebViewSoftInputCompact;
    /**
     * 为false时，返回键不交给WebView做页面回退
     */
    private boolean dontInterceptKeyDown = true;

    public void setBackStackClearListener(onBackStackClearListener listener){
        this.mBackStackClearListener = listener;
    }

    public void setPageTitleLoadListener(onPageTitleLoadListener listener) {
        this.mPageTitleLoadListener = listener;
    }

    public OnWebViewLoadProgressListener getOnWebViewLoadProgressListener() {
        return mOnWebViewLoadProgressListener;
    }

    public void setOnWebViewLoadProgressListener(
            OnWebViewLoadProgressListener mOnProgressBarListener) {
        this.mOnWebViewLoadProgressListener = mOnProgressBarListener;
    }

    public void setFocusNeeded(boolean isFocusNeeded) {
        this.isFocusNeeded = isFocusNeeded;
    }

    public onBrowserLoadFinished getLoadFinishedListener() {
        return listener;
    }

    public void setLoadFinishedListener(onBrowserLoadFinished listener) {
        this.listener = listener;
    }

    private OnBrowserGoBackListener mOnBrowserGoBackListener;

    public void setOnBrowserGoBackListener(
            OnBrowserGoBackListener onBrowserGoBackListener) {
        this.mOnBrowserGoBackListener = onBrowserGoBackListener;
    }


    protected HxURLIntent urlIntent;

    public String getCustomerUrl() {
        return url;
    }

    public void setCustomerUrl(String url) {
        this.url = url;
    }

    private static final String TAGPATH = "/hexin/browser/";
    /**
     * 日志的TAG
     */
    private static final String TAG = "Browser";

    private static final String WEBVIEW_ACTION_CLOSE_WINDOW = "close_window";
    private static final String WEBVIEW_ACTION_DOCOOKIE = "docookie";
    public static final String WEBVIEW_ACTION_CHANGE_USER = "changeUser";
    private static final String CLOSE_WINDOW_REFRESH_PASSPORT = "close_window_refresh_passport";
    private static final int HANDLER_DISMISS_PROGRESS_BAR = 1010;
    protected boolean isProgressBarDismiss = true; // 用于防止progressbar多次取消

    /**
     * Reads the Browser styleable by raw index: 4 is the initial custom URL, 2 is fontZoom and 1
     * is the cookie-listener flag. With null attrs (the one-argument constructor) the defaults
     * apply: a null URL and both flags false. The TypedArray is recycled before the helper objects
     * are created.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Browser);
        setCustomerUrl(a.getString(4));
        fontZoom = a.getBoolean(2, false);
        isNeedSetCookieListener = a.getBoolean(1,
                false);
        a.recycle();

        urlIntent = new HxURLIntent();
        mTitleMap = new HashMap<String,String>();
        mWebViewSoftInputCompact = new WebViewSoftInputCompact();
    }

    public BrowserZYY(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BrowserZYY(Context context) {
        super(context);
        init(context, null);
    }

    public BrowserZYY(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * All client, settings and listener setup happens here. A BrowserZYY built in code rather than
     * inflated from XML has none of it unless this method is called.
     */
    public void onFinishInflate() {
        super.onFinishInflate();
        if (Build.VERSION.SDK_INT >= 11) {
            // Software rendering is the starting layer type. controlAccelerate can later switch it
            // per URL with software=0 or software=1.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

        if (isNeedSetCookieListener) {
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null) {
                uiManager.setCookieUpdateListener(this);
            }
        }
        setHorizontalScrollBarEnabled(false); // 去掉水平滚动条
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false); // 不支持缩放
            settings.setCacheMode(WebSettings.LOAD_NORMAL);// 设置WebView访问网络时加载缓存的策略
            // 设置编码
            settings.setDomStorageEnabled(true);
            settings.setDefaultTextEncodingName("utf-8");

            // 设置UA部件
            String userAgent = settings.getUserAgentString();
            String Uaappendix = HexinUtils.getHexinUA(getContext());
            settings.setUserAgentString(userAgent + " " + Uaappendix);

            // With fontZoom the size comes from "news_font_size" in the "_sp_font_size"
            // preferences, with a default of 2 (110% on API 14+). Registering this view as the
            // listener lets onSharedPreferenceChanged apply later changes live.
            if (fontZoom) {
                SharedPreferences sp = getContext().getSharedPreferences("_sp_font_size",Context.MODE_PRIVATE);
                sp.registerOnSharedPreferenceChangeListener(this);

                int fontSize = SPConfig.getIntSPValue(getContext(),
                        "_sp_font_size", "news_font_size", 2);
                setTextSize(settings, fontSize);

            } else {
                if (Build.VERSION.SDK_INT >= 14) {
                    // NORMAL is 110, so a browser without fontZoom still renders text at 110%, the
                    // same as font size 2.
                    settings.setTextZoom(NORMAL);
                } else {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                }
            }

            if(Build.VERSION.SDK_INT >= 16) {
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setAllowFileAccessFromFileURLs(false);
            }

            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        // Both client types show the same SSL error dialog. SSLWebViewClient only overrides
        // onReceivedSslError again.
        if (Build.VERSION.SDK_INT >= 8) {
            webViewClient = new SSLWebViewClient();
        } else {
            webViewClient = new BrowserClient();
        }

        this.setWebViewClient(webViewClient);
        this.setWebChromeClient(new BrowserChromeClient());
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setDownloadListener(this);

        // Does anything only on API 15. There it wraps the static WebViewCore handler once per
        // process.
        tryTweakWebCoreHandler();
    }

    public void setFontSize(int fontSize) {
        WebSettings settings = getSettings();
        if (settings != null) {
            setTextSize(settings, fontSize);
        }
    }

    /**
     * controlAccelerate runs first so the layer type matches the URL's software flag before the
     * load starts. A null URL loads nothing.
     */
    public void loadCustomerUrl(String url) {
        Log.e(TAG, "loadCustomerUrl url##" + url);
        controlAccelerate(url);
        // 注意Url的三种类型:一种是hexin协议、一种是本地的资源、一种是http网络path
        if (url != null && urlIntent.isHexinUrl(url)) {// hexin协议
            loadUrl(urlIntent.generateGphoneUrl(url));
        } else if (url != null) {
            loadUrl(url);
        }
    }


    /**
     * Applies the same conversion as loadCustomerUrl but only returns the result. Null and other
     * URLs come back unchanged.
     */
    public String getLoadUrl(final String url) {
        if (url != null && urlIntent.isHexinUrl(url)) {// hexin协议
            return urlIntent.generateGphoneUrl(url);
        } else {
            return url;
        }
    }

    /**
     * Does nothing unless setSynchCustomTitleViewListener was given a listener. onPageStarted
     * calls it with each new URL.
     */
    private void changeCustomViewTitle(String url) {
        if (getSynchCustomTitleViewListener() != null) {
            // 回调 更新CustomTitleView
            customtitleviewListener.updateCustomTitleView(url);
        }
    }

    private void changeCustomViewUrl(String url) {
        if (getCustomUrlViewListener() != null) {
            // 回调 更新CustomUrlView
            mOnCustomUrlViewListener.updateCustomUrlView(url);
        }
    }

    /**
     * Exceptions from the WebView implementation during configuration and size changes are printed
     * and swallowed so that they cannot crash the host.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onSizeChanged(int w, int h, int ow, int oh) {
        try {
            super.onSizeChanged(w, h, ow, oh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the percentage text zoom on API 14+ and the older ZoomDensity settings below that.
     * Both take the same 1 to 4 size scale.
     */
    protected void setTextSize(WebSettings settings, int size) {
        if (settings != null) {
            if (Build.VERSION.SDK_INT >= 14) {
                setTextZoomUpApi14(settings, size);
            } else {
                setTextZoomByApi10(settings, size);
            }
        }
    }

    /**
     * 设置字体大小
     *
     * @param settings
     * @param size
     */
    @SuppressWarnings("deprecation")
    private void setTextZoomByApi10(WebSettings settings, int size) {
        // Sizes 3 and 4 both map to CLOSE because ZoomDensity has only three levels. Any value
        // outside 1 to 4 leaves the current zoom unchanged.
        switch (size) {
            case 1:
                settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                break;
            case 2:
                settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                break;
            case 3:
                settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                break;
            case 4:
                settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Text zoom percentages for sizes 1 to 4.
     */
    private static final int SMALLER = 90;
    private static final int NORMAL = 110;
    private static final int LARGER = 130;
    private static final int LARGEST = 140;

    /**
     * 设置字体大小（适合4.0以上的系统）
     */
    private void setTextZoomUpApi14(WebSettings settings, int size) {
        // Example: size 3 gives setTextZoom(130). Unlike the older path, an unknown size such as 0
        // or 5 resets to NORMAL (110) rather than keeping the old zoom.
        switch (size) {
            case 1:
                settings.setTextZoom(SMALLER);
                break;
            case 2:
                settings.setTextZoom(NORMAL);
                break;
            case 3:
                settings.setTextZoom(LARGER);
                break;
            case 4:
                settings.setTextZoom(LARGEST);
                break;
            default:
                settings.setTextZoom(NORMAL);
                break;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Uses the same lock that guards the destroy check, so a touch event that races destroy()
        // does not request focus on a torn-down view. ACTION_CANCEL never requests focus.
        synchronized (lock) {
            if (!destroy) {
                int act = event.getAction();
                boolean cancelAct = act == MotionEvent.ACTION_CANCEL;
                if (isFocusNeeded && !cancelAct) {
                    requestFocus();
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void cookieUpdated(boolean isSuccess, String content) {
        dismissProgressBar();
        if (content.indexOf("uname" + "=" + "mt_") < 0) {
            if (!destroy) {
                reload();

                if (cookListners != null) {
                    for (UserInfoCookieListener isUpdated : cookListners) {
                        isUpdated.notityUserInfoCookieUpdate(content);
                    }
                }
            }
        } else {
            MiddlewareProxy.executorAction(
                    new EQGotoActivityAction(1, 0, false));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismissProgressBar();
    }

    public void setGoBackEnable(boolean enable) {
        this.goBackEnable = enable;
    }

    /**
     * A progress listener, when set, takes over completely and the dialog is never touched.
     * Otherwise a showing dialog is cancelled and dropped, which also fires onCancel and reenters
     * here harmlessly because myDialog is then not showing.
     */
    public void dismissProgressBar() {
        if (mOnWebViewLoadProgressListener != null) {
            mOnWebViewLoadProgressListener.notifyDismissProgressBar();
        } else if (myDialog != null && myDialog.isShowing()) {
            myDialog.cancel();
            myDialog = null;
        }
    }

    /**
     * The fallback dialog is only created when none is showing, so repeated page starts do not
     * stack dialogs. It is cancelable, and cancelling it routes back through onCancel to
     * dismissProgressBar.
     */
    public void showProgressBar() {
        if (mOnWebViewLoadProgressListener != null) {
            mOnWebViewLoadProgressListener.notifyShowProgressBar();
        } else if (myDialog == null || !myDialog.isShowing()) {
            String waitingNotice;
            waitingNotice = getContext().getResources().getString(
                    R.string.waiting_dialog_notice);

            myDialog = ProgressDialog.show(getContext(), null, waitingNotice,
                    true, true);
            myDialog.setOnCancelListener(this);

        }

    }

    /**
     * Matches by substring, so any action text that contains a keyword triggers it. Returns true
     * when one of the four actions ran and false otherwise, so the caller can fall through to its
     * own handling.
     */
    protected boolean handleWebEvent(final String action, final String[] param, final Object extend) {
        boolean result = true;
        // This check must come first: "close_window_refresh_passport" also contains
        // "close_window", and testing that one first would close the window without refreshing the
        // passport.
        final int closeWindowPassport = action.indexOf(CLOSE_WINDOW_REFRESH_PASSPORT);
        if (closeWindowPassport >= 0) {
            closeWindow();
            MiddlewareProxy.refreshPassport();
        } else if (action.indexOf(WEBVIEW_ACTION_CLOSE_WINDOW) >= 0) {
            closeWindow();
        } else if (action.indexOf(WEBVIEW_ACTION_DOCOOKIE) >= 0) {
            loadCookie();
        } else if (action.indexOf(WEBVIEW_ACTION_CHANGE_USER) >= 0) {
            MiddlewareProxy.executorAction(
                    new EQGotoActivityAction(1, 0, false));
        } else {
            result = false;
        }
        return result;
    }

    private void loadCookie() {
        AppNetOperationManager.getInstance().loadUrlCookie();
    }

    /**
     * Runs after every page finish and calls the page's showDownload(true) function through a
     * javascript: URL.
     */
    protected void isSupportDownLoad() {
        loadUrl("javascript:showDownload(true)");
    }

    /**
     * Here it only dismisses the progress bar. It is protected, so a subclass can add to what the
     * close_window actions do.
     */
    protected void closeWindow() {
        dismissProgressBar();

    }

    /**
     * super.getSettings()可能抛出异常，此时返回null
     * */
    @Override
    public WebSettings getSettings() {
        WebSettings webSettings = null;
        try{
            webSettings = super.getSettings();
        }catch (Exception e){
            e.printStackTrace();
        }
        return webSettings;
    }

    /**
     * When the window regains focus and the current url has a stored title, the title bar shows
     * that title again, because another screen may have changed it meanwhile.
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        try {
            super.onWindowFocusChanged(hasWindowFocus);
            if(!mChangeTitle) {
                return;
            }
            if (hasWindowFocus && mTitleMap.containsKey(url)) {
                AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
                if (uiManager != null) {
                    TitleBar titleBar = uiManager.getTitleBar();
                    if (titleBar != null) {
                        titleBar.setTitle(mTitleMap.get(url));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("news_font_size")) {
            try {
                setTextSize(getSettings(), sharedPreferences.getInt("news_font_size", 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getPageTitle() {
        return this.getTitle();
    }

    /**
     * Returns a negative history offset or 0. Example: history [A, B, C] at index 2 with target A:
     * C gives -1, B gives -2, A matches, so it returns -2. A match on the current entry, an empty
     * target URL or no match at all gives 0, which goBack treats as nothing left to go back to.
     */
    protected int getGoBackStep() {
        int stepCount = 0;
        if (reOverwriteUrl == null || reOverwriteUrl.size() <= 1) {
            return stepCount;
        }
        URLJumpModel preURLModel = null;
        synchronized (reOverwriteUrl) {
            // getPreURLModel pops records while searching, so every back press consumes entries
            // from reOverwriteUrl. It runs under the same monitor that countUrl and popRedirectUrl
            // use.
            preURLModel = getPreURLModel();
        }
        if (preURLModel != null && preURLModel.url != null) {
            if ("".equals(preURLModel.url)) {
                return stepCount;
            }

            WebBackForwardList backForwardlist = copyBackForwardList();
            int historyIndex = backForwardlist.getCurrentIndex();
            WebHistoryItem item = null;
            for (int i = historyIndex; i >= 0; i--) {
                item = backForwardlist.getItemAtIndex(i);
                if (TextUtils.equals(item.getUrl(), preURLModel.url)) {
                    return stepCount;
                }
                stepCount--;
            }
        }

        return 0;
    }

    /**
     * Pops the newest record and walks back to the record of the page to return to. Equal
     * consecutive URLs (a start and finish pair of one page) recurse past it. Example: [A start
     * t0, A finish, B start t2, B finish]: popping B finish leaves B start with the same URL, so
     * it recurses; popping B start, the next record A finish sits above A start, so
     * findPreURLModelByRedirect gets (B start, A start, true).
     */
    private URLJumpModel getPreURLModel() {
        if (reOverwriteUrl == null || reOverwriteUrl.size() <= 1) {
            return null;
        }
        URLJumpModel lastURLModel = reOverwriteUrl.pop();
        URLJumpModel preURLModel = reOverwriteUrl.lastElement();

        if (TextUtils.equals(lastURLModel.url, preURLModel.url)) {
            return getPreURLModel();
        }

        int pos = reOverwriteUrl.size();
        // If only one record remains after the pop, it is the target and is taken, which empties
        // the stack.
        if (pos == 1) {
            return reOverwriteUrl.pop();
        } else if (pos - 2 < 0) {
            return null;
        }

        // The record two below the top. A matching URL means the previous page's start and finish
        // are both on the stack and must be removed together.
        URLJumpModel tmpURLModel = reOverwriteUrl.elementAt(pos - 2);
        if (TextUtils.equals(tmpURLModel.url, preURLModel.url)) {
            return findPreURLModelByRedirect(lastURLModel, tmpURLModel, true);
        }
        return findPreURLModelByRedirect(lastURLModel, preURLModel, false);
    }

    /**
     * When isDoublePop is true, the finish record is removed first. The previous page is accepted
     * only when the newer page started more than 500 ms after it; anything faster counts as a
     * redirect, and the search keeps going back.
     */
    private URLJumpModel findPreURLModelByRedirect(URLJumpModel lastURLModel,
                                                   URLJumpModel preURLModel,
                                                   boolean isDoublePop) {
        if (lastURLModel == null || preURLModel == null
                || reOverwriteUrl == null || reOverwriteUrl.size() <= 1) {
            return null;
        }
        if (isDoublePop) {
            reOverwriteUrl.pop();
        }

        // Example from above: if B started at t2 = t0 + 800, then 800 > 500, so A start is popped
        // and returned. At t0 + 300, A counts as a redirect to B, and getPreURLModel looks further
        // back.
        if (lastURLModel.timestamp - preURLModel.timestamp > 500) {
            return reOverwriteUrl.pop();
        }

        return getPreURLModel();
    }

    @Override
    public boolean onBackAction() {

        if (mWebViewSoftInputCompact != null) {
            if (mWebViewSoftInputCompact.isRegisterListener() && mWebViewSoftInputCompact.isSoftKeyboardShow()) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                goBack();
            }
        } else {
            goBack();
        }
        return true;
    }

    @Override
    public void goBack() {
        if (canGoBack()) {
            if (mIsUseDefaultGoBack) {
                // 默认的goBack方法
                super.goBack();
            } else {
                // 根据记录的跳转队列计算回退步数
                int step = getGoBackStep();
                if (step == 0) {
                    onStackClear();
                } else if (Math.abs(step) <= copyBackForwardList().getCurrentIndex()) {
                    goBackOrForward(step);

                    if (mOnBrowserGoBackListener != null) {
                        mOnBrowserGoBackListener.onBrowserGoBack(true);
                    }
                }
            }
        } else {
            onStackClear();
        }
    }

    /**
     * A registered onBackStackClearListener replaces the default EQBackAction(1), so hosts such as
     * tabs can handle the exit themselves.
     */
    private void onStackClear() {
        if (mBackStackClearListener == null) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        } else {
            mBackStackClearListener.onBackStackClear();
        }
    }

    /**
     * 销毁方法的复写，可以根据不同业务需求修改
     */
    public void destroy() {
        // Detaches from the parent first and repaints the parent with the theme background, so the
        // spot the WebView leaves does not show a different colour.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;

            // 重置父view的背景颜色
            parentView.setBackgroundColor(ThemeManager.getColor(getContext(),
                    R.color.global_bg));

            // 移除webview
            parentView.removeView(this);
        }

        removeAllViews();
        removeAllListener();
        // Clears isNeedDestroy, so a later onDetachedFromWindow will not run this teardown again.
        setDestroy(false);
        destroy = true;

        // Drops the pending timeout and any queued handler work, such as the delayed onStackClear
        // or progress-bar dismissal, so that none of it runs against the destroyed WebView.
        handler.removeMessages(TIME_OUT_WHAT);
        handler.removeCallbacksAndMessages(null);
        setTag(null);
        clearHistory();

        super.destroy();
        // The request listener and title map are cleared only after super.destroy(). Any use of
        // the view after this point finds them empty.
        mRequestListener = null;
        mTitleMap.clear();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Scroll callbacks that arrive after destroy() are dropped without reaching the base
        // class.
        if (destroy) {
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Example: "News" passes; "", "about:blank", "undefined" and "list.html?x=1" fail because of
     * the ".html" substring rule.
     */
    public boolean checkTitle(final String title) {
        return !TextUtils.isEmpty(title) && !title.equals(ERROR_TITLE_ABOUT_BLANK) && !title.contains(ERROR_TITLE_HTML_END_TAG)
                && !title.equals(ERROR_TITLE_UNDEFINED);
    }

    /**
     * 监视back键，但是没有实现点击效果
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && goBackEnable) {
            if (isNeedShowProgressbar && dontInterceptKeyDown) {
                if (canGoBack()) {
                    HexinCBASUtil.setPageBackType(2);
                    goBack();
                    return true;
                }
            }
        }
        try {
            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the base WebView throws while handling the key, the event is still reported as
        // consumed.
        return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            return super.onKeyUp(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Shown when API is 8 or higher. Its SSL handling matches BrowserClient's, and the decision to
     * proceed or cancel is left to the dialog.
     */
    protected class SSLWebViewClient extends BrowserClient {
        protected SSLWebViewClient() {
            super();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            HUSDialogUtils.Companion.showSSLErrorDialog(handler);
        }
    }

    /**
     * The main page callback client. It also serves as the HxURLIntent protocol interceptor, so
     * custom protocol actions from pages reach handleWebEvent.
     */
    class BrowserClient extends WebViewEx.BaseWebViewClient implements HxURLIntent.ProtocolInterceptor {
        public BrowserClient() {
            super();
        }

        // errorCode 在 -15 到 -1 之间为 WebViewClient 的加载错误码，此时加载错误页
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // A non-null mRequestListener whose onError returns true takes the error over
            // completely, and no error page is loaded.
            Log.d(TAG, "Browser_onReceivedError:" + errorCode + ",failingUrl="
                    + failingUrl + ",description=" + description);
            if (mRequestListener != null
                    && mRequestListener.onError()) {
                return;
            }

            if (errorCode >= -15 && errorCode <= -1) {
                url = getResources().getString(R.string.webview_requesterror_url);
                // A TabBrower uses its own error page, night version by default and day version
                // when the day theme is active. The resource id travels as a decimal string and is
                // parsed back before lookup.
                if(((Object) BrowserZYY.this) instanceof TabBrower) {
                    String errorUrlStr = R.string.webview_tab_requesterror_url_night + "";
                    if(ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY) {
                        errorUrlStr = R.string.webview_tab_requesterror_url + "";
                    }
                    url = getResources().getString(Integer.parseInt(errorUrlStr));
                }
                if (url != null) {
                    loadUrl(url);
                }
                // Tells the ad listener that the load failed. This runs only for the -15 to -1
                // range, like the error page.
                if (getFailedToLoadUrlListener() != null) {
                    failedToLoadUrlListener.setFinishLoadADURL(false);
                }
            }

        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            HUSDialogUtils.Companion.showSSLErrorDialog(handler);
        }

        /**
         * Cancels the timeout first, so a page that finishes within 20 seconds never triggers the
         * error path. Then it reports the title and finish to the listeners and closes the
         * progress bar.
         */
        public void onPageFinished(WebView view, String finishedUrl) {
            super.onPageFinished(view, finishedUrl);
            handler.removeMessages(TIME_OUT_WHAT);

            if(mPageTitleLoadListener != null){
                mPageTitleLoadListener.onTitleLoad(getTitle());
            }

            Log.d(TAG, "Browser_onPageFinished:" + finishedUrl);

            if (listener != null) {
                listener.onLoadFinished(getPageTitle(), finishedUrl);
            }
            dismissProgressBar();
            isSupportDownLoad();

            // 是否支持client_count的计数
            if (urlIntent.isSupportClientCount()) {
                loadUrl("javascript:" + urlIntent.getMethodName() + "(1)");
                urlIntent.setSupportClientCount(false);
            }

            // 是否支持ali这种计数
            if (urlIntent.isSupportAliPay()) {
                loadUrl("javascript:" + urlIntent.getApilayMethodName() + "(1)");
                urlIntent.setSupportAliPay(false);
            }

            // A finish record is kept only when its URL matches the newest start record. See
            // countUrl.
            countUrl(URLJumpModel.STATE_FINISH, finishedUrl);

            // Example: reaching back/forward index 3 (the fourth page) switches the close view on
            // and rebuilds the title bar once. Going back to index 2 switches it off, and equal
            // states cause no rebuild.
            int currentIndex = copyBackForwardList().getCurrentIndex();
            if (currentIndex == -1 || mRefreshTitleStructListener == null) {
                return;
            }
            if (currentIndex >= 3 && !mShouldShowCloseView) {
                mShouldShowCloseView = true;
                mRefreshTitleStructListener.refreshTitleBar();
            } else if (currentIndex < 3 && mShouldShowCloseView) {
                mShouldShowCloseView = false;
                mRefreshTitleStructListener.refreshTitleBar();
            }
        }

        public void onPageStarted(WebView view, String loadUrl, Bitmap bitmap) {
            super.onPageStarted(view, loadUrl, bitmap);

            if (!TextUtils.isEmpty(loadUrl)) {
                WebSettings settings = getSettings();
                if (settings != null) {
                    //去除file://行为的对js的支持
                    if (loadUrl.startsWith("file://")) {
                        settings.setJavaScriptEnabled(false);
                    }else {
                        settings.setJavaScriptEnabled(true);
                    }
                }
            }


            url = loadUrl;
            Log.d(TAG, "Browser_onPageStarted:" + url);
            if (!isNeedShowProgressbar) {
                return;
            }
            // 记录url到队列中
            countUrl(URLJumpModel.STATE_START, loadUrl);
            if (view.isShown()) {
                showProgressBar();
                isProgressBarDismiss = false;
            }
            changeCustomViewTitle(loadUrl);
            changeCustomViewUrl(loadUrl);
            // Any earlier timeout is replaced, so only the latest page start is timed. After 20 s
            // the handler checks the progress of that URL.
            handler.removeMessages(TIME_OUT_WHAT);
            Message message = new Message();
            message.what = TIME_OUT_WHAT;
            message.obj = loadUrl;
            handler.sendMessageDelayed(message, T_TIME_OUT);

            if (mOnPageStartListener != null) {
                mOnPageStartListener.onPageStart();
            }

            // The first visit to a URL stores the title bar text present at that moment. A later
            // start of the same URL restores the text and tells the title listener.
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null) {
                TitleBar titleBar = uiManager.getTitleBar();
                if (titleBar != null) {
                    if(!mChangeTitle) {
                        return;
                    }
                    if (mTitleMap.containsKey(loadUrl)) {
                        titleBar.setTitle(mTitleMap.get(loadUrl));
                        if (mOnReceiveWebPageTitleListener != null) {
                            mOnReceiveWebPageTitleListener.onReceiveWebPageTitle(view.getUrl(), mTitleMap.get(loadUrl));
                        }
                    } else {
                        mTitleMap.put(loadUrl, titleBar.getTitle());
                    }
                }
            }
        }

        /**
         * urlIntent gets this view, the client, the handler and the context cast to Activity, so
         * the view must live in an Activity context. When it consumes the URL, the trailing start
         * record is dropped and true stops the WebView from loading it.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
            Log.d(TAG, "shouldOverrideUrlLoading==>url" + loadUrl);
            boolean result = false;
            url = loadUrl;
            if (urlIntent.urlLoading(view, loadUrl, BrowserZYY.this, this,
                    (Activity) getContext(), handler, true)) {
                popRedirectUrl();
                result = true;
            }
            return result;
        }

        /**
         * Requests with a null view or an empty URL get null, which lets the WebView load them
         * normally.
         */
        public WebResourceResponse shouldInterceptRequest(WebView view, String loadUrl) {
            if (view != null && !TextUtils.isEmpty(loadUrl) ) {
                return super.shouldInterceptRequest(view, loadUrl);
            }
            return null;
        }

        /**
         * Resources that urlIntent.loadResource handles skip the base implementation.
         */
        public void onLoadResource(WebView view, String loadUrl) {
            Log.d(TAG, "onLoadResource==>url" + loadUrl);
            Context context = view.getContext();
            if (urlIntent.loadResource(view, context, loadUrl, this)) {
                return;
            }
            super.onLoadResource(view, loadUrl);
        }

        @Override
        public boolean interceptProtocol(String event, String[] paramArrays,
                                   Context context) {
            return handleWebEvent(event, paramArrays, context);
        }
    }

    interface SynchCustomTitleViewListener {
        void updateCustomTitleView(String url);
    }

    interface OnSynchCustomUrlViewListener {
        void updateCustomUrlView(String url);
    }

    interface FailedToLoadUrlListener {
        void setFinishLoadADURL(boolean isSuccess);
    }

    /**
     * Null is ignored. The list accepts duplicates, so a listener added twice is notified twice
     * per cookie update.
     */
    public void addCookieUpdatedListener(UserInfoCookieListener listener) {
        if (listener == null) {
            return;
        }
        if (null == cookListners) {
            cookListners = new ArrayList<UserInfoCookieListener>();
        }
        cookListners.add(listener);
    }

    /**
     * Removes one occurrence of the listener. Null or an absent list is a no-op.
     */
    public void removeCookieUpdatedListener(UserInfoCookieListener listener) {
        if (listener == null) {
            return;
        }
        if (null != cookListners) {
            cookListners.remove(listener);
        }
    }

    /**
     * Start records that arrive within 500 ms of each other collapse to the later one. For
     * example, start A at 0 ms then start B at 300 ms leaves only B start. A finish record is
     * dropped unless the newest record has the same URL, which keeps start and finish pairs
     * aligned.
     */
    public void countUrl(int state, String url) {
        if (url == null || "".equals(url)) {
            return;
        }
        synchronized (reOverwriteUrl) {
            long timestamp = System.currentTimeMillis();
            URLJumpModel model = new URLJumpModel(state, url, timestamp);
            int position = reOverwriteUrl.size();
            if (state == URLJumpModel.STATE_FINISH && position > 0) {
                // 不是一个完成对，抛弃，防止误操作导致的state错位
                URLJumpModel tmpUrlModel = reOverwriteUrl.elementAt(position - 1);
                if (!TextUtils.equals(model.url, tmpUrlModel.url)) {
                    return;
                }
            }
            if (state == URLJumpModel.STATE_START && position > 0) {
                // 紧跟其后的2个state=0的url,只记录后一个
                URLJumpModel tmpUrlModel = reOverwriteUrl.elementAt(position - 1);
                if (tmpUrlModel.state == URLJumpModel.STATE_START
                        && (timestamp - tmpUrlModel.timestamp) < 500) {
                    reOverwriteUrl.pop();
                }
            }
            reOverwriteUrl.push(model);
        }

    }

    /**
     * 若队列中最后一条记录处于刚发出请求的状态，将其移除
     */
    public void popRedirectUrl() {
        synchronized (reOverwriteUrl) {
            int size = reOverwriteUrl.size();
            if (size <= 0) {
                return;
            }
            URLJumpModel tmpModel = reOverwriteUrl.elementAt(size - 1);
            if (tmpModel != null && tmpModel.state == URLJumpModel.STATE_START) {
                reOverwriteUrl.pop();
            }

        }
    }

    public static final int REDIRECT_WHAT = 10001;
    public static final int REDIRECT_COUNT_WHAT = 10002;
    private static final int REDIRECT_INTERVAL_TIME = 500;

    /**
     * 发送重定向相关消息，REDIRECT_COUNT_WHAT 延迟发送
     *
     * @param redirectUrl
     */
    public void countUrl(String redirectUrl, int what) {
        if (redirectUrl == null || "".equals(redirectUrl)) {
            return;
        }
        Message message = handler.obtainMessage();
        message.obj = redirectUrl;
        message.what = what;

        if (what == REDIRECT_WHAT) {
            handler.removeMessages(REDIRECT_COUNT_WHAT);
            handler.sendMessage(message);
        } else if (what == REDIRECT_COUNT_WHAT) {
            handler.sendMessageDelayed(message, REDIRECT_INTERVAL_TIME);
        }

    }

    /**
     * Each flag is tested separately, so a URL containing both "software=0" and "software=1" ends
     * up with a software layer. Below API 11, or for an empty URL, the layer is left alone.
     */
    private void controlAccelerate(String url) {
        if (!TextUtils.isEmpty(url) && Build.VERSION.SDK_INT >= 11) {
            if (url.contains("software=0")) {
                this.setLayerType(View.LAYER_TYPE_NONE, null);
            }
            if (url.contains("software=1")) {
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * One entry of reOverwriteUrl. The timestamp is wall-clock milliseconds from countUrl and
     * drives the 500 ms collapse and redirect rules.
     */
    public class URLJumpModel {
        /**
         * 0：刚发出请求 1：加载完成
         */
        public int state;

        public String url;
        public long timestamp;

        public static final int STATE_START = 0;
        public static final int STATE_FINISH = 1;

        public URLJumpModel(int state, String url, long timestamp) {
            super();
            this.state = state;
            this.url = url;
            this.timestamp = timestamp;
        }
    }

    /**
     * The download goes to urlIntent.update. Then records with the download URL are removed from
     * the back stack, because the WebView never shows that URL as a page.
     */
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        urlIntent.update(url, "", "", this.getContext());
        popDownloadUrl(url);
    }

    /**
     * Pops every trailing record with the given URL. Example: [A start, A finish, D start, D
     * finish] for D becomes [A start, A finish], and it stops at the first record with a different
     * URL.
     */
    private void popDownloadUrl(String url) {
        if (reOverwriteUrl == null || reOverwriteUrl.size() < 1) {
            return;
        }

        if (TextUtils.equals(reOverwriteUrl.lastElement().url, url)) {
            reOverwriteUrl.pop();
            popDownloadUrl(url);
        }
    }

    public void setFailedToLoadUrlListener(FailedToLoadUrlListener listener) {
        this.failedToLoadUrlListener = listener;
    }

    public void setSynchCustomTitleViewListener(SynchCustomTitleViewListener listener) {
        this.customtitleviewListener = listener;
    }

    public void setCustomUrlViewListener(OnSynchCustomUrlViewListener listener) {
        this.mOnCustomUrlViewListener = listener;
    }

    public OnSynchCustomUrlViewListener getCustomUrlViewListener() {
        return mOnCustomUrlViewListener;
    }

    public FailedToLoadUrlListener getFailedToLoadUrlListener() {
        return failedToLoadUrlListener;
    }

    public SynchCustomTitleViewListener getSynchCustomTitleViewListener() {
        return customtitleviewListener;
    }

    public void setOnReceiveWebPageTitleListener(
            OnReceiveWebPageTitleListener onReceiveWebPageTitleListener) {
        this.mOnReceiveWebPageTitleListener = onReceiveWebPageTitleListener;
    }

    /**
     * API 15 下用代理Handler替换WebViewCore的Handler，吞掉其处理消息时抛出的异常
     */
    private void tryTweakWebCoreHandler() {
        if (Build.VERSION.SDK_INT == 15) {
            tweakWebCoreHandle();
        }
    }

    /**
     * Runs once per process. On reflection failure sProxyHandler falls back to a plain Handler,
     * so the guard above still stops retries.
     */
    private void tweakWebCoreHandle() {

        if (sProxyHandler != null) { // 不必重复设置
            return;
        }
        try {
            Field sWebCoreHandler;
            Class<?> webViewCoreClass = Class
                    .forName("android.webkit.WebViewCore");

            sWebCoreHandler = webViewCoreClass
                    .getDeclaredField("sWebCoreHandler");
            if (sWebCoreHandler != null) {
                sWebCoreHandler.setAccessible(true);

                // The original handler's messenger is read through the hidden getIMessenger and
                // copied into the proxy's mMessenger field, so the proxy keeps the same messenger
                // identity.
                Handler originalHandler = (Handler) sWebCoreHandler.get(null);
                Method getIMessenger = Handler.class.getDeclaredMethod(
                        "getIMessenger", (Class[]) null);
                getIMessenger.setAccessible(true);
                Object mMessenger = getIMessenger.invoke(originalHandler,
                        (Object[]) null);

                sProxyHandler = new WebCoreProxyHandler(originalHandler);

                if (mMessenger != null) {
                    Field mMessengerfield = Handler.class
                            .getDeclaredField("mMessenger");
                    mMessengerfield.setAccessible(true);
                    mMessengerfield.set(sProxyHandler, mMessenger);
                }
                // Replaces the static WebViewCore handler, so WebViewCore messages from then on go
                // through the proxy's exception guard.
                sWebCoreHandler.set(null, sProxyHandler);

            }
        } catch (Throwable e) {
            Log.e(TAG, "exception: " + e);

        }

        if (sProxyHandler == null) {
            sProxyHandler = new Handler(); // defend one crash

        }
    }

    /**
     * Built on the wrapped handler's looper, so messages run on the same thread as before.
     * handleMessage passes each one to the original and logs anything it throws instead of letting
     * it propagate.
     */
    static class WebCoreProxyHandler extends Handler {
        final Handler handler;

        public WebCoreProxyHandler(Handler handler) {
            super(handler.getLooper());
            this.handler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            // try one safe handle, and do nothing if catch an exception
            try {
                handler.handleMessage(msg);
            } catch (Throwable e) {
                Log.e("WebCoreProxyHandler", "exception: " + e);

            }
        }
    }

    /**
     * Runs on the thread that created the view. urlIntent.urlLoading receives it and can post to
     * it, which explains the numbered cases below.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                // A 20 s timeout counts only if progress is still at or below 10. It dismisses the
                // bar and feeds -8 into onReceivedError, which is inside the -15 to -1 range, so
                // the error page loads.
                case TIME_OUT_WHAT:
                    String url = msg.obj.toString();
                    if (getProgress() <= LOAD_PAGE_PROGRESS_LIMIT) {
                        dismissProgressBar();
                        webViewClient.onReceivedError(BrowserZYY.this, -8,
                                "connect timeout", url);
                    }
                    break;

                // Passes the message and the UI manager's activity to PaySupport.startUnionPay.
                // Without a UI manager the message is dropped.
                case 8: {
                    // 银联支付
                    AbstractUIManager uiManager = MiddlewareProxy
                            .getUiManager();
                    if (uiManager != null) {
                        PaySupport paySupport = PaySupport.getInstance();
                        paySupport.startUnionPay(msg, uiManager.getActivity());

                    }
                }
                break;

                // Codes 3 and 23 only show a dialog with a fixed title and message each.
                case 3:
                    // 订单请求失败
                    DialogUtil.showDialog(getContext(), getContext()
                            .getResources().getString(R.string.revise_notice),
                            getContext().getResources().getString(
                                    R.string.order_request_fail));

                    break;

                case 23:
                    // 订单认证失败
                    DialogUtil.showDialog(getContext(), getContext()
                            .getResources().getString(R.string.error),
                            getContext().getResources().getString(
                                    R.string.order_auth_error));

                    break;
                // Posted by onProgressChanged, so the progress bar closes on this handler's
                // thread.
                case HANDLER_DISMISS_PROGRESS_BAR:
                    dismissProgressBar();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    /**
     * The progress percentage above which the bar is dismissed, and at or below which the timeout
     * counts as a failure.
     */
    private static final byte LOAD_PAGE_PROGRESS_LIMIT = 10;

    /**
     * Handles JavaScript alerts, load progress, page titles and file choosers.
     */
    class BrowserChromeClient
            extends WebViewEx.BaseChromeClient {
        BrowserChromeClient() {
            super();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    BrowserZYY.this.getContext());
            Dialog dialog = builder
                    .setTitle(R.string.revise_notice)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                    dialog.dismiss();
                                }
                            }).create();

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        }

        /**
         * 加载进度超过阈值后取消进度条
         */
        public void onProgressChanged(WebView webview, int progress) {
            // Once a page has shown the bar, each step above 10% asks the handler to dismiss it.
            // dismissProgressBar copes with a bar that is already gone.
            super.onProgressChanged(webview, progress);

            if (!isProgressBarDismiss) {
                if (progress > LOAD_PAGE_PROGRESS_LIMIT) {
                    handler.sendEmptyMessage(HANDLER_DISMISS_PROGRESS_BAR);
                }
            }
        }

        /**
         * Valid titles go to the title listener with the WebView's URL but are stored under the
         * url field. The title bar is changed only when the text differs.
         */
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if(!checkTitle(title)) {
                return;
            }
            if(!mChangeTitle) {
                return;
            }
            if (mOnReceiveWebPageTitleListener != null) {
                mOnReceiveWebPageTitleListener.onReceiveWebPageTitle(view.getUrl(), title);
            }
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null) {
                if (uiManager.getTitleBar() == null) {
                    return;
                }
                mTitleMap.put(url, title);
                if (title != null && !title.equals(uiManager.getTitleBar().getTitle())) {
                    uiManager.getTitleBar().setTitle(title);
                }

            }
        }

        //添加对webview文件上传的支持
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, "");
        }

        /**
         * A fresh WebViewUploadFileCompact is stored in RuntimeDataManager so other code can reach
         * the same instance. Accept types containing "video" open video recording, and all others
         * open the file chooser.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            WebViewUploadFileCompact webViewUploadFileCompact = new WebViewUploadFileCompact();
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null) {
                runtimeDataManager.setWebViewUploadFileCompact(webViewUploadFileCompact);
            }
            if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
                //record video
                webViewUploadFileCompact.openVideoRecord(valueCallback);
            } else {
                webViewUploadFileCompact.openFileChooser(valueCallback, acceptType);
            }

        }

        //For Android 5.0及以上-->openfilechooser
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            WebViewUploadFileCompact webViewUploadFileCompact = new WebViewUploadFileCompact();
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null) {
                runtimeDataManager.setWebViewUploadFileCompact(webViewUploadFileCompact);
            }
            if (null != fileChooserParams && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0]) && fileChooserParams.getAcceptTypes()[0].contains("video")) {
                webViewUploadFileCompact.openVideoRecordForAndroidL(filePathCallback);
             } else {
                webViewUploadFileCompact.openFileChooserForAndroidL(filePathCallback, fileChooserParams.getAcceptTypes()[0]);
             }

            return true;
        }
    }

    public boolean isShowCloseOnTitleBar() {
        return mShouldShowCloseView;
    }

    /**
     * Presets the title for a URL, and onPageStarted then uses it instead of recording the current
     * title bar text.
     */
    public void setUrlTitleMapping(String url, String title) {
        mTitleMap.put(url, title);
    }

    /**
     * Returns null while fewer than four history entries exist, so the title bar shows the close
     * button only on deeper navigation.
     */
    public View getTitleBarLeft() {
        if (isShowCloseOnTitleBar()) {
            return  getTitleBarLeftView();
        }
        return null;
    }

    /**
     * The back image acts like the title bar back, with back type 1. The close view hides the soft
     * keyboard and runs onStackClear 500 ms later on the handler, and destroy() cancels that
     * delayed run.
     */
    public View getTitleBarLeftView() {
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == com.evtanix.plat.android.R.id.title_bar_img) {
                    HexinCBASUtil.setPageBackType(1);
                    onBackAction();
                } else if (v.getId() == com.evtanix.plat.android.R.id.title_bar_right2) {
                    if (mWebViewSoftInputCompact != null) {
                        if (mWebViewSoftInputCompact.isRegisterListener() && mWebViewSoftInputCompact.isSoftKeyboardShow()) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onStackClear();
                        }
                    }, 500);
                }
            }
        };
        return TitleBarViewBuilder.createBrowserLeftView(getContext(), clickListener);
    }

    //让TabBrower可以重新设置titleBar
    public void setRefreshTitleBarListener(RefreshTitleBarListener listener) {
        this.mRefreshTitleStructListener = listener;
    }

    public void removeRefreshTitleBarListener() {
        this.mRefreshTitleStructListener = null;
    }

    /**
     * Switches goBack between the plain WebView history step and the stack-based step calculation.
     */
    public void setIsUseDefaultGoBack(boolean isUseDefaultGoBack) {
        this.mIsUseDefaultGoBack = isUseDefaultGoBack;
    }

    public interface RefreshTitleBarListener {
        void refreshTitleBar();
    }

    public interface OnpageStartListener {
        void onPageStart();
    }

    public interface OnBrowserGoBackListener {
        void onBrowserGoBack(boolean isGoBack);
    }


    @Override
    public void notifyPaySuccess() {

    }



    public interface onBackStackClearListener{
        void onBackStackClear();
    }

    public interface onPageTitleLoadListener{
        void onTitleLoad(String title);
    }

    public interface OnReceiveWebPageTitleListener {
        void onReceiveWebPageTitle(String url, String title);
    }

    private WebviewRequestListener mRequestListener;
    public void setRequestListener(WebviewRequestListener listener) {
        this.mRequestListener = listener;
    }

    public void setOnpageStartListener(OnpageStartListener onPageStartListener){
        this.mOnPageStartListener = onPageStartListener;
    }

    /**
     * Clears only the load-finished, page-start, title-bar, progress and title listeners. The
     * others set on this view keep their references.
     */
    public void removeAllListener() {
        listener = null;
        mOnPageStartListener = null;
        mRefreshTitleStructListener = null;
        mOnWebViewLoadProgressListener = null;
        mOnReceiveWebPageTitleListener = null;
    }

    //设置当页面销毁时时候是否需要执行destroy
    public void setDestroy(boolean needDestroy){
        this.isNeedDestroy = needDestroy;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(isNeedDestroy) {
        destroy();
        }
    }

    public boolean ismChangeTitle() {
        return mChangeTitle;
    }

    //用来控制更新webView的标题
    public void setmChangeTitle(boolean mChangeTitle) {
        this.mChangeTitle = mChangeTitle;
    }

    /**
     * 注册软键盘显示隐藏监听器
     * @param mode
     */

    public void registerListenerForSoftInput(int mode) {
        if (mWebViewSoftInputCompact != null) {
            mWebViewSoftInputCompact.registerListener((Activity) getContext(), mode);
        }
    }

    public void removeSoftInputListener(){
        if(mWebViewSoftInputCompact != null) {
            mWebViewSoftInputCompact.removeListener();
        }
    }

    /**
     * False makes onKeyDown leave BACK to the base WebView handling.
     */
    public void setDontInterceptKeyDown(boolean dontInterceptKeyDown) {
        this.dontInterceptKeyDown = dontInterceptKeyDown;
    }

    @Override
    public void notifyThemeChanged() {
        int webColor = ThemeManager.getColor(getContext(), R.color.global_bg);
        setBackgroundColor(webColor);

        WebSettings settings = getSettings();
        if (settings != null) {
            // 设置UA部件
            settings.setUserAgentString(null);
            String userAgent = settings.getUserAgentString();
            String Uaappendix = HexinUtils.getHexinUA(getContext());
            settings.setUserAgentString(userAgent + " " + Uaappendix);
            reload();
        }
    }
}
