/*
 * Hosts a WebView whose address and title are chosen from string resources according to the
 * runtime parameter. onPageFinishInflate enables JavaScript and installs a ZheshangWebViewClient
 * that gets this page, and the static getWebView lets that client reach the private view.
 * parseRuntimeParam loads the address and sets the title that getTitleStruct later returns, so the
 * WebView must be inflated before any parameter arrives.
 */
package com.evtanix.android.component.zheshang;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;

import unnamed.TitleBarViewFactory;
import unnamed.ZheshangWebViewClient;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;

public class PageWebviewForZheshang extends LinearLayout implements Component, ComponentContainer {

    private WebView webView;
    private String url;
    private String pageTitle;

    /**
     * Static accessor so that classes outside this one can reach the private WebView.
     */
    public static WebView getWebView(PageWebviewForZheshang pageWebview){
    	return pageWebview.webView;
    }

    public PageWebviewForZheshang(Context context) {
        super(context);
    }

    public PageWebviewForZheshang(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageFinishInflate() {
        webView = (WebView) findViewById(R.id.webview);

        webView.getSettings().setJavaScriptEnabled(true);
        // 解决安全漏洞
        if (Build.VERSION.SDK_INT <= 17) {
            // Password saving is switched off only on API 17 and lower; newer levels are left as
            // they are.
            webView.getSettings().setSavePassword(false);
        }
		webView.setWebViewClient(new ZheshangWebViewClient(this));
    }

    public int OnNotifyProcess(String msg) {
        return 0;
    }

    @Override
    public void onForeground() {
        // Colors are reapplied each time the page returns to the foreground, so a theme change is
        // picked up.
        applyThemeColors();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {
        // For type 19, a value equal to the zheshangcapital_api string loads that address, and any
        // other value loads caifushanghui_api; type 5 loads the IPO address.
        if (arg0 != null && arg0.getValueType() == 19) {
        	String str = getResources().getString(R.string.zheshangcapital_api);
        	if(str.equals(arg0.getValue().toString())){
        		pageTitle = "浙商金股";
        		url = str;
        	}else{
        		pageTitle = "慧眼速递";
            	url = getResources().getString(R.string.caifushanghui_api);
        	}
        } else if(arg0 != null && arg0.getValueType() == 5){
        	pageTitle = getResources().getString(R.string.hk_center_ipo);
        	url = getResources().getString(R.string.zheshang_hk_ipo_api);
        }
        // url keeps its earlier value when a parameter matches neither branch, so that address
        // loads again; with no earlier value, nothing loads.
        if(!TextUtils.isEmpty(url)){
        	webView.loadUrl(url);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = null;
        // Returns null rather than an empty title bar when no parameter has set a title.
        if(pageTitle != null && !"".equals(pageTitle)){
        	titleStruct =  new TitleBarStruct();
        	titleStruct.setMiddleView(TitleBarViewFactory.createTextView(getContext(), pageTitle));
        }
        return titleStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    /**
     * 切换皮肤颜色等属性
     */
    private void applyThemeColors() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        webView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_white));
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }
}
