/*
 * A WebView that sets itself up on inflation, turns page events into progress display, title bar
 * titles and its own url history, and routes url commands, downloads, JS alerts and file uploads
 * to app components. readAttributes runs in every constructor and creates urlIntent and
 * urlTitleMapping. onFinishInflate then installs BrowserWebViewClient (or its subclass) and
 * BrowserChromeClient, whose callbacks drive the rest. onPageStarted and onPageFinished push
 * entries onto urlStack. goBack later consumes that stack through getGoBackStep and getPreURLModel
 * to pick how many WebView history steps to jump. customerUrl is rewritten on each page start,
 * override and request error, and it is the key under which page titles are stored.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtanix.android.component.fenshitab.TabBrower;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import unnamed.FileChooserCancelClickListener;
import unnamed.FileChooserCancelListener;
import unnamed.ImageSourceClickListener;
import unnamed.BrowserHandler;
import unnamed.TitleBarCloseClickListener;
import unnamed.JsAlertConfirmListener;
import unnamed.JsAlertCancelListener;
import unnamed.UserInfoCookieListener;
import unnamed.ViewFactory;
import unnamed.FileChooserState;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.component.fenshitab.interfaces.OnWebViewLoadProgressListener;
import com.evtanix.common.ui.listener.CookieUpdateListener;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.listener.onBrowserLoadFinished;
import com.evtanix.android.whitelist.WhiteListManager;
import com.evtanix.app.AppNetOperationManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.android.weituo.hkustrade.WebviewRequestListener;
import unnamed.ThemeChangeListener;
import com.evtanix.middleware.pay.MobileSecurePayer;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.config.SPConfig;
import unnamed.LogUtils;

/**
 * The browser registers itself in several roles: cancel listener of its own progress dialog,
 * font-size preference listener, download listener, cookie listener of the UI manager, title bar
 * back handler, theme listener and payment listener.
 */
public class Browser extends WebViewEx implements DialogInterface.OnCancelListener, SharedPreferences.OnSharedPreferenceChangeListener, DownloadListener, CookieUpdateListener, TitleBar.OnBackActionOnTopListener, ThemeChangeListener, MobileSecurePayer.PayListener {
    public static final String WEBVIEW_ACTION_CHANGE_USER = "changeUser";

    /**
     * Message codes that countUrl(String, int) posts to handler. A REDIRECT_WHAT message is sent
     * at once and removes any pending REDIRECT_COUNT_WHAT. A REDIRECT_COUNT_WHAT message is
     * delayed by 500 ms.
     */
    public static final int REDIRECT_WHAT = 10001;
    public static final int REDIRECT_COUNT_WHAT = 10002;

    /**
     * Static, so one list is shared by every Browser: a listener added through any instance is
     * notified when any instance gets a cookie update. It stays null until the first
     * addCookieUpdatedListener.
     */
    private static List<UserInfoCookieListener> cookieUpdatedListeners;
    public static String QSID;
    public static String APPVER;
    public static int REVIEW;
    public static int AD;

    /**
     * Built in readAttributes. It converts urls before loading, intercepts resources and
     * protocols, and holds the one-shot flags that onPageFinished turns into JavaScript calls.
     */
    protected HxURLIntent urlIntent;
    /**
     * Url of the page in use. onPageStarted and shouldOverrideUrlLoading overwrite it, and
     * onReceivedError replaces it with an error page url. Titles in urlTitleMapping are stored
     * under this value.
     */
    protected String customerUrl;
    // 监听设置url失败的回调
    protected FailedToLoadUrlListener failedToLoadUrlListener;
    // 同步到自定义标题的回调
    protected SynchCustomTitleViewListener synchCustomTitleViewListener;
    // 同步到自定义url显示的回调
    protected CustomUrlViewListener customUrlViewListener;
    // 记录url与页面标题的map表
    private HashMap<String, String> urlTitleMapping;
    private WebviewRequestListener requestListener;
    private OnPageStartListener onPageStartListener;

    /**
     * onPageStarted clears this once it has shown the progress indicator. While it is false, every
     * progress update above 10 posts message 1010 to handler.
     */
    protected boolean progressBarShown = true;

    private boolean useNewsFontSize = false;
    private boolean registerWithUiManager = false;
    private boolean goBackEnabled = true;

    public BrowserWebViewClient webViewClient;
    private FileChooserState fileChooserBean;//网页控件文件选择器数据包装类
    protected OnReceiveWebPageTitleListener onReceiveWebPageTitleListener;
    private PageTitleLoadListener pageTitleLoadListener = null;
    /**
     * Receives message 1000, posted 20 s after each page start with the url and removed on page
     * finish, on the next start and on destroy. It also receives message 1010 and the two redirect
     * codes.
     */
    Handler handler = new BrowserHandler(this);
    /**
     * Used only when no onWebViewLoadProgressListener is set. Otherwise that listener shows and
     * hides progress instead.
     */
    public ProgressDialog myDialog = null;
    private OnWebViewLoadProgressListener onWebViewLoadProgressListener;
    private RegisterAndForgetpwdBrowserLayout.OnBrowserGoBackListener onBrowserGoBackListener;
    protected onBrowserLoadFinished loadFinishedListener;
    /**
     * Set by destroy. Afterwards onTouchEvent no longer requests focus and onScrollChanged skips
     * the WebView's scroll handling.
     */
    private boolean destroyed = false;
    private boolean focusNeeded = true;
    /**
     * A zero-length array used only as the monitor in onTouchEvent.
     */
    private final byte[] lock = new byte[0];
    /**
     * Besides the back key check in onKeyDown, this gates all of onPageStarted's work. When false,
     * no history is recorded, no progress is shown, no timeout is posted and no title is stored.
     */
    public boolean isNeedShowProgressbar = true;
    /** 页面是直接打开到网页中某处的（地址以isWebAnchor结尾），返回时退出页面而不在网页历史中后退 */
    public boolean isWebAnchor = false;

    /**
     * Own navigation history. Each page start pushes a type 0 entry and each matching finish a
     * type 1 entry, so loading A and then B gives [A0, A1, B0, B1]. Back navigation pops entries
     * in getPreURLModel; countUrl, popRedirectUrl and getGoBackStep lock on the stack.
     */
    protected Stack<UrlHistoryEntry> urlStack = new Stack<UrlHistoryEntry>();
    protected boolean loadFlag = false;
    private BackStackClearListener backStackClearListener = null;
    /**
     * Set on the first installWebCoreProxyHandler call and never null afterwards, even when the
     * reflection fails, so each instance tries the replacement at most once.
     */
    private Handler webCoreHandler = null;

