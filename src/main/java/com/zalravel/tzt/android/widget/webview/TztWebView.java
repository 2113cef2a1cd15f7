/*
 * Keeps a stack of WebViews inside a LinearLayout and shows one at a time as child 0. loadUrl
 * sends http and asset URLs to a WebView that is keyed by the URL up to its '?', and sends any
 * other URL to the view already shown. m_AyWebViewWithUrl holds those keys in recency order, with
 * the last one current, and m_AyWebViewList maps the same keys to their views. goBack,
 * closeCurrWebView and reload pop the last key, destroy its view and show the one before it. Each
 * view's proxy depends on getCurrNetState and on whether the URL points at the local HTTP server.
 */
package com.zalravel.tzt.android.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zalravel.tzt.android.base.TztWebViewDealUrlData;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;
import com.zalravel.tzt.android.widget.webserver.TztNewProxySetting;
import com.zalravel.tzt.android.widget.webserver.TztWebHttpServer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import unnamed.TaggedWebView;
import unnamed.WebViewTouchListener;
import unnamed.TztWebViewLoadUrlTask;
import unnamed.GoBackCallBack;

public class TztWebView extends LinearLayout{

	private TztWebViewProgressListener pTztWebViewProgressListener;
	private TztWebViewClientUrlDealListener pTztWebViewClientUrlDealListener;
	private TztWebViewRequestListener pTztWebViewRequestListener;
	private TztWebViewAudioListener pTztWebViewAudioListener;
	private TztWebViewOtherSoftListener pTztWebViewOtherSoftListener;
	private TztWebViewOtherWidgetListener pTztWebViewOtherWidgetListener;
	private TztWebViewCERRequestListener pTztWebViewCERRequestListener;
	private TztWebViewJavaScriptCallBack pTztWebViewJavaScriptCallBack;
	private TztWebViewDealUrlData pTztWebViewDealUrlData;
	private Context pContext;
	/**
	 * Query-stripped URLs in recency order; the last element is the page on screen, and goBack,
	 * closeCurrWebView and reload all pop from that end.
	 */
	private LinkedList<String> m_AyWebViewWithUrl = new LinkedList<String>();
	/**
	 * Maps each query-stripped URL to its WebView; putting the same key again replaces the earlier
	 * view in the map.
	 */
	private Map<String,View> m_AyWebViewList = new HashMap<String,View>();
	protected TztWebHttpServer pAjaxEngine;
	/**
	 * Script run by GoBackOnLoad(); it is reset to this default after each run, so a custom script
	 * set by setGoBackOnLoadMethod runs only once.
	 */
	private String _DefGoBackOnLoadMethod = "GoBackOnLoad();";
	
