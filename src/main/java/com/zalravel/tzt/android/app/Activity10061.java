/*
 * Shows one web page in an activity set up entirely from the launching intent. The url extra is
 * loaded into a TztWebView, fullscreen decides whether the toolbar is shown, and urltype sets a
 * selection index. The title bar and the web view are stacked in one LinearLayout. The back key
 * walks back through the web history and retitles the bar, and closes the screen once no history
 * is left. Init10060Title and OnDoLoad10061 are public entry points that store title settings from
 * a parameter map and open another instance of this screen.
 */
package com.zalravel.tzt.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.base.TztResourceInitData;
import com.zalravel.tzt.android.widget.struct.deal.ActivityManager;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;
import com.zalravel.tzt.android.widget.title.TztTitleBarLeftViewClickListener;
import com.zalravel.tzt.android.widget.webview.TztWebView;
import com.zalravel.tzt.android.widget.webview.TztWebViewClientUrlDealListener;
import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;

import unnamed.Tzt10061TitleBarBackListener;
import unnamed.WebViewUrlDealListener;
import unnamed.ActivityWebProgressListener;
import unnamed.BackTitleBarLayout;

public class Activity10061 extends  BaseActivity{

	private int m_nSelIndex = 1;
	private boolean m_bShowToolBar;
	public  String m_sNextStepUrl;
	
	public LinearLayout layout;
	public TztTitleBarLeftViewClickListener pTitleBarLeftViewClickListener = new Tzt10061TitleBarBackListener(this);
	
	public TztWebViewClientUrlDealListener pTztWebViewClientUrlDealListener= new WebViewUrlDealListener(this);
	
