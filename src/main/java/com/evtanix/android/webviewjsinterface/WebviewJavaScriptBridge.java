/*
 * Maps a function name sent by a page to a BaseJavaScriptInterface subclass, creates one instance
 * of it per page on first use and reuses that instance for later calls. Calls reach PageBridge on
 * a background thread, dispatch moves them onto the web view's UI thread, and getInterface finds
 * or creates the instance under a lock on mPageInterfaces. onWebviewPageRemove ends a page's
 * instances, and the page's next call starts new ones.
 */
package com.evtanix.android.webviewjsinterface;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evtanix.android.component.open.webjs.GetAuthorizationJSInterface;
import com.evtanix.android.component.open.webjs.GetUserInfoJSInterface;
import com.evtanix.android.component.open.webjs.HeXinClosePageJSInterface;
import com.evtanix.android.component.open.webjs.HeXinPageJSInterface;
import com.evtanix.android.component.open.webjs.HeXinSetTitleJSInterface;
import com.evtanix.android.component.open.webjs.JumpStockInfoInterface;
import com.evtanix.android.component.webjs.AppWxShare;
import com.evtanix.android.component.webjs.ChangeWebViewTitleJSInterface;
import com.evtanix.android.component.webjs.ClientAction;
import com.evtanix.android.component.webjs.GetAccountInfo;
import com.evtanix.android.component.webjs.GetDeviceInfo;
import com.evtanix.android.component.webjs.GetFXWTInfo;
import com.evtanix.android.component.webjs.GetHangQingInfo;
import com.evtanix.android.component.webjs.GetLocation;
import com.evtanix.android.component.webjs.GetUserInfo;
import com.evtanix.android.component.webjs.GetUserInfoByRsa;
import com.evtanix.android.component.webjs.GetWTInfo;
import com.evtanix.android.component.webjs.GotoSdkPage;
import com.evtanix.android.component.webjs.HFOpenApplication;
import com.evtanix.android.component.webjs.HFOpenBrowser;
import com.evtanix.android.component.webjs.HXAddNotificationJSInterface;
import com.evtanix.android.component.webjs.HXBrowserDialog;
import com.evtanix.android.component.webjs.HXDownloadFile;
import com.evtanix.android.component.webjs.HXGobackBrowser;
import com.evtanix.android.component.webjs.HXJumpApplicationJSInterface;
import com.evtanix.android.component.webjs.HXJumpWTJSInterface;
import com.evtanix.android.component.webjs.HttpGetFunc;
import com.evtanix.android.component.webjs.NotifyNativeEventToWeb;
import com.evtanix.android.component.webjs.NotifyWebHandleEvent;
import com.evtanix.android.component.webjs.QuitAccount;
import com.evtanix.android.component.webjs.SaveExtraStatInfo;
import com.evtanix.android.component.webjs.SocketCCDataUpload;
import com.evtanix.android.component.webjs.WebViewFontController;
import com.evtanix.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge between web pages and the native functions in the webjs packages. A page calls
 * {@code window.JsBridge.callNativeHandler(name, content, callbackName)} (or the form with a
 * fourth argument that some functions take), where name is the simple class name of the function,
 * e.g. "GetDeviceInfo". The bridge keeps one instance of each function per page, so that a
 * function can answer later (through onActionCallBack) and is told when the page is removed.
 */
public class WebviewJavaScriptBridge {
    private static final String TAG = "WebviewJavaScriptBridge";

    /** The name under which pages find the bridge. */
    public static final String JS_OBJECT_NAME = "JsBridge";

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, Class<? extends BaseJavaScriptInterface>> INTERFACES =
            new HashMap<String, Class<? extends BaseJavaScriptInterface>>();

    static {
        // Only these classes can be called; any other name makes dispatch log a warning and do
        // nothing.
        register(AppWxShare.class);
        register(GetAccountInfo.class);
        register(GetDeviceInfo.class);
        register(GetFXWTInfo.class);
        register(GetHangQingInfo.class);
        register(GetLocation.class);
        register(GetUserInfo.class);
        register(GetUserInfoByRsa.class);
        register(GetWTInfo.class);
        register(GotoSdkPage.class);
        register(HFOpenApplication.class);
        register(HFOpenBrowser.class);
        register(HXAddNotificationJSInterface.class);
        register(HXBrowserDialog.class);
        register(HXJumpWTJSInterface.class);
        register(NotifyNativeEventToWeb.class);
        register(NotifyWebHandleEvent.class);
        register(GetAuthorizationJSInterface.class);
        register(GetUserInfoJSInterface.class);
        register(HeXinClosePageJSInterface.class);
        register(HeXinPageJSInterface.class);
        register(HeXinSetTitleJSInterface.class);
        register(JumpStockInfoInterface.class);
        register(ChangeWebViewTitleJSInterface.class);
        register(HXGobackBrowser.class);
        register(HttpGetFunc.class);
        register(SaveExtraStatInfo.class);
        register(HXDownloadFile.class);
        register(HXJumpApplicationJSInterface.class);
        register(QuitAccount.class);
        register(ClientAction.class);
        register(SocketCCDataUpload.class);
        register(WebViewFontController.class);
    }