	public TztWebView(Context context){
		super(context);
		pContext = context;
		m_AyWebViewList.clear();
		m_AyWebViewWithUrl.clear();
		// Only this constructor forces vertical orientation; the attribute constructor leaves
		// orientation to the layout attributes.
		setOrientation(VERTICAL);
		pTztWebViewDealUrlData = new TztWebViewDealUrlData(getContext(),this);
	}
	public TztWebView(Context context,AttributeSet attrs) {
		super(context, attrs);
		pContext = context;
		m_AyWebViewList.clear();
		m_AyWebViewWithUrl.clear();
		pTztWebViewDealUrlData = new TztWebViewDealUrlData(getContext(),this);
	}
	/**
	 * Builds and configures a WebView, registers it under its query-stripped URL and starts
	 * loading it, but does not attach it; the caller must add it to the layout.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public WebView newWebView(String sUrl){
		WebView webView = new TaggedWebView(this,getContext());
		webView.setDownloadListener(new TztWebViewDownLoadListener(getContext()));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.weight = 1;
		webView.setScrollbarFadingEnabled(false);
		webView.setLayoutParams(params);
		webView.setVerticalScrollBarEnabled(false);
		
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes a bridge object to page scripts as window.MyWebView; getContent relies on this
		// name.
		webView.addJavascriptInterface(new TztWebViewJavaScript(this), "MyWebView");
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.requestFocusFromTouch();
		webView.requestFocus();
		webView.setWebChromeClient(new TztWebViewChromeListener(null,webView));
		webView.setWebViewClient(new TztWebViewClientListener(this));
		webView.setBackgroundColor(0xffffffff);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setOnTouchListener(new WebViewTouchListener(this));
		if ( m_AyWebViewList == null ){
			m_AyWebViewList = new HashMap<String,View>();
			m_AyWebViewList.clear();
		}
		int iPos = sUrl.indexOf("?");
		String surl = "";
		if ( iPos > 0 ){
			surl = sUrl.substring(0,iPos);
		}else{
			surl = sUrl;
		}
		if ( surl != null && surl.length() > 0 ){
			m_AyWebViewList.put(surl, webView);
		}
		if ( getCurrNetState() == 1 ){
			if ( isUrlAjax(sUrl) ){
				TztNewProxySetting.setProxy(webView, "127.0.0.1", TztWebHttpServer.port);
			}else{
				TztNewProxySetting.setProxy(webView, "", 0);
			}
			webView.post(new TztWebViewLoadUrlTask(this,webView,sUrl));
		}else{
			if ( !isUrlAjax(sUrl) ){
				TztNewProxySetting.setProxy(webView,"",0);
				webView.loadUrl(sUrl);
			}else{
				webView.loadUrl(sUrl);
			}
		}
		return webView;
	}
	
	public String getCurrWebTag(){
		String sTag = "";
		try{
			WebView web = getCurWebView();
			// A view with no tag throws NullPointerException here, which the catch turns into "".
			sTag = (web == null) ? "" : web.getTag().toString();
		}catch(Exception e){
			sTag = "";
		}
		return sTag;
	}
	
	public void setWebServer(TztWebHttpServer  pWebHttpServer){
		pAjaxEngine = pWebHttpServer;
	}
	
	public void loadUrl(String sUrl){
		if ( sUrl == null || sUrl.length() <= 0 )
			return;
		System.out.println("loadurl: " + sUrl);
		// A path such as "/page.htm" gets the local server's address and port in front of it; an
		// absolute URL instead resets the current view's proxy when a system proxy is active.
		if ( !sUrl.startsWith("http://") && sUrl.startsWith("/") ){
			sUrl = TztWebHttpServer.getServerAddrPort() + sUrl;
		}else{
			if ( getCurrNetState() == 1 && getCurWebView() != null ){
				if ( sUrl.startsWith("http://127.0.0.1") )
					TztNewProxySetting.setProxy(getCurWebView(), "127.0.0.1", TztWebHttpServer.port);
				else
					TztNewProxySetting.setProxy(getCurWebView(), "", 0);
			}
		}
		String sUrlCompareTitle = sUrl.toLowerCase();
		int iPos = sUrl.indexOf("?");
		String sUrlPar = "";
		HashMap<String,String> keys = new HashMap<String,String>();
		if ( iPos > 0 ){
			if ( sUrl.endsWith("/") )
				sUrlPar = sUrl.substring(iPos + 1,sUrl.length() - 1);
			else
				sUrlPar = sUrl.substring(iPos + 1,sUrl.length());
			TztDealSystemView.GetMapValue(sUrlPar, null, keys, "&&",true);
		}
		// If the deal-URL helper claims the URL as an action page, it is handled there and nothing
		// is loaded.
		if ( getTztWebViewDealUrlData().IsActionPageType(sUrlCompareTitle,keys) ){
			return;
		}
		// The shown view is detached first, so after this only the new or reused view is child 0.
		if ( sUrl.startsWith("http://") || sUrl.startsWith("file:///android_asset/") ){
			removeAllViews();
			if ( sUrl.startsWith("http://127.0.0.1:8888") )
				sUrl = TztWebHttpServer.getServerAddrPort() + sUrl.substring(("http://127.0.0.1:8888").length(), sUrl.length());
			// addRecentUrl moves or appends the key and, as written, returns true, so a new
			// WebView is built for the URL.
			if (addRecentUrl(sUrl))
				addView(newWebView(sUrl));
			else
				popWebViewWithUrl(sUrl);
	    }else{
	    	// Other schemes, for example javascript: URLs, run in the current view and leave the
	    	// stack unchanged.
	    	if ( getCurWebView() != null ){
	    		getCurWebView().loadUrl(sUrl);
	    	}
	    }
		if((sUrl.startsWith("http://127.0.0.1"))&&(pAjaxEngine!=null)){
			pAjaxEngine.setWebLayout(this);
		}
	}
	public boolean isUrlAjax(String sUrl){
		boolean bRet = false;
		if ( sUrl != null && sUrl.length() > 0 ){
			String serverUrl = TztWebHttpServer.getServerAddrPort();
			int nIndex=serverUrl.indexOf(":",("http://".length()));
			if (nIndex>0){
				serverUrl=serverUrl.substring(0,nIndex);
			}
			// Compares the lowercased URL, so relative paths starting with '/' and bare
			// "127.0.0.1..." strings also count as local.
			if ( sUrl.toLowerCase().startsWith(serverUrl) || sUrl.toLowerCase().startsWith("127.0.0.1") || sUrl.toLowerCase().startsWith("/") ){
				bRet = true;
			}
		}
		return bRet;
	}
	public void setWebTextSize(WebSettings.TextSize ts){
		if( getCurWebView() != null)
			getCurWebView().getSettings().setTextSize(ts);
	}
	
	/**
	 * Brings a stored view back on top without detaching other children, so the caller removes the
	 * current view first. sUrl must equal a stored key exactly, with no query string, or nothing
	 * happens.
	 */
	public void popWebViewWithUrl(String sUrl){
		if ((m_AyWebViewList.size() > 0) && (m_AyWebViewWithUrl.size()>0)){
			int iPos = m_AyWebViewWithUrl.indexOf(sUrl);
			if ( iPos >= 0 ){
				m_AyWebViewWithUrl.remove(sUrl);
				m_AyWebViewWithUrl.addLast(sUrl);
				WebView webView = (WebView)m_AyWebViewList.get(m_AyWebViewWithUrl.getLast());
				if ( webView != null ){ 
					addView(webView);
				}
			}
		}
	}
	
