/*
 * WebView base that, when inflated from a layout, uses UTF-8 as its default encoding, loads from
 * cache before the network, and enables JavaScript and a wide viewport. Its client hands http and
 * https links to an external app through ACTION_VIEW instead of loading them inline. It shows the
 * app's progress dialog when a visible page starts loading. When the page finishes, it calls the
 * optional listener's onLoadJs and then closes that dialog. isProgressBarDismiss makes each shown
 * dialog be cancelled at most once.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtanix.android.component.WebViewEx;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.plat.android.R;

public class BaseWebView extends WebViewEx {
	private static final String TAG = "BaseWebView";
	private BaseWebViewClient client;
	

	/**
	 * init runs only on inflation, so a view built with a constructor in code keeps the default
	 * settings and client.
	 */
	@Override
	protected void onFinishInflate() {
		// 初始化
		init();
	}

	/**
	 * 初始化部分
	 */
	private void init() {
		WebSettings settings = getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		// LOAD_CACHE_ELSE_NETWORK uses cached content, even if expired, before going to the
		// network.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true);
		
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
		client = new BaseWebViewClient();
		setWebViewClient(client);
	}

	
	/**
	 * Set to false while a progress dialog raised by onPageStarted is open. dismissProgressBar
	 * sets it back, so repeated finish callbacks cancel the dialog only once.
	 */
	private boolean isProgressBarDismiss = true;
	/**
	 * 关闭 加载时的提示 对话框
	 */
	public void dismissProgressBar() {
		try {
			if (isProgressBarDismiss == false) {
				AbstractUIManager uim = AppEntryHolder.getEQAppFrame().getUIManager();
				if (uim != null) {
					uim.cancelProgressbar();
				}
				isProgressBarDismiss = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public class BaseWebViewClient extends WebViewEx.BaseWebViewClient implements DialogInterface.OnCancelListener{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the network URL itself. Other schemes,
			// such as file:, return false and load inside the view.
			if (URLUtil.isNetworkUrl(url)) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				getContext().startActivity(intent);
				return true;
			}
			return false;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (mOnWebViewLoadPageFinishedListner != null) {
				mOnWebViewLoadPageFinishedListner.onLoadJs(BaseWebView.this);
			}
			// 当webview加载页面完成后，移去页面加载等待对话框
			dismissProgressBar();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Only a shown view raises the dialog and clears the flag, so pages loading in a
			// hidden view never trigger a cancel.
			if (view.isShown()) {
				try {
					AbstractUIManager uim = AppEntryHolder.getEQAppFrame()
							.getUIManager();
					String WebPageLoading = getContext().getResources()
							.getString(R.string.waiting_dialog_title);
					String WebPageLodingNotice = getContext().getResources()
							.getString(R.string.waiting_dialog_notice);
					if (uim != null) {
						// The client is passed as the dialog's OnCancelListener, and its onCancel
						// is empty, so cancelling only closes the dialog.
						uim.showProgressbar(this, WebPageLoading,
								WebPageLodingNotice);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				isProgressBarDismiss = false;
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
		
	}
	

	private OnWebViewLoadPageFinishedListner mOnWebViewLoadPageFinishedListner;

	public void setOnWebViewLoadPageFinishedListner(
			OnWebViewLoadPageFinishedListner listener) {
		mOnWebViewLoadPageFinishedListner = listener;
	}

	/**
	 * onLoadJs receives the view after each page finishes; the client ignores its returned string.
	 */
	public static interface OnWebViewLoadPageFinishedListner {

		public String onLoadJs(BaseWebView baseWebView);

		public void onPageFinished();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public BaseWebView(Context context) {
		super(context);
	}
	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


}
