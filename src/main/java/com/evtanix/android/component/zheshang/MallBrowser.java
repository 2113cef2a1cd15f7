/*
 * Configures a WebView for the mall page and reacts to its load events. onFinishInflate turns on
 * JavaScript, DOM storage, app cache and file access, and installs the custom view and chrome
 * clients. While a visible page loads, the view client shows the app-wide progress dialog, and the
 * isProgressBarDismiss flag records that it is showing so that dismissProgressBar cancels it only
 * once. URLs containing "?jump=1" are opened outside this view, network errors swap in an
 * error-page URL from resources, and JavaScript alerts become native dialogs.
 */
package com.evtanix.android.component.zheshang;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.evtanix.android.component.WebViewEx;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.listener.onBrowserLoadFinished;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.plat.android.R;

/**
 * 商城
 */
public class MallBrowser extends WebViewEx {
   private onBrowserLoadFinished mBrowserLoadFinished;
   private FailedToLoadUrlListener mFailedToLoadUrlListener;
    public MallBrowser(Context context) {
        super(context);
    }

    public MallBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallBrowser(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    

    
    @Override
    protected void onFinishInflate() {
        WebSettings mWebSettings = getSettings();
        mWebSettings.setDefaultTextEncodingName("UTF-8");//设置默认编码格式
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置缓存模式
        mWebSettings.setJavaScriptEnabled(true);//设置是否支持js脚本
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDomStorageEnabled(true);
        // The app cache is 8 * 1024 * 1024 bytes, i.e. 8 MB, stored in the app-private "cache"
        // directory; the chrome client raises the quota when it is reached.
        mWebSettings.setAppCacheEnabled(true); //应用缓存api是否可用
        mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);//应用可以缓存的最大值
        mWebSettings.setAppCachePath(getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());//application cache api缓存应用的位置
        mWebSettings.setAllowFileAccess(true);
        
        client = new BaseWebViewClient();
        setWebViewClient(client);
        setWebChromeClient(new CustomWebChromeClient());
    }
    
    private BaseWebViewClient client;// 界面二级控件加载过程中的处理的逻辑
    /**
     * True when no progress dialog is pending. It starts true, so a page finish without a visible
     * start cancels nothing.
     */
    private boolean isProgressBarDismiss = true;

    /**
     * 视图加载过程中的处理逻辑
     * 
     */
    public class BaseWebViewClient extends WebViewEx.BaseWebViewClient implements
            DialogInterface.OnCancelListener {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself; the trimmed URL goes
            // to whichever activity handles ACTION_VIEW.
            if (isJumpAction(url)) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(handleJumpAction(url)));
                getContext().startActivity(i);
                return true;
            }
            return false;
        }

        /**
         * 资料加载过程中的处理逻辑
         * 
         * @param view
         * @param url
         */
        @Override
        public void onLoadResource(WebView view, String url) {
           super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The listener always receives null as its first argument, so implementations cannot
            // use it.
            if (mBrowserLoadFinished != null) {
                mBrowserLoadFinished.onLoadFinished(null, url);
            }
           dismissProgressBar();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hidden views get no dialog, and the flag stays true, so the later dismiss does
            // nothing.
            if (view.isShown()) {
                try {
                    AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                    String waitingTitle = getContext().getResources().getString(R.string.waiting_dialog_title);
                    String message = getContext().getResources().getString(R.string.waiting_dialog_notice);
                    if(uiManager != null) {
                        uiManager.showProgressbar(this, waitingTitle, message);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Set even when uiManager is null or the lookup threw, so dismissProgressBar will
                // still try to cancel.
                isProgressBarDismiss = false;
            }

        }

        public void onCancel(DialogInterface dialog){
        	
        }
        @Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Matches the negative codes -1 through -15. For -2, the error page loads and the
			// failure listener fires; codes outside that range are ignored.
			if(errorCode >= -15
					&& errorCode <= -1){
				String url= getResources().getString(R.string.webview_requesterror_url);
				loadUrl(url);
				if(mFailedToLoadUrlListener != null){
					mFailedToLoadUrlListener.onPageLoadFail();
				}
			}
		}

    }
    /**
     * 请求网址失败的监听
     */
    public interface FailedToLoadUrlListener{
		void onPageLoadFail();
    }
    /**
     * Can be called repeatedly: after the first cancel the flag is true and later calls do
     * nothing. If the lookup throws, the exception is printed and the flag is left unchanged.
     */
    public void dismissProgressBar(){
    	try {
    	    if(!isProgressBarDismiss){
                AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                
                if(uiManager != null ) {
                    uiManager.cancelProgressbar();
                }
                isProgressBarDismiss = true;
    	    }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    
    public void setOnBrowserLoadFinished(onBrowserLoadFinished pBrowserLoadFinished) {
    	mBrowserLoadFinished = pBrowserLoadFinished;
    }
    
    public void setOnFailedToLoadUrlListener(FailedToLoadUrlListener pListener){
    	mFailedToLoadUrlListener = pListener;
    }
    /**
     * 
     * 加载定制的url,如果有外网的url则要判断是否可用
     */
    public void loadCustomerUrl(String url) {
        // Falls back to the error page for a null URL or one that lacks a scheme prefix URLUtil
        // recognizes.
        if (URLUtil.isValidUrl(url)) {
            loadUrl(url);
        } else {
            loadUrl(getResources().getString(R.string.webview_requesterror_url));
        }
    }
    
    class CustomWebChromeClient extends WebViewEx.BaseChromeClient {
    	@Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                WebStorage.QuotaUpdater quotaUpdater) {
            // Doubles the amount the page asked for; for example, a 10 MB request sets a 20 MB
            // quota.
            quotaUpdater.updateQuota(requiredStorage * 2);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true tells the WebView the alert is handled here. Because the dialog
            // cannot be cancelled, the page's script waits until OK calls result.confirm().
            new AlertDialog.Builder(getContext())
                .setTitle(R.string.revise_notice)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
             new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            })
            .setCancelable(false)
            .create()
            .show();
            return true;
        }
    }
    
    public boolean isJumpAction(String url){
    	// Matches the marker anywhere in the URL; null gives false.
    	return url == null? false : url.indexOf("?jump=1")>=0;
    }
    
    public String handleJumpAction(String url){
    	// Keeps everything before the first marker, so "page?jump=1&a=2" becomes "page". Callers
    	// check isJumpAction first, because without the marker indexOf returns -1 and substring
    	// throws.
    	return url.substring(0, url.indexOf("?jump=1"));
    }
}