	/**
	 * Drops the current entry and shows the new last one; if it was the only entry, the layout is
	 * left as is.
	 */
	public void closeCurrWebView(){
		if ( m_AyWebViewWithUrl.size() > 0 ){
			String sLastUrl = m_AyWebViewWithUrl.getLast();
			m_AyWebViewWithUrl.remove(sLastUrl);
			View vOld = m_AyWebViewList.remove(sLastUrl);
			if ( m_AyWebViewList.size() > 0 ){
				removeAllViews();
				destroyWebView(vOld);
				addView(m_AyWebViewList.get(m_AyWebViewWithUrl.getLast()));
			}
		}
		return;
	}
	private void destroyWebView(View v){
		if ( v instanceof WebView )
			((WebView)v).destroy();
	}
	/**
	 * Strips the query, then appends the key or moves an existing one to the end. "a?x" after
	 * ["a","b"] gives ["b","a"]. The result is true on every path.
	 */
	public boolean addRecentUrl(String sUrl) {
		boolean bRet = false;
		if ( m_AyWebViewWithUrl == null ){
			m_AyWebViewWithUrl = new LinkedList<String>();
			m_AyWebViewWithUrl.clear();
		}
		int iPos = sUrl.indexOf("?");
		if ( iPos > 0 ){
			sUrl = sUrl.substring(0,iPos);
		}
		if ( m_AyWebViewWithUrl.size() <= 0 ){
			m_AyWebViewWithUrl.addLast(sUrl);
			bRet = true;
		}else{
			if ( m_AyWebViewWithUrl.indexOf(sUrl) < 0 ){
				m_AyWebViewWithUrl.addLast(sUrl);
				bRet = true;
			}else{
				m_AyWebViewWithUrl.remove(sUrl);
				m_AyWebViewWithUrl.addLast(sUrl);
				bRet = true;
			}
		}
		return bRet;
	}
	public boolean canGoBack(){
		// True if the shown page has in-view history or another stacked page lies beneath it.
		return (getCurWebView() != null && getCurWebView().canGoBack()) || ( m_AyWebViewWithUrl.size() > 1 );
	}
	public void reload(){
		if ( getCurWebView() != null ){
			String sReloadUrl = getCurWebView().getUrl();
			// For http and asset pages the view is rebuilt; other URLs use the WebView's own
			// reload.
			if ( sReloadUrl != null && sReloadUrl.length() > 0 && (sReloadUrl.startsWith("http://") || sReloadUrl.startsWith("file:///android_asset/")) ){
				removeAllViews();
				// Pops and destroys the current entry, so the loadUrl below registers a new view
				// under the same key.
				if ( m_AyWebViewWithUrl.size() > 0 ){
					String sLastUrl = m_AyWebViewWithUrl.getLast();
					m_AyWebViewWithUrl.remove(sLastUrl);
					destroyWebView(m_AyWebViewList.remove(sLastUrl));
				}
				int iPos = sReloadUrl.indexOf("?");
				String sSep = "?";
				if ( iPos > 0 ){
					sSep = "&";
				}
				sReloadUrl = sReloadUrl + sSep + "random=" + System.currentTimeMillis();
				loadUrl(sReloadUrl);
			}else{
				getCurWebView().reload();
			}
		}
		return;
	}
	public void goBack() {
		// Prefers history inside the shown WebView; only when that is empty does it pop the stack.
		if ((getCurWebView() != null) && (getCurWebView().canGoBack())){
			getCurWebView().goBack();
		}else{
			removeAllViews();
			if ( m_AyWebViewWithUrl.size() > 0 ){
				String sLastUrl = m_AyWebViewWithUrl.getLast();
				m_AyWebViewWithUrl.remove(sLastUrl);
				destroyWebView(m_AyWebViewList.remove(sLastUrl));
				
				// Once the stack is empty the listener is told to finish the host view; if none is
				// set, the layout stays empty.
				if ( m_AyWebViewWithUrl.size() <= 0 ){
					if ( getTztWebViewClientUrlDealListener() != null )
						getTztWebViewClientUrlDealListener().OnFinishCurrentView();
				}else{
					String sUrl = m_AyWebViewWithUrl.getLast();
					WebView webView = (WebView)m_AyWebViewList.get(sUrl);
					if ( webView != null ){
						if ( getCurrNetState() == 1 ){
							addView(webView);
						}else{
							addView(webView);
						}
					}
				}
			}
		}
		// A page on the local server that has just come back into view gets its return script run.
		if((getCurWebView()!= null) && (getCurWebView().getUrl() != null) &&(getCurWebView().getUrl().startsWith("http://127.0.0.1"))){
			GoBackOnLoad();
		}
		if( getCurWebView() != null )
			getCurWebView().scrollTo(0, 0);
		return;
	}
	public void getContent(final String sId,TztWebViewJavaScriptCallBack pCallBack){
		if ( getCurWebView() != null ){
			pTztWebViewJavaScriptCallBack = pCallBack;
			// sId is inserted unquoted, so it is evaluated as a JavaScript expression in the page.
			// Only the most recent callback is kept.
			getCurWebView().loadUrl("javascript:window.MyWebView.getContent("+sId+");");
		}
	}
	public TztWebViewJavaScriptCallBack getTztWebViewJavaScriptCallBack(){
		return pTztWebViewJavaScriptCallBack;
	}
	