    /**
     * onPageFinished switches this from the history depth and asks refreshTitleBarListener to
     * redraw. getTitleBarLeft reads it to decide whether to build the close view.
     */
    private boolean showCloseOnTitleBar = false;
    private RefreshTitleBarListener refreshTitleBarListener = null;

    /**
     * When true, goBack makes WebView's plain one-step back instead of the step computed from
     * urlStack.
     */
    private boolean useDefaultGoBack = false;
    /**
     * Read by onDetachedFromWindow. destroy clears it first so a later detach does not destroy
     * again.
     */
    private boolean destroyOnDetach;//随着页面detach是否需要销毁
    private boolean changeTitle = true;//是否修改标题


    /**
     * Every constructor calls readAttributes, so urlIntent and urlTitleMapping exist before
     * onFinishInflate or any load. With no attribute set, the styled attributes give defaults: no
     * customer url and both flags false.
     */
    public Browser(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public Browser(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }


    public Browser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public void setBackStackClearListener(BackStackClearListener listener) {
        this.backStackClearListener = listener;
    }

    public void setPageTitleLoadListener(PageTitleLoadListener listener) {
        this.pageTitleLoadListener = listener;
    }

    public OnWebViewLoadProgressListener getOnWebViewLoadProgressListener() {
        return onWebViewLoadProgressListener;
    }

    public void setOnWebViewLoadProgressListener(
            OnWebViewLoadProgressListener onWebViewLoadProgressListener) {
        this.onWebViewLoadProgressListener = onWebViewLoadProgressListener;
    }

    public void setFocusNeeded(boolean b) {
        focusNeeded = b;
    }

    public onBrowserLoadFinished getLoadFinishedListener() {
        return loadFinishedListener;
    }

    public void setLoadFinishedListener(onBrowserLoadFinished listener) {
        this.loadFinishedListener = listener;
    }

    public void setOnBrowserGoBackListener(RegisterAndForgetpwdBrowserLayout.OnBrowserGoBackListener listener) {
        this.onBrowserGoBackListener = listener;
    }


    public String getCustomerUrl() {
        return customerUrl;
    }

    public void setCustomerUrl(String rawUrl) {
        this.customerUrl = rawUrl;
    }


    /**
     * Reads the Browser styleable by index: 0 is the initial customer url, 1 makes the page follow
     * the news font size preference, and 3 registers for cookie updates in onFinishInflate. Index
     * 2 is not read. The array is recycled before the helpers are created.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Browser);
        setCustomerUrl(a.getString(0));
        useNewsFontSize = a.getBoolean(1, false);
        registerWithUiManager = a.getBoolean(3, false);
        a.recycle();
        urlIntent = new HxURLIntent();
        urlTitleMapping = new HashMap<String, String>();
    }


    /**
     * Android calls this after inflating the view from XML. A Browser built in code gets none of
     * this setup (clients, settings, JavaScript bridge) unless this public method is called on it.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Rendering is forced to a software layer on API 11 and higher.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_background_color));
        if (registerWithUiManager) {
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null) {
                uiManager.setCookieUpdateListener(this);
            }
        }
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        // settings can be null because getSettings swallows exceptions from the WebView.
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setCacheMode(WebSettings.LOAD_NORMAL);
            settings.setDomStorageEnabled(true);
            settings.setDefaultTextEncodingName("utf-8");
            // The app's agent suffix is appended to WebView's default agent. notifyThemeChanged
            // rebuilds it the same way.
            settings.setUserAgentString(settings.getUserAgentString() + " " + HexinUtils.getHexinUA(getContext()));
            // The stored news font index (default 1, which is text zoom 110 on API 14+) is applied
            // now, and later changes arrive through onSharedPreferenceChanged.
            if (useNewsFontSize) {
                getContext().getSharedPreferences("_sp_font_size", Context.MODE_PRIVATE).
                        registerOnSharedPreferenceChangeListener(this);
                applyFontSize(settings, SPConfig.getIntSPValue(getContext(),
                        "_sp_font_size", "news_font_size", 1));
            } else {
                // Without the news font option the zoom is fixed at the same value as font index
                // 1.
                if (Build.VERSION.SDK_INT >= 14) {
                    settings.setTextZoom(110);
                } else {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                }
            }
        }

        // Both client classes cancel on SSL errors. API 8 and higher gets the subclass.
        if (Build.VERSION.SDK_INT >= 8) {
            webViewClient = new TrustAllSslWebViewClient();
        } else {
            webViewClient = new BrowserWebViewClient();
        }
        setWebViewClient(webViewClient);
        setWebChromeClient(new BrowserChromeClient());
        // The page is attached to the JavaScript bridge here, and destroy detaches it through
        // onWebviewPageRemove.
        WebviewJavaScriptBridge.getInstance().attach(this);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setDownloadListener(this);
        applyWebCoreWorkaround();
    }

    /**
     * fontSize is an index from 0 to 3, mapped by applyTextZoom or applyDefaultZoom. For example,
     * 2 gives text zoom 130 on API 14 and higher.
     */
    public void setFontSize(int fontSize) {
        WebSettings settings = getSettings();
        if (settings != null) {
            applyFontSize(settings, fontSize);
        }
    }

    /**
     * Urls recognised by isHexinUrl are rewritten by generateGphoneUrl before loading, other urls
     * load as given, and null loads nothing. getLoadUrl returns the same rewritten url without
     * loading it.
     */
    public void loadCustomerUrl(final String url) {
        LogUtils.logInfo("Browser", "loadCustomerUrl url##" + url);
        if (url != null && urlIntent.isHexinUrl(url)) {
            loadUrl(urlIntent.generateGphoneUrl(url));
        } else if (url != null) {
            loadUrl(url);
        }
    }

    public String getLoadUrl(final String url) {
        if (url != null && urlIntent.isHexinUrl(url)) {
            return urlIntent.generateGphoneUrl(url);
        }
        return url;
    }

    private void notifyCustomTitleView(String url) {
        if (getSynchCustomTitleViewListener() != null) {
            synchCustomTitleViewListener.updateCustomTitleView(url);
        }
    }

    private void notifyCustomUrlView(String url) {
        if (getCustomUrlViewListener() != null) {
            customUrlViewListener.updateCustomUrlView(url);
        }
    }


    /**
     * Exceptions thrown by WebView while handling the change are printed and dropped so they do
     * not propagate.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * As in onConfigurationChanged, a failing resize inside WebView is printed and does not
     * propagate.
     */
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        try {
            super.onSizeChanged(w, h, ow, oh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On API 14 and higher the index becomes a text zoom percentage, and on older versions a
     * default zoom density. A null settings object is ignored.
     */
    @SuppressWarnings("deprecation")
    protected void applyFontSize(WebSettings settings, int fontSize) {
        if (settings != null) {
            if (Build.VERSION.SDK_INT >= 14) {
                applyTextZoom(settings, fontSize);
            } else {
                applyDefaultZoom(settings, fontSize);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void applyDefaultZoom(WebSettings settings, int fontSize) {
        // Indexes 2 and 3 both map to CLOSE, so the two largest sizes look alike on old versions.
        // Any other value leaves the zoom unchanged.
        switch (fontSize) {
            case 0:
                settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                break;
            case 1:
                settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                break;
            case 2:
                settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                break;
            case 3:
                settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                break;
        }
    }

    private void applyTextZoom(WebSettings settings, int fontSize) {
        // Mapping: 0 to 100, 1 to 110, 2 to 130 and 3 to 140 percent. Any other value falls back
        // to 110, the same as the default index 1.
        switch (fontSize) {
            case 0:
                settings.setTextZoom(100);
                break;
            case 1:
                settings.setTextZoom(110);
                break;
            case 2:
                settings.setTextZoom(130);
                break;
            case 3:
                settings.setTextZoom(140);
                break;
            default:
                settings.setTextZoom(110);
                break;
        }
    }


    /**
     * Every event except ACTION_CANCEL makes the view request focus while focusNeeded is set and
     * the browser is not destroyed. The event always reaches WebView afterwards.
     */
    public boolean onTouchEvent(MotionEvent event) {
        synchronized (lock) {
            if (this != null && !destroyed) {
                boolean isCancleEvent = false;
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isCancleEvent = true;
                }
                if (focusNeeded) {
                    if (!isCancleEvent) {
                        requestFocus();
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /*
     * cookie changes
     */
    @Override
    public void cookieUpdated(boolean success, String message) {
        // The progress indicator is hidden first. A message containing uname=mt_ runs the same
        // EQGotoActivityAction as the changeUser url command and does not reload. Any other
        // message reloads the page and is passed on to every static cookie listener.
        dismissProgressBar();
        if (message.indexOf("uname=mt_") < 0) {
            if (this != null && !destroyed) {
                reload();
                if (cookieUpdatedListeners != null) {
                    for (UserInfoCookieListener listener : cookieUpdatedListeners)
                        listener.notityUserInfoCookieUpdate(message);
                }
            }
        } else {
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
        }
    }

    /**
     * Called when the user cancels the progress dialog that showProgressBar opened.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        dismissProgressBar();
    }

    public void setGoBackEnable(boolean is) {
        this.goBackEnabled = is;
    }

    /**
     * A load progress listener, when set, takes over. Otherwise the own dialog is cancelled only
     * if it is showing, and the reference is cleared so showProgressBar creates a fresh one next
     * time.
     */
    public void dismissProgressBar() {
        if (onWebViewLoadProgressListener != null) {
            onWebViewLoadProgressListener.notifyDismissProgressBar();
        } else if (myDialog != null) {
            if (myDialog.isShowing()) {
                myDialog.cancel();
                myDialog = null;
            }
        }
    }

    /**
     * The dialog is indeterminate and cancelable, and cancelling it comes back to onCancel. No
     * second dialog is opened while one is showing.
     */
    public void showProgressBar() {
        if (onWebViewLoadProgressListener != null) {
            onWebViewLoadProgressListener.notifyShowProgressBar();
        } else {
            if (myDialog == null || !myDialog.isShowing()) {
                String msg = getContext().getResources().getString(R.string.inputbox_msg_connecting);
                myDialog = ProgressDialog.show(getContext(), null, msg, true, true);
                myDialog.setOnCancelListener(this);
            }
        }

    }

    /**
     * Substring tests on the whole url, first match wins. close_window_refresh_passport is tested
     * before close_window because the latter is contained in it; a url ending in
     * close_window_refresh_passport closes and refreshes the passport. The result is false when
     * nothing matched.
     */
    protected boolean handleUrlCommand(String url, final String[] headers, final Object extra) {
        boolean handled = true;
        if (url.indexOf("close_window_refresh_passport") >= 0) {
            onCloseWindow();
            MiddlewareProxy.refreshPassport();
        } else if (url.indexOf("close_window") >= 0) {
            onCloseWindow();
        } else if (url.indexOf("docookie") >= 0) {
            refreshCookie();
        } else if (url.indexOf(WEBVIEW_ACTION_CHANGE_USER) >= 0) {
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
        } else {
            handled = false;
        }
        return handled;
    }

    private void refreshCookie() {
        AppNetOperationManager.getInstance().loadUrlCookie();
    }

    /**
     * Calls the page's JavaScript function showDownload with true; onPageFinished does this for
     * every finished page.
     */
    protected void showDownloadButton() {
        loadUrl("javascript:showDownload(true)");
    }


    /**
     * The base version only hides progress. It is protected, so subclasses can add to what closing
     * means.
     */
    protected void onCloseWindow() {
        dismissProgressBar();
    }


    /**
     * Returns null instead of throwing when WebView fails to hand out its settings, which is why
     * every caller checks for null.
     */
    public WebSettings getSettings() {
        WebSettings settings = null;
        try {
            settings = super.getSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settings;
    }

    /**
     * 窗口重新获得焦点时，恢复当前url对应的标题
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // When focus returns and a title is stored for customerUrl, the title bar shows it again,
        // as long as changeTitle is set. Failures are printed and dropped.
        try {
            super.onWindowFocusChanged(hasWindowFocus);
            if (changeTitle && hasWindowFocus && urlTitleMapping.containsKey(customerUrl)) {
                AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
                if (uiManager != null) {
                    TitleBar titleBar = uiManager.getTitleBar();
                    if (titleBar != null) {
                        titleBar.setTitle(urlTitleMapping.get(customerUrl));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the news_font_size key reacts. A missing value reads as index 1, and a failing
        // apply is printed and dropped.
        if (key.equals("news_font_size")) {
            try {
                applyFontSize(getSettings(), sharedPreferences.getInt("news_font_size", 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns WebView's own title for the loaded page.
     */
    public String getPageTitle() {
        return getTitle();
    }

    /**
     * Returns a negative offset for goBackOrForward, or 0 when there is no target, which makes
     * goBack leave the page. getPreURLModel pops entries, so each call shortens urlStack. Example:
     * stack [A0, A1, B0, B1] with history [A, B] and current index 1 gives target A; index 1 holds
     * B, so the step becomes -1, and index 0 holds A, so the result is -1.
     */
    protected int getGoBackStep() {
        int goBackStep = 0;
        if (urlStack == null ||   urlStack.size() <= 1) {
            return goBackStep;
        }

        UrlHistoryEntry preURLModel = null;
        // Locks the stack against countUrl and popRedirectUrl while entries are popped.
        synchronized (urlStack) {
            preURLModel = getPreURLModel();
        }
        if (preURLModel == null || preURLModel.url == null || "".equals(preURLModel.url)) {
            return goBackStep;
        }

        WebBackForwardList copyBackForwardList = copyBackForwardList();
        int currentIndex = copyBackForwardList.getCurrentIndex();
        //除了第一个页面(index==0),其他的为负数,更前则减一
        while (currentIndex >= 0) {
            if (TextUtils.equals(copyBackForwardList.getItemAtIndex(currentIndex).getUrl(), preURLModel.url)) {
                return goBackStep;
            }
            --goBackStep;
            --currentIndex;
        }
        // The target url is not in WebView's history, so 0 is returned and goBack exits the page.
        return 0;
    }

    /**
     * 获取需要返回的页面记录，同时弹出栈中被跳过的记录
     * 
     * @return UrlHistoryEntry 需要返回的页面对象
     */
    private UrlHistoryEntry getPreURLModel() {
        // Pops the current entry and any entries to skip, then returns the target. Trace for [A0,
        // A1, B0, B1]: B1 is popped and matches B0, so the method recurses. B0 is popped and
        // differs from A1. The element below A1 is A0 with the same url, so findPreviousUrl pops
        // A1 and returns A0, leaving an empty stack. Returns null when one or no entry is left.
        if (urlStack == null ||   urlStack.size() <= 1) {
            return null;
        }

        UrlHistoryEntry tmpPreUrlHistory = null;
        UrlHistoryEntry currentPageHisoty = urlStack.pop();
        UrlHistoryEntry topOrderUrl = urlStack.lastElement();
        // Equal urls are the start and finish entries of the same page, so the recursion drops one
        // and looks again.
        if (!TextUtils.equals(currentPageHisoty.url, topOrderUrl.url)) {
            int size = urlStack.size(); 
            // Only one entry is left below the current one, so it is the target.
            if (size == 1) {
                tmpPreUrlHistory = urlStack.pop();
            } else {
                int top_1 = size - 2;//下一个元素索引
                if (top_1 < 0) {// top_1值非正常值
                    return tmpPreUrlHistory;
                }
                UrlHistoryEntry top_1Record = urlStack.elementAt(top_1);
                // The two top entries are the start and finish of the same page. The isPeek pop
                // removes the top one before the timestamps are compared.
                if (TextUtils.equals(top_1Record.url,  
                                     topOrderUrl.url)) {
                    tmpPreUrlHistory = findPreviousUrl(currentPageHisoty, top_1Record, true);
                } else {
                    tmpPreUrlHistory = findPreviousUrl(currentPageHisoty, topOrderUrl, false);
                }

            }
        } else {
            tmpPreUrlHistory = getPreURLModel();
        }
        return tmpPreUrlHistory;
    }


    /**
     * 
     * @param isPeek 是否先弹出栈顶记录
     */
    private UrlHistoryEntry findPreviousUrl(UrlHistoryEntry currentPageHisoty, UrlHistoryEntry top_1Record, boolean isPeek) {
        // Entries more than 500 ms apart are separate visits, so the compared entry is popped and
        // returned. Closer entries are treated as a redirect and skipped by recursing. Example: B0
        // at t=2000 and A0 at t=1000 differ by 1000, so A0 is returned; with A0 at t=1800 the
        // difference is 200, so A is skipped as well.
        UrlHistoryEntry tmpPreUrlHistory = null;
        if (currentPageHisoty == null || top_1Record == null || urlStack == null || urlStack.size() <= 1) {
            return tmpPreUrlHistory;
        }
        if (isPeek) {
            urlStack.pop();
        }

        if ((currentPageHisoty.timestamp - top_1Record.timestamp) > 500) {
            tmpPreUrlHistory = urlStack.pop();
        } else {
            tmpPreUrlHistory = getPreURLModel();
        }
        return tmpPreUrlHistory;
    }


    /**
     * The title bar's back action goes through the same logic as the back key and always counts as
     * consumed.
     */
    @Override
    public boolean onBackAction() {
        goBack();
        return true;
    }

    /**
     * Leaves the page when WebView cannot go back or the page was opened at an anchor. With
     * default back enabled, it steps back once. Otherwise it uses the step from urlStack: 0 leaves
     * the page, and a reachable step jumps there and informs onBrowserGoBackListener.
     */
    public void goBack() {
        if (canGoBack() && !isWebAnchor) {
            if (useDefaultGoBack) {
                super.goBack();
            } else {
                int step = getGoBackStep();
                if (step == 0) {
                    exitPage();
                } else {
                    // A step reaching before the first history entry does nothing at all. For
                    // example, step -3 at current index 2 neither navigates nor leaves.
                    if (Math.abs(step) <= copyBackForwardList().getCurrentIndex()) {
                        goBackOrForward(step);
                        if (onBrowserGoBackListener != null) {
                            onBrowserGoBackListener.onGoBack(true);
                        }
                    }
                }
            }
        } else {
            exitPage();
        }
    }

    /**
     * A set BackStackClearListener handles leaving; without one, EQBackAction(1) is run.
     */
    private void exitPage() {
        if (backStackClearListener == null) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        } else {
            backStackClearListener.onBackStackClear();
        }
    }


    public void destroy() {
        // Cleared before anything else so that onDetachedFromWindow, running after destroy, does
        // not call destroy again.
        setDestroy(false);
        destroyed = true;
        // Removes the pending 20 s message posted by onPageStarted.
        handler.removeMessages(1000);
        //在这里踢出注册的
        WebviewJavaScriptBridge.getInstance().onWebviewPageRemove(this);
        super.destroy();
        requestListener = null;
        // The stored titles are dropped after WebView itself is destroyed.
        urlTitleMapping.clear();

    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // After destroy the WebView's scroll handling is skipped.
        if (!destroyed) {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * 用于获取图片资源的对话框
     */
    protected final void showImageSourceDialog(final ValueCallback<Uri> uploadFile, final ValueCallback<Uri[]> uploadFiles) {
        // With a usable SD card a two-item dialog (camera, album) is shown. The page's callbacks
        // are answered by the cancel listeners or the chosen source.
        if (HexinUtils.isCanUseSdcard()) {
            String[] items = {"相机拍照", "手机相册"};
            String title = getContext().getResources().getString(R.string.android_manager_webupload_select_source);
            String cancle = getContext().getResources().getString(R.string.cancle_button);
            new AlertDialog.Builder(this.getContext()).setTitle(title)
                    .setItems(items, new ImageSourceClickListener(this))
                    // 点击对话框外引起取消
                    .setOnCancelListener(new FileChooserCancelListener(this, uploadFile, uploadFiles))
                    .setNegativeButton(cancle, new FileChooserCancelClickListener(this, uploadFile, uploadFiles)).show();
        } else {
            // Without storage each given callback gets null at once, so the page's upload request
            // is not left open, and the chooser state is dropped.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
            }
            clearFileChooser();
        }
    }

    /**
     * 启动相机
     */
    public void launchCamera() {
        // Saves the photo to getFilePath plus the current milliseconds and .jpg, creating the
        // folder when needed or deleting a file already at that path. The path and its Uri are
        // stored in fileChooserBean, so openFileChooser or onShowFileChooser must have created
        // that state before this runs.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filePath = getFilePath() + System.currentTimeMillis() + ".jpg";
        File file = new File(filePath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            file.delete();
        }
        Uri uri = Uri.fromFile(file);
        fileChooserBean.setText(filePath);
        fileChooserBean.setUri(uri);
        // The state is handed over before the camera starts, leaving the field null.
        resetFileChooser();
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
        // Request code 5 goes to the UI manager's activity, whose onActivityResult receives the
        // photo.
        MiddlewareProxy.getUiManager().getActivity().startActivityForResult(intent, 5);
    }

    /**
     * 拍照返回结果在此路径下 注意：使用绝对路径
     */
    public String getFilePath() {
        // Absolute folder path ending in a slash, so a file name can be appended directly.
        return HexinUtils.getExternalCacheDir().getAbsolutePath() + "/hexin/browser/";
    }

    /**
     * 打开系统图片选择器
     */
    @SuppressWarnings("deprecation")
    public void launchImageChooser(String srcPath) {
        //删除上次的临时文件文件，否则上次会保留到下次使用
        HexinUtils.delFile(srcPath);
        // Any image type is offered through a system chooser, and the result reaches the UI
        // manager's activity with request code 4.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        Intent chooser = Intent.createChooser(i, null);
        MiddlewareProxy.getUiManager().getActivity().startActivityForResult(chooser, 4);
        resetFileChooser();

    }

    /**
     * 恢复网页控件文件选择器到初始状态
     */
    private void resetFileChooser() {
        // The state moves to MiddlewareProxy and the field is cleared, so the page's next upload
        // request starts with a new FileChooserState.
        MiddlewareProxy.setWebUploadFielBean(fileChooserBean);
        LogUtils.logInfo("Browser", "i have set!");
        fileChooserBean = null;
    }

    /**
     * Drops the state without handing it to MiddlewareProxy.
     */
    public void clearFileChooser() {
        fileChooserBean = null;
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean mret = true;
        // Back is handled here only when back is enabled, page handling is on and WebView has
        // history. It records back type 2 and returns true. Other keys go to WebView, and if that
        // throws, the key still counts as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && goBackEnabled && isNeedShowProgressbar && canGoBack()) {
            HexinCBASUtil.setPageBackType(2);
            goBack();
        } else {
            try {
                mret = super.onKeyDown(keyCode, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mret;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // As in onKeyDown, an exception from WebView is printed and the key counts as handled.
        boolean b = true;
        try {
            b = super.onKeyUp(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }


    /**
     * Null is ignored and the same listener can be added twice, in which case it is notified
     * twice. removeCookieUpdatedListener removes one occurrence.
     */
    public void addCookieUpdatedListener(UserInfoCookieListener listener) {
        if (listener != null) {
            if (cookieUpdatedListeners == null) {
                cookieUpdatedListeners = new ArrayList<UserInfoCookieListener>();
            }
            cookieUpdatedListeners.add(listener);
        }
    }

    public void removeCookieUpdatedListener(UserInfoCookieListener listener) {
        if (listener != null && cookieUpdatedListeners != null) {
            cookieUpdatedListeners.remove(listener);
        }
    }

    /**
     * Type 0 is a page start and type 1 a page finish. A finish is pushed only when its url equals
     * the top entry, and a start replaces a start entry under 500 ms old. Example: start A at t=0
     * and redirect to B at t=300 gives [B0]. Finishing B gives [B0, B1], while a finish for A is
     * ignored.
     */
    public void countUrl(int urlType, String url) {
        if (url == null || "".equals(url)) {
            return;
        }
        synchronized (urlStack) {
            long currentTimeMillis = System.currentTimeMillis();
            UrlHistoryEntry urlHistory = new UrlHistoryEntry(urlType, url, currentTimeMillis);
            int size = urlStack.size();
            //PageFinish的时候,URL和栈顶不同则不入栈,如果是头一个就跳过该判断
            if (urlType == 1 && size > 0) {
                UrlHistoryEntry elementAt = urlStack.elementAt(--size);
                if (!TextUtils.equals(urlHistory.url, elementAt.url)) {
                    return;
                }
            }
            if (urlType == 0 && size > 0) {
                UrlHistoryEntry elementAt = urlStack.elementAt(size - 1);
                if (elementAt.urlType == 0 && currentTimeMillis - elementAt.timestamp < 500) {
                    urlStack.pop();//丢弃500ms内的上一条记录
                }
            }
            //入栈，等待pagefinished状态来匹配相应的url地址
            urlStack.push(urlHistory);
        }
    }

    /**
     * Removes the top entry only if it is a page start; shouldOverrideUrlLoading calls this when
     * urlIntent reports the url as handled.
     */
    public void popRedirectUrl() {
        synchronized (urlStack) {
            int size = urlStack.size();
            if (size > 0) {
                UrlHistoryEntry elementAt = urlStack.elementAt(--size);
                if (elementAt != null && elementAt.urlType == 0) {
                    urlStack.pop();
                }
            }
        }
    }

    /**
     * Posts the url to handler instead of recording it. Types other than the two redirect codes
     * are never sent.
     */
    public void countUrl(String url, int urlType) {
        if (url == null || "".equals(url)) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.obj = url;
        msg.what = urlType;
        if (urlType == REDIRECT_WHAT) {
            handler.removeMessages(REDIRECT_COUNT_WHAT);
            handler.sendMessage(msg);
        } else if (urlType == REDIRECT_COUNT_WHAT) {
            //延时500ms处理
            handler.sendMessageDelayed(msg, 500);
        }
    }

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // urlIntent takes over the download. Then the start entries recorded for the download url
        // are removed, so back navigation does not return to it.
        urlIntent.update(url, "", "", getContext());
        popMatchingUrls(url);
    }

    /**
     * 弹出栈顶所有与下载地址相同的记录
     */
    private void popMatchingUrls(String downloadUrl) {
        // Recursively pops top entries equal to the download url until another url or an empty
        // stack is reached. Example: [A0, A1, D0, D0] becomes [A0, A1].
        if (urlStack != null && urlStack.size() >= 1) {
            UrlHistoryEntry lastUrl = urlStack.lastElement();
            if (TextUtils.equals(lastUrl.url, downloadUrl)) {
                urlStack.pop();
                popMatchingUrls(downloadUrl);
            }
        }
    }

    public void setFailedToLoadUrlListener(FailedToLoadUrlListener failedToLoadUrlListener) {
        this.failedToLoadUrlListener = failedToLoadUrlListener;
    }

    public void setSynchCustomTitleViewListener(SynchCustomTitleViewListener synchCustomTitleViewListener) {
        this.synchCustomTitleViewListener = synchCustomTitleViewListener;
    }

    public void setCustomUrlViewListener(CustomUrlViewListener customUrlViewListener) {
        this.customUrlViewListener = customUrlViewListener;
    }

    public CustomUrlViewListener getCustomUrlViewListener() {
        return customUrlViewListener;
    }

    public FailedToLoadUrlListener getFailedToLoadUrlListener() {
        return failedToLoadUrlListener;
    }

    public SynchCustomTitleViewListener getSynchCustomTitleViewListener() {
        return synchCustomTitleViewListener;
    }


    public void setOnReceiveWebPageTitleListener(OnReceiveWebPageTitleListener onReceiveWebPageTitleListener) {
        this.onReceiveWebPageTitleListener = onReceiveWebPageTitleListener;
    }


    /**
     * After a successful payment the user center url is loaded.
     */
    @Override
    public void notifyPaySuccess() {
        loadUrl(MiddlewareProxy.getUserCenterUrl(getContext()));
    }

    private void applyWebCoreWorkaround() {
        // The handler replacement is installed only on API level 15.
        if (Build.VERSION.SDK_INT == 15) {
            installWebCoreProxyHandler();
        }
    }

    // 用代理Handler替换WebViewCore的sWebCoreHandler，捕获处理消息时的异常
    private void installWebCoreProxyHandler() {
        // By reflection, reads the static sWebCoreHandler of android.webkit.WebViewCore and calls
        // Handler's hidden getIMessenger on it. It wraps that handler in a WebCoreProxyHandler
        // that reuses the same messenger object, then writes the proxy back into the static field.
        if (webCoreHandler == null) {
            try {
                Field declaredField = Class.forName("android.webkit.WebViewCore").getDeclaredField("sWebCoreHandler");
                declaredField.setAccessible(true);
                Object coreHandler = declaredField.get(null);
                Method declaredMethod = Handler.class.getDeclaredMethod("getIMessenger", (Class[]) null);
                declaredMethod.setAccessible(true);
                Object messenger = declaredMethod.invoke(coreHandler, (Object[]) null);
                webCoreHandler = new WebCoreProxyHandler((Handler) coreHandler);
                if (messenger != null) {
                    Field messengerField = Handler.class.getDeclaredField("mMessenger");
                    messengerField.setAccessible(true);
                    messengerField.set(webCoreHandler, messenger);
                }
                declaredField.set(null, webCoreHandler);
            } catch (Throwable e) {
                // Any failure, including missing classes or fields, is only logged, and the
                // original handler stays in place.
                LogUtils.logInfo("Browser", "exception: " + e);
            }
            // A plain Handler marks the attempt as done so the replacement is not retried.
            if (webCoreHandler == null) {
                webCoreHandler = new Handler();
            }
        }
    }

    @Override
    public void notifyThemeChanged() {
        // The user agent is reset to the default with null before the suffix is appended again, so
        // repeated theme changes do not stack suffixes. The reload lets the page pick up the new
        // theme.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_background_color));
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setUserAgentString(null);
            settings.setUserAgentString(settings.getUserAgentString() + " " + HexinUtils.getHexinUA(getContext()));
            reload();
        }
    }

    public boolean isShowCloseOnTitleBar() {
        return showCloseOnTitleBar;
    }

    /**
     * Stores a title under a url; onPageStarted and onWindowFocusChanged later show it for that
     * url.
     */
    public void setUrlTitleMapping(String url, String title) {
        urlTitleMapping.put(url, title);
    }

    /**
     * Returns null unless onPageFinished has turned on the close button, and builds a new view and
     * listener on each call.
     */
    public View getTitleBarLeft() {
        View view = null;
        if (isShowCloseOnTitleBar()) {
            TitleBarCloseClickListener closeListener = new TitleBarCloseClickListener(this);
            view = TitleBarViewBuilder.createBrowserLeftView(getContext(), closeListener);
        }
        return view;
    }

    public void setRefreshTitleBarListener(RefreshTitleBarListener listener) {
        refreshTitleBarListener = listener;
    }

    public void removeRefreshTitleBarListener() {
        refreshTitleBarListener = null;
    }


    interface CustomUrlViewListener {
        public void updateCustomUrlView(String url);
    }

    interface SynchCustomTitleViewListener {
        public void updateCustomTitleView(String customTitle);
    }

    /**
     * Called with false when onReceivedError switches to the error page.
     */
    interface FailedToLoadUrlListener {
        public void setFinishLoadADURL(boolean b);
    }

    public interface OnReceiveWebPageTitleListener {
        void onTitleChanged(String url, String title);
    }

    public interface PageTitleLoadListener {
        void onTitleLoad(String title);
    }


    /**
     * An inner class, so it works on the enclosing browser's fields: file chooser state, title map
     * and handler.
     */
    public class BrowserChromeClient extends WebViewEx.BaseChromeClient {
        BrowserChromeClient() {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The dialog can be closed only by its button or a cancel call, and each path answers
            // the JsResult through its listener. Returning true stops WebView from showing its own
            // alert.
            Dialog dialog = new AlertDialog.Builder(getContext()).setTitle(R.string.inputbox_msg_alert)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new JsAlertConfirmListener(this, result))
                    .create();
            dialog.setOnCancelListener(new JsAlertCancelListener(this, result));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Posts message 1010 on every progress update above 10 while progressBarShown is
            // false.
            if (!progressBarShown) {
                if (newProgress > 10) {
                    handler.sendEmptyMessage(1010);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The listener gets the view's url, while the title map below uses customerUrl.
            if (onReceiveWebPageTitleListener != null) {
                onReceiveWebPageTitleListener.onTitleChanged(view.getUrl(), title);
            }
            if (changeTitle) {
                AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
                if (uiManager != null && uiManager.getTitleBar() != null) {
                    // Empty titles pass, and so do titles that are neither about:blank nor contain
                    // .html. For example, Quotes is stored and shown, while index.html is skipped
                    // and the previous title stays.
                    if (TextUtils.isEmpty(title)
                            || (!title.equals("about:blank") && !title.contains(".html"))) {
                        urlTitleMapping.put(customerUrl, title);
                        // A null title is stored but not shown, and the title bar is updated only
                        // when the text differs.
                        if (title != null && !title.equals(uiManager.getTitleBar().getTitle())) {
                            uiManager.getTitleBar().setTitle(title);
                        }
                    }
                }
            }

        }

  
        /**
         * All single-file variants end in the two-argument form.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            openFileChooser(uploadFile, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            // Only one single-file request is served at a time. While a callback is stored, a new
            // request is not stored and no dialog opens.
            if (fileChooserBean == null) {
                fileChooserBean = new FileChooserState();
            }
            if (fileChooserBean.getCallback() == null) {
                fileChooserBean.setCallback(uploadFile);
                showImageSourceDialog(uploadFile, null);
            }

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType,
                                    String capture) {
            openFileChooser(uploadFile, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Unlike the single-file path, a pending multi-file callback is answered with null
            // before being replaced. Returning true tells WebView the app handles the chooser.
            if (fileChooserBean == null) {
                fileChooserBean = new FileChooserState();
            }
            if (fileChooserBean.getCallbacks() != null) {
                fileChooserBean.getCallbacks().onReceiveValue(null);
            }
            fileChooserBean.setCallbacks(filePathCallback);
            showImageSourceDialog(null, filePathCallback);
            return true;
        }
    }

    /**
     * Also serves as urlIntent's protocol interceptor, so url commands come back into
     * handleUrlCommand.
     */
    public class BrowserWebViewClient extends WebViewEx.BaseWebViewClient implements HxURLIntent.ProtocolInterceptor {
        public BrowserWebViewClient() {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            LogUtils.logDebug("Browser", "Browser_onReceivedError:" + errorCode + ",failingUrl=" + failingUrl + ",description="
                    + description);
            // A WebviewRequestListener returning true from onError handles the error alone.
            if (requestListener != null && requestListener.onError()) {
                // handled by true
            } else {
                boolean requstError = false;
                // Only codes from -15 to -1 count as request errors. Any other code is logged and
                // otherwise ignored.
                if (errorCode >= -15 && errorCode <= -1) {
                    requstError = true;
                } else {
                    requstError = false;
                }
                if (requstError) {
                    customerUrl = getResources().getString(R.string.webview_reqeust_error);
                    // A TabBrower loads an error page that depends on the current theme instead of
                    // the general one.
                    if (Browser.this instanceof TabBrower) {
                        int errorUrlId = ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY ?
                                R.string.tabbar_border_url_blue : R.string.tabbar_border_url_white;
                        customerUrl = getResources().getString(errorUrlId);
                    }
                    if (Browser.this != null) {
                        Browser.this.loadUrl(customerUrl);
                    }
                    if (getFailedToLoadUrlListener() != null) {
                        failedToLoadUrlListener.setFinishLoadADURL(false);
                    }
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The certificate error cancels the request, so the page does not load.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page finished, so the 20 s message from onPageStarted is dropped.
            handler.removeMessages(1000);
            if (pageTitleLoadListener != null) {
                pageTitleLoadListener.onTitleLoad(getTitle());
            }
            LogUtils.logDebug("Browser", "Browser_onPageFinished:" + url);
            if (loadFinishedListener != null) {
                loadFinishedListener.onLoadFinished(getPageTitle(), url);
            }
            dismissProgressBar();
            showDownloadButton();
            // When set, the theme script from ThemeManager runs on each finished page.
            if (loadThemeJs) {
                loadUrl(ThemeManager.getWebviewThemeFunction());
            }
            // The flags are cleared after each call, so each JavaScript callback runs once for
            // each time urlIntent sets it.
            if (urlIntent.isSupportClientCount()) {
                loadUrl("javascript:" + urlIntent.getMethodName() + "(1)");
                urlIntent.setSupportClientCount(false);
            }
            if (urlIntent.isSupportAliPay()) {
                loadUrl("javascript:" + urlIntent.getApilayMethodName() + "(1)");
                urlIntent.setSupportAliPay(false);
            }
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            // While RuntimeDataManager holds a url, it is loaded after every finished page.
            if (runtimeDataManager.getPageFinishedUrl() != null) {
                loadUrl(runtimeDataManager.getPageFinishedUrl());
            }
            // Records the finish, which is kept only if the url matches the top start entry.
            countUrl(1, url);
            // The close button appears once the current history index reaches 3, meaning four
            // entries, and disappears below that. The title bar is refreshed only when the state
            // flips.
            int currentIndex = copyBackForwardList().getCurrentIndex();
            if (currentIndex != -1) {
                if (refreshTitleBarListener != null) {
                    if (currentIndex >= 3 && !showCloseOnTitleBar) {
                        showCloseOnTitleBar = true;
                        refreshTitleBarListener.refreshTitleBar();
                    } else if (currentIndex < 3 && showCloseOnTitleBar) {
                        showCloseOnTitleBar = false;
                        refreshTitleBarListener.refreshTitleBar();
                    }
                }
            }
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Set first so that the title map and later callbacks use the new url.
            customerUrl = url;
            LogUtils.logDebug("Browser", "Browser_onPageStarted:" + url);
            if (isNeedShowProgressbar) {
                countUrl(0, url);
                // Progress is shown only for a visible view, which also arms the progress message
                // 1010.
                if (view.isShown()) {
                    showProgressBar();
                    progressBarShown = false;
                }
                notifyCustomTitleView(url);
                notifyCustomUrlView(url);
                // Only the newest page start keeps a pending timeout message.
                handler.removeMessages(1000);
                Message msg = new Message();
                msg.what = 1000;
                msg.obj = url;
                handler.sendMessageDelayed(msg, 20000);
                if (onPageStartListener != null) {
                    onPageStartListener.onPageStart();
                }
                AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
                if (uiManager != null) {
                    TitleBar titleBar = uiManager.getTitleBar();
                    if (titleBar != null && changeTitle) {
                        // A url seen before gets its stored title back. A new url is mapped to the
                        // title shown now until onReceivedTitle replaces it.
                        if (urlTitleMapping.containsKey(url)) {
                            titleBar.setTitle(urlTitleMapping.get(url));
                            // 通知页面标题发生改变
                            if (onReceiveWebPageTitleListener != null) {
                                onReceiveWebPageTitleListener.onTitleChanged(view.getUrl(), urlTitleMapping.get(url));
                            }
                        } else {
                            urlTitleMapping.put(url, titleBar.getTitle());
                        }
                    }
                }
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so WebView never loads the url itself. getContext must be an
            // Activity for the cast to succeed. When urlIntent reports the url as handled, the
            // start entry recorded for it is popped.
            LogUtils.logDebug("Browser", "shouldOverrideUrlLoading==>url" + url);
            customerUrl = url;
            if (urlIntent.urlLoading(view, url, Browser.this, this, (Activity) getContext(), handler, true)) {
                popRedirectUrl();
            }
            return true;
        }

        // 命中名单的域名直接返回空响应
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returning null lets WebView fetch the resource normally.
            if (view == null || TextUtils.isEmpty(url)) {
                return null;
            }
            // Resources WhiteListManager blocks (host not on the list) get an empty text/html
            // response with no body, so they are never fetched. The block is reported with the page URL.
            boolean intercept = WhiteListManager.shouldInterceptResource(url);
            if (intercept) {
                WhiteListManager.postErrorMsgToCBAS(url, customerUrl);
                WebResourceResponse wrr = new WebResourceResponse("text/html", "utf-8", null);
                return wrr;
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            LogUtils.logDebug("Browser", "onLoadResource==>url" + url);
            // 如果HxURLIntent拦截不了协议，就由系统的处理
            if (!urlIntent.loadResource(view, view.getContext(), url, this)) {
                super.onLoadResource(view, url);
            }
        }


        /**
         * The Context argument is passed to handleUrlCommand as its extra value.
         */
        @Override
        public boolean interceptProtocol(String url, String[] headers, Context baseContext) {
            return handleUrlCommand(url, headers, baseContext);
        }
    }


    /**
     * Handles SSL errors exactly like its parent by cancelling them; onFinishInflate picks it from
     * API 8.
     */
    public class TrustAllSslWebViewClient extends BrowserWebViewClient {
        protected TrustAllSslWebViewClient() {
            super();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }


    public class UrlHistoryEntry {
        /**
         * 0 comes from onPageStarted and 1 from onPageFinished.
         */
        public int urlType;
        public String url;
        /**
         * Milliseconds from System.currentTimeMillis; entries are compared against a 500 ms
         * window.
         */
        public long timestamp;

        public UrlHistoryEntry(int urlType, String url, long timestamp) {
            this.urlType = urlType;
            this.url = url;
            this.timestamp = timestamp;
        }
    }


    public interface OnPageStartListener {
        void onPageStart();
    }

    /**
     * 代理WebCore的Handler，捕获处理消息时抛出的异常
     */
    class WebCoreProxyHandler extends Handler {
        /**
         * The original WebCore handler whose message handling is wrapped.
         */
        final Handler wrappedHandler;

        public WebCoreProxyHandler(Handler handler) {
            // Runs on the wrapped handler's looper, so messages are handled on the same thread as
            // before.
            super(handler.getLooper());
            wrappedHandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Messages are handed straight to the wrapped handler, and any Throwable it throws
                // is logged instead of ending the looper thread.
                wrappedHandler.handleMessage(msg);
            } catch (Throwable e) {
                LogUtils.logInfo("WebCoreProxyHandler", "exception: " + e);
            }
        }
    }


    public interface BackStackClearListener {
        void onBackStackClear();
    }


    public interface RefreshTitleBarListener {
        void refreshTitleBar();
    }

    /**
     * 设置返回键 默认使用业务逻辑返回键
     * 不使用默认 设为true
     */
    public void setIsUseDefaultGoBack(boolean isUseDefaultGoBack) {
        useDefaultGoBack = isUseDefaultGoBack;
    }


    public void setRequestListener(WebviewRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void setOnpageStartListener(OnPageStartListener onPageStartListener) {
        this.onPageStartListener = onPageStartListener;
    }

    /**
     * Clears only the page start, title bar refresh and load progress listeners; every other
     * listener stays set.
     */
    public void removeAllListener() {
        onPageStartListener = null;
        refreshTitleBarListener = null;
        onWebViewLoadProgressListener = null;
    }

    /**
     * 是否清除webview对象
     */
    public void setDestroy(boolean isNeed) {
        // True makes the browser destroy itself when detached from its window.
        destroyOnDetach = isNeed;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching destroys only when setDestroy(true) was called, and destroy clears the flag
        // first.
        if (destroyOnDetach) {
            //优化增加对于内存的考虑，这里面会对jsinterface注册的缓存做一个清理
            destroy();
        }
    }

    public boolean ismChangeTitle() {
        return changeTitle;
    }

    public void setmChangeTitle(boolean mChangeTitle) {
        this.changeTitle = mChangeTitle;
    }

    /**
     * 网页经 JS 设置的标题：记在当前地址下，并显示到标题栏上。
     */
    public void refreshTitle(String title) {
        // Stored under customerUrl, so onPageStarted and onWindowFocusChanged can show the title
        // again later.
        urlTitleMapping.put(customerUrl, title);
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null && uiManager.getTitleBar() != null) {
            uiManager.getTitleBar().setTitle(title);
        }
    }

    // Members for the news detail page (NewsDetailWebPage).
    private boolean loadThemeJs = false;

    /**
     * When set, each finished page is told the current theme through ThemeManager's script.
     */
    public void setLoadThemeJs(boolean load) {
        loadThemeJs = load;
    }

    /**
     * 1 when this browser follows the news font size setting (the Browser attribute at index 1),
     * else 0.
     */
    public int getWebviewFontState() {
        return useNewsFontSize ? 1 : 0;
    }

    /**
     * The close view that getTitleBarLeft shows once the history is deep enough, built regardless
     * of that depth.
     */
    public View getTitleBarLeftView() {
        return TitleBarViewBuilder.createBrowserLeftView(getContext(), new TitleBarCloseClickListener(this));
    }

    /**
     * Whether onForeground reloads the page already shown; a host that loads its own url on
     * foreground (CommonBrowserLayoutKaiHu) clears it after that load.
     */
    public boolean isNeedRefreshWebview = true;

    /**
     * Called by the hosting page when it comes to the front: the shown page is loaded again
     * while isNeedRefreshWebview is set.
     */
    public void onForeground() {
        // getUrl is null before anything has loaded, so nothing is reloaded then.
        if (isNeedRefreshWebview && getUrl() != null) {
            reload();
        }
    }
}