    private static void register(Class<? extends BaseJavaScriptInterface> clazz) {
        // The package is not part of the key, so a later class with the same simple name would
        // replace an earlier one.
        INTERFACES.put(clazz.getSimpleName(), clazz);
    }

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls share one
     * bridge.
     */
    private static WebviewJavaScriptBridge sInstance;

    /** The function instances of each page that has called one. */
    private final Map<WebView, Map<String, BaseJavaScriptInterface>> mPageInterfaces =
            new HashMap<WebView, Map<String, BaseJavaScriptInterface>>();

    public static synchronized WebviewJavaScriptBridge getInstance() {
        if (sInstance == null) {
            sInstance = new WebviewJavaScriptBridge();
        }
        return sInstance;
    }

    /** Makes the bridge callable from the pages of the given web view. */
    public void attach(WebView webView) {
        if (webView != null) {
            // Each web view gets its own PageBridge holding that view, which is how a call knows
            // its page; only @JavascriptInterface methods are reachable from the page.
            webView.addJavascriptInterface(new PageBridge(webView), JS_OBJECT_NAME);
        }
    }

    /** Tells each function the page used that the page is gone, and drops them. */
    public void onWebviewPageRemove(WebView webView) {
        Map<String, BaseJavaScriptInterface> interfaces;
        synchronized (mPageInterfaces) {
            // Removed under the lock, but onInterfaceRemoved runs after the lock is released; a
            // view that never called a function does nothing.
            interfaces = mPageInterfaces.remove(webView);
        }
        if (interfaces != null) {
            for (BaseJavaScriptInterface jsInterface : interfaces.values()) {
                jsInterface.onInterfaceRemoved();
            }
        }
    }

    private BaseJavaScriptInterface getInterface(WebView webView, String name) {
        // Unknown names fail before the lock is taken.
        Class<? extends BaseJavaScriptInterface> clazz = INTERFACES.get(name);
        if (clazz == null) {
            return null;
        }
        synchronized (mPageInterfaces) {
            // A page's map is made on its first call to a known function.
            Map<String, BaseJavaScriptInterface> interfaces = mPageInterfaces.get(webView);
            if (interfaces == null) {
                interfaces = new HashMap<String, BaseJavaScriptInterface>();
                mPageInterfaces.put(webView, interfaces);
            }
            BaseJavaScriptInterface jsInterface = interfaces.get(name);
            if (jsInterface == null) {
                try {
                    // Needs a public no-argument constructor; any failure is logged, the call is
                    // dropped and nothing is cached, so the next call tries again.
                    jsInterface = clazz.newInstance();
                } catch (Exception e) {
                    Log.e(TAG, "cannot create " + name + ": " + e);
                    return null;
                }
                interfaces.put(name, jsInterface);
            }
            return jsInterface;
        }
    }

    /** Runs the call on the page's UI thread; pages call from a background thread. */
    private void dispatch(final WebView webView, final String name, final String content,
                          final String callbackName, final String params, final boolean withParams) {
        // callNativeHandler returns to the page at once; results reach it only through
        // onActionCallBack.
        webView.post(new Runnable() {
            @Override
            public void run() {
                BaseJavaScriptInterface jsInterface = getInterface(webView, name);
                if (jsInterface == null) {
                    Log.w(TAG, "no native function " + name);
                    return;
                }
                // Set before every call, so a stored instance answers the callback of the latest
                // call, even when answering an earlier one.
                jsInterface.setCallbackName(callbackName);
                // The four-argument page call reaches the four-argument onEventAction; the
                // three-argument call reaches the other one and params is unused.
                if (withParams) {
                    jsInterface.onEventAction(webView, name, content, params);
                } else {
                    jsInterface.onEventAction(webView, name, content);
                }
            }
        });
    }

    /** The object a page sees as window.JsBridge. */
    public class PageBridge {
        /**
         * The page this object was attached to; every call it receives is dispatched for this
         * view.
         */
        private final WebView mWebView;

        PageBridge(WebView webView) {
            mWebView = webView;
        }

        @JavascriptInterface
        public void callNativeHandler(String name, String content, String callbackName) {
            // The three-argument form from the page lands here and passes params as null.
            dispatch(mWebView, name, content, callbackName, null, false);
        }

        @JavascriptInterface
        public void callNativeHandler(String name, String content, String callbackName, String params) {
            dispatch(mWebView, name, content, callbackName, params, true);
        }
    }
}