	public void setGoBackOnLoadMethod(String sMethod){
		if ( sMethod == null || sMethod.length() <= 0 )
			return;
		_DefGoBackOnLoadMethod = sMethod;
	}
	public String getGoBackOnLoadMethod(){
		return _DefGoBackOnLoadMethod;
	}
	public void GoBackOnLoad() {
		GoBackOnLoad(_DefGoBackOnLoadMethod);
	}
	public void GoBackOnLoad(String sMethod){
		// Null or empty input falls back to the default script.
		if ( sMethod == null || sMethod.length() <= 0 ){
			sMethod = "GoBackOnLoad();";
		}
		if( getCurWebView() != null ){
			getCurWebView().loadUrl("javascript:" + sMethod );
			// The login script runs after the back script on every call.
			getCurWebView().loadUrl("javascript:LoginOnLoad();");
			setGoBackOnLoadMethod("GoBackOnLoad();");
		}		
	}
	public String getUrl() {
		String sUrl = "";
		if ( getCurWebView() != null ){
			sUrl = getCurWebView().getUrl();
		}
		return sUrl;
	}
	public WebView getCurWebView(){
		WebView wbRet = null;
		if ( getChildCount() > 0 ){
			// Assumes every child is a WebView; any other child type would throw
			// ClassCastException here.
			wbRet = (WebView)getChildAt(0);
		}
		return wbRet;
	}
	public String getTitle() {
		// Also sends the value of the page element "GoBackOnLoad" to GoBackCallBack, as a side
		// effect of reading the title.
		getContent("document.getElementById(\"GoBackOnLoad\").value", new GoBackCallBack(this));
		String stitle = "";
		if ( getCurWebView() != null ){
			try{
				stitle = getCurWebView().getTitle();
				// Titles that are only a URL, a bare local address or start with "404" are
				// reported as empty.
				stitle = ((stitle == null) || stitle.startsWith("https://") || stitle.startsWith("http://") || stitle.startsWith("127.0.0.1") || stitle.startsWith("404") ) ? "" : stitle;
				return stitle;
				
			}catch(Exception e){
				stitle = "";
			}
		}else{
			stitle = "";
		}
		return stitle;
	}
	
