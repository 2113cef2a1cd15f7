/*
 * Shows a web page in a Browser whose URL comes from a runtime param of value type 19.
 * parseRuntimeParam stores the URL and then calls initWebView, which enables JavaScript, installs
 * BrowserClient and a "mobile" JavaScript bridge, and loads the page. BrowserClient shows the
 * waiting dialog when a visible page starts loading and hides it when loading finishes.
 * isProgressBarDismiss keeps the dialog from being cancelled twice. The page hides the global
 * title bar in the foreground, restores it in the background, and tears down the web view on
 * removal.
 */
package com.evtanix.android.weituo.component.fjjj;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.ClientHtmlJump;

/*
 *分级基金行情
 */
public class FJJJWebHangqing extends LinearLayout implements
		Component,ComponentContainer{

	Button btnBack;
	Button btnPrice;
	/**
	 * Set in onPageFinishInflate and reset to null in onRemove, so initWebView must run between
	 * the two.
	 */
	private Browser mWebView;
	private String url;
	/**
	 * Set to false by each show and to true only by dismissProgressBar; it lets a single cancel
	 * answer each show.
	 */
	private boolean isProgressBarDismiss;
	
	public FJJJWebHangqing(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
    public FJJJWebHangqing(Context context)
    {
		super(context);
	}   

	@Override
	public void onPageFinishInflate() {
		mWebView = (Browser) findViewById(R.id.view_browser);
	}

	/**
	 * Runs from parseRuntimeParam, so url must already be set; every call adds the JS interface
	 * again and reloads.
	 */
	private void initWebView(){
        // Requires mWebView to be non-null, that is, onPageFinishInflate has already run.
        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);        
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置返回事件
        mWebView.setGoBackEnable(true);
        mWebView.setFocusNeeded(true) ;
        mWebView.setWebViewClient(new BrowserClient());
        // 为网页添加js，主要处理跳转问题
		mWebView.addJavascriptInterface(new Jsrequest(), "mobile");
        //加载页面
        mWebView.loadUrl(url);
        
	}
	
    /**
     * 显示progress的进度框
     */
    public void showProgressBar() {
        try {
            // The NullPointerException catch covers a missing app frame.
            AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
            String title = getContext().getResources().getString(R.string.waiting_dialog_title);
            String notice = getContext().getResources().getString(R.string.waiting_dialog_notice);
            if (uiManager != null) {
                uiManager.showProgressbar(mWebView, title, notice);
            }
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Cleared even when the dialog could not be shown, so the next dismiss still calls
        // cancelProgressbar.
        isProgressBarDismiss = false;
    }
    
    /**
     * 隐藏progress的进度框
     */
    public void dismissProgressBar() {
        try {
            // Any further call is a no-op until the next show clears the flag.
            if (!isProgressBarDismiss) {
                AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                if (uiManager != null) {
                    uiManager.cancelProgressbar();
                }
                isProgressBarDismiss = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	class BrowserClient extends WebViewClient implements DialogInterface.OnCancelListener {


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The dialog is shown only while the view is on screen. The client is passed as the
			// cancel listener, and its onCancel does nothing.
			if (view.isShown()) {
				try {
					AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
					String title = getContext().getResources().getString(R.string.waiting_dialog_title);
					String notice = getContext().getResources().getString(R.string.waiting_dialog_notice);
					if (uiManager != null) {
						uiManager.showProgressbar(this, title, notice);
					}
				}
				catch (NullPointerException e) {
					e.printStackTrace();
				}
				isProgressBarDismiss = false;
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Closes the dialog opened in onPageStarted; the flag makes repeated finish callbacks
			// harmless.
			dismissProgressBar();
		}
    }
	
	
	class Jsrequest {
		/**
		 * 返回上一页
		 */
		@JavascriptInterface
		public void goBack() {
			try {
				// WebView runs JavascriptInterface methods off the UI thread, so the back action
				// is posted to this view's message queue.
				FJJJWebHangqing.this.post(new Runnable() {
					@Override
					public void run() {
						goBak();
					}
				});
			} catch (Exception e) {
			}
		}
		
		/***
		 * 跳转个股行情页面
		 */
		@JavascriptInterface
		public void goToGGPrice(String stockCode) {
			// Sets the fund-web-return flag before the jump so the quote page can come back here;
			// a null manager just skips the flag.
			RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
	        if(null != manager){
	        	//设置基金网页返回
	        	manager.setFromFjjjToHq(true);
	        }
			ClientHtmlJump.jumpToPage(stockCode,"");
		}
		
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleBarStruct = new TitleBarStruct();
		// Hides the title bar, since the web page provides its own back control through goBack.
		titleBarStruct.setTitleBarVisible(false);
		return titleBarStruct;
	}

	@Override
	public void onBackground() {
		// Restores the title bar hidden in onForeground; it assumes the UI manager and title bar
		// exist.
		MiddlewareProxy.getUiManager().getTitleBar().setVisibility(VISIBLE);
	}

	@Override
	public void onForeground() {
		MiddlewareProxy.getUiManager().getTitleBar().setVisibility(GONE);
	}

	@Override
	public void onRemove() {
		if (mWebView != null) {
			// Stops loading and removes the bridge before destroy, so no page script can call back
			// into a removed component.
			mWebView.stopLoading();
			mWebView.removeJavascriptInterface("mobile");
			mWebView.destroy();
		}
		mWebView = null;
	}

	@Override
	public void parseRuntimeParam(EQParam parma) {
		// If the param is null or not type 19, url keeps its previous value (null on the first
		// call), and initWebView still runs.
		if(parma!=null){
			if (parma.getValueType() == 19) {
				url = (String) parma.getValue();
			}
		}
		initWebView();
	}
	
	/***
     * 返回上一页
     */
    public static void goBak(){
    	 // Backs out of the current frame by running the back action with argument 1.
    	 EQBackAction action = new EQBackAction(1);
    	 MiddlewareProxy.executorAction(action);
    }


	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerRemove() {
		
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void unlock() {
		
	}

}