	private TztWebViewProgressListener pTztWebViewProgressListener = new ActivityWebProgressListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TztDealSystemView.getLayoutID(this,"tztinfo10061"));
		Intent intent = getIntent();
		m_sNextStepUrl = intent.getStringExtra("url");
		String s = intent.getStringExtra("fullscreen");
		// Only the exact string "1" hides the toolbar; any other value or a missing extra keeps it
		// visible.
		if ((s != null) && ("1".equals(s))) {
			m_bShowToolBar = false;
		} else {
			m_bShowToolBar = true;
		}
		
		String sUrltype = intent.getStringExtra("urltype");
		if ((sUrltype != null) && (sUrltype.length() > 0)) {
			// urltype is shifted up by one, so "2" gives index 3; a missing or empty extra leaves
			// the index at 1.
			m_nSelIndex = TztDealSystemView.parseInt(sUrltype) + 1;
		} else {
			m_nSelIndex = 1;
		}
		
		// Views are built only while m_vTztWebView is still null; if the tztinfoview id does not
		// resolve to a positive id, the screen gets neither the page nor a title bar.
		if (m_vTztWebView == null) {
			int nViewID = TztDealSystemView.getViewID(this,"tztinfoview");
			if (nViewID > 0) {
				layout = (LinearLayout)findViewById(nViewID);
				// The web view is inserted at index 0 first, and onInitTitle also inserts at index
				// 0, so the title bar ends up above the page.
				onInitWebView(layout,0);
				if (TztResourceInitData.getInstance().b10061SetTitle) {
					Init10061Title(intent);
					onInitTitleNew(layout);
				}else {
					onInitTitle(layout);
				}
				
				// The toolbar is optional in the layout: its visibility is changed only when the
				// resource id resolves and the view is found.
				if (TztDealSystemView.getViewID(this,"tzt_toolbar_view") > 0) {
					View toolbarView = findViewById(TztDealSystemView.getViewID(this,"tzt_toolbar_view"));
					if (toolbarView != null) {
						if (m_bShowToolBar) {
							toolbarView.setVisibility(View.VISIBLE);
						} else {
							toolbarView.setVisibility(View.GONE);
						}
					}
				}
			}
			
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (m_vTztWebView != null) {
				
				if (m_vTztWebView.canGoBack() == true) {
					WebView curWebView = m_vTztWebView.getCurWebView();
					// History is read before goBack, so the entry at currentIndex - 1 is the page
					// being returned to. For example, with entries A, B, C and current index 2,
					// B's title is used. If the inner WebView is null or cannot go back itself,
					// the title falls back to m_vTztWebView.getTitle() after navigating.
					WebBackForwardList history = (curWebView != null && curWebView.canGoBack()) ? curWebView.copyBackForwardList() : null;
					WebHistoryItem previous = history != null ? history.getItemAtIndex(history.getCurrentIndex() - 1) : null;
					m_vTztWebView.goBack();                   //goBack()表示返回webView的上一页面
					SetTitle(previous != null ? previous.getTitle() : m_vTztWebView.getTitle());
				} else {
					finish();
				}
				// Back is always consumed here; any other key returns false without reaching the
				// superclass handler.
				return true;
			}
			finish();		
			return true;
		}
		return false;
	}
	
	
	public void InitProgressBar(LinearLayout layout) {
		// Requires tzt_progressbar in the current layout; the bar starts hidden.
		m_vProgressBar = (ProgressBar) findViewById(TztDealSystemView.getViewID(this,"tzt_progressbar"));
		m_vProgressBar.setVisibility(View.INVISIBLE);
	}
	
	
	public void onInitWebView(LinearLayout layout,int index) {
		m_vTztWebView = new TztWebView(layout.getContext());
		// MATCH_PARENT with weight 1 lets the page take all the space the title bar leaves.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		m_vTztWebView.setTztWebViewProgressListener(pTztWebViewProgressListener);
		m_vTztWebView.setTztWebViewClientUrlDealListener(pTztWebViewClientUrlDealListener);
		m_vTztWebView.setLayoutParams(params);
		m_vTztWebView.loadUrl(m_sNextStepUrl);
		layout.addView(m_vTztWebView,0);
	}
	
	
	@Override
	public void onInitTitle(LinearLayout layout) {
		m_vTitleBarView = new BackTitleBarLayout(this,layout.getContext());
		m_vTitleBarView.setLeftViewType(11);
		m_vTitleBarView.show();
		m_vTitleBarView.setTztTitleBarLeftViewClickListener(pTitleBarLeftViewClickListener);
		m_vTitleBarView.setTztTitleBarRightViewClickListener(pTitleBarRightViewClickListener);
		float density  = getApplicationContext().getResources().getDisplayMetrics().density; 

		// A fixed 50 dp height converted to pixels: density 2.0 gives 100 px, and the int cast
		// truncates fractions.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  (int)(50*density));
		m_vTitleBarView.setLayoutParams(params);
		layout.addView(m_vTitleBarView,0);
	}

	// Title of a page a 10060 link loads, read by Init10060Title (WebViewUrlDealListener)
	public int m_sFirstType;
	/**
	 * These hold empty strings until Init10060Title runs, and that method overwrites every one of
	 * them.
	 */
	public String m_sFirstAction = "";
	public String m_sfirsttext = "";
	public String m_sCenterTitle = "";
	public int m_sSecondType;
	public String m_sSecondAction = "";
	public String m_sSecondtext = "";

	/** Reads the title of a 10060 link from its parameters, with the keys Init10061Title reads from an intent. */
	public void Init10060Title(Map<String, String> params) {
		// Each value goes through paramValue, so a null map or a missing key stores an empty
		// string rather than null. The two type fields receive parseInt of whatever string
		// results. For example, a map holding only title=Quote sets m_sCenterTitle and leaves the
		// text and action fields empty.
		m_sFirstType = TztDealSystemView.parseInt(paramValue(params, "firsttype"));
		m_sFirstAction = paramValue(params, "firstaction");
		m_sfirsttext = paramValue(params, "firsttext");
		m_sCenterTitle = paramValue(params, "title");
		m_sSecondType = TztDealSystemView.parseInt(paramValue(params, "secondtype"));
		m_sSecondAction = paramValue(params, "secondaction");
		m_sSecondtext = paramValue(params, "secondtext");
	}

	private static String paramValue(Map<String, String> params, String key) {
		// A null map and a missing key both give an empty string, so this never returns null.
		String value = params != null ? params.get(key) : null;
		return value != null ? value : "";
	}

	/** A 10061 link opens its url in a new 10061 screen, this one staying below it. */
	public boolean OnDoLoad10061(String url, Map<String, String> params) {
		// Only url is put into the map; params is not forwarded, so no fullscreen or urltype value
		// travels this way.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("url", url);
		ActivityManager.getInstance().startNextActivity(Activity10061.class, map, true);
		return true;
	}
}