	public void setTztWebViewProgressListener(TztWebViewProgressListener pListener){
		pTztWebViewProgressListener = pListener;
	}
	public  TztWebViewProgressListener getTztWebViewProgressListener(){
		return pTztWebViewProgressListener;
	}
	public void setTztWebViewClientUrlDealListener(TztWebViewClientUrlDealListener pListener){
		pTztWebViewClientUrlDealListener = pListener;
	}
	public  TztWebViewClientUrlDealListener getTztWebViewClientUrlDealListener(){
		return pTztWebViewClientUrlDealListener;
	}
	public void setTztWebViewRequestListener(TztWebViewRequestListener pListener){
		pTztWebViewRequestListener = pListener;
	}
	public  TztWebViewRequestListener getTztWebViewRequestListener(){
		return pTztWebViewRequestListener;
	}
	public void setTztWebViewAudioListener(TztWebViewAudioListener pListener){
		pTztWebViewAudioListener = pListener;
	}
	public  TztWebViewAudioListener getTztWebViewAudioListener(){
		return pTztWebViewAudioListener;
	}
	public void setTztWebViewOtherSoftListener(TztWebViewOtherSoftListener pListener){
		pTztWebViewOtherSoftListener = pListener;
	}
	public  TztWebViewOtherSoftListener getTztWebViewOtherSoftListener(){
		return pTztWebViewOtherSoftListener;
	}
	public void setTztWebViewOtherWidgetListener(TztWebViewOtherWidgetListener pListener){
		pTztWebViewOtherWidgetListener = pListener;
	}
	public  TztWebViewOtherWidgetListener getTztWebViewOtherWidgetListener(){
		return pTztWebViewOtherWidgetListener;
	}
	public TztWebViewDealUrlData getTztWebViewDealUrlData(){
		return pTztWebViewDealUrlData;
	}
	public void setTztWebViewCERRequestListener(TztWebViewCERRequestListener pListener){
		pTztWebViewCERRequestListener = pListener;
	}
	public  TztWebViewCERRequestListener getTztWebViewCERRequestListener(){
		return pTztWebViewCERRequestListener;
	}
	public void doHttpServerScrollToTop(){
		if( getCurWebView() != null)
			getCurWebView().scrollTo(0, 0);
	}
	
	@Override
	public void setBackgroundColor(int color){
		super.setBackgroundColor(color);
		// Only the view shown now is recoloured; views shown later keep the white set in
		// newWebView.
		if( getCurWebView() != null )
			getCurWebView().setBackgroundColor(color);
	}
	
	// Returns 1 when neither wifi nor airplane mode is on and a system proxy is set, otherwise 2.
	public int getCurrNetState(){
		// Every path below overwrites the -1, so the result is only 1 or 2.
		int iState = -1;
		int iTypeNowState = 0;
		// Reads the wifi flag from system settings, treating a missing value as off; a connected
		// wifi network then gives state 2.
		int wifiState = Settings.System.getInt(pContext.getContentResolver(), android.provider.Settings.System.WIFI_ON, 0);
		if(wifiState == 1){
        	ConnectivityManager connectivityManager = (ConnectivityManager)pContext.getSystemService(Context.CONNECTIVITY_SERVICE); 
        	NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
        	if(activeNetInfo != null){
        		NetworkInfo.State tNetState = activeNetInfo.getState();
	        	if( tNetState == NetworkInfo.State.CONNECTED ){
	        		iState = 2;
	        		iTypeNowState = 1;
	        	}
        	}
        }
		
		if(iTypeNowState == 0){
			// Airplane mode also gives state 2, but is checked only when wifi did not already
			// decide the state.
			int isAirplaneMode = Settings.System.getInt(pContext.getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, 0);  
			if(isAirplaneMode == 1){  
				iState = 2;
				iTypeNowState = 1;
			}  
		}
		
			if(iTypeNowState == 0){
				String sProxyHost = "";
				int iProxyPort = -1;
				sProxyHost = Proxy.getDefaultHost();
				iProxyPort = Proxy.getDefaultPort();
				// A default proxy with both a host and a port is what yields state 1, which
				// newWebView and loadUrl use to set per-view proxies.
				if(sProxyHost != null && iProxyPort != -1){
					iState = 1;
				}else{
					 iState = 2;
				}
			}
			
		return iState;
	}
}
