/*
 * Hosts one TabBrower plus a centred spinner and links the page life cycle to the browser. The
 * browser reports load progress through notifyShowProgressBar and notifyDismissProgressBar, which
 * show and hide the spinner through the isRefreshing flag. A url passed to parseRuntimeParam is
 * held until onForeground loads it. loadUrl records each url it loads for getCurrentLoadUrl. After
 * onRemove destroys the browser, loadUrl does nothing.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evtanix.android.component.fenshitab.TabBrower;
import com.evtanix.android.component.fenshitab.interfaces.OnWebViewLoadProgressListener;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 个股页tab中的网页组件：包着一个TabBrower，加载时在中间显示进度圈，
 * 网页加载完成后回调onCurrentWebPageLoadFinished。
 */
public class TabCommonBrowserLayout extends RelativeLayout implements Component, OnWebViewLoadProgressListener {

    protected TabBrower browser;

    private ProgressBar progressBar;

    private boolean isRefreshing = false;

    /** 最近一次加载的地址 */
    private String currentLoadUrl;

    /** parseRuntimeParam传入、尚未加载的地址 */
    private String pendingUrl;

    /** 最小高度，TabBrower量出网页高度后往小调 */
    private int minHeight = HexinUtils.getWindowHeight();

    public TabCommonBrowserLayout(Context context) {
        super(context);
    }

    public TabCommonBrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the first TabBrower among the inflated children; the loop stops as soon as one is
        // found.
        for (int i = 0; i < getChildCount() && browser == null; i++) {
            if (getChildAt(i) instanceof TabBrower) {
                browser = (TabBrower) getChildAt(i);
            }
        }
        // A layout without its own TabBrower gets one that fills this layout.
        if (browser == null) {
            browser = new TabBrower(getContext());
            addView(browser, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Called by hand because a browser made in code is not inflated and would not
            // otherwise get this call.
            browser.onFinishInflate();
        }
        browser.setOnWebViewLoadProgressListener(this);
        browser.setLoadFinishedListener(browser);

        // Added after the browser so it is drawn above it; it stays hidden until setRefreshIng.
        progressBar = new ProgressBar(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, lp);
    }

    public String getCurrentLoadUrl() {
        return currentLoadUrl;
    }

    public boolean isRefreshIng() {
        return isRefreshing;
    }

    public void setRefreshIng() {
        isRefreshing = true;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void finishRefresh() {
        isRefreshing = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored after onRemove, when browser is null, and for a null url. Otherwise the url is
     * recorded before loading starts.
     */
    public void loadUrl(String url) {
        if (browser == null || url == null) {
            return;
        }
        currentLoadUrl = url;
        browser.loadUrl(url);
    }

    /** 网页加载出错时显示的页面 */
    public String getErrorUrl() {
        return getResources().getString(R.string.webview_requesterror_url);
    }

    /**
     * 当前网页加载完成，TabBrower在页面加载完时调用；子类在此向网页写数据
     */
    public void onCurrentWebPageLoadFinished() {
    }

    public int getMinHeight() {
        return minHeight;
    }

    /**
     * Stores the value for getMinHeight and also applies it as the view's minimum height.
     */
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        setMinimumHeight(minHeight);
    }

    @Override
    public void notifyShowProgressBar() {
        // The guards stop repeated progress callbacks from setting the spinner again.
        if (!isRefreshIng()) {
            setRefreshIng();
        }
    }

    @Override
    public void notifyDismissProgressBar() {
        if (isRefreshIng()) {
            finishRefresh();
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    /**
     * 回到前台时加载传入的地址
     */
    @Override
    public void onForeground() {
        // The pending url is loaded once and cleared, so later returns to the foreground do not
        // reload it.
        if (pendingUrl != null) {
            loadUrl(pendingUrl);
            pendingUrl = null;
        }
    }

    @Override
    public void onBackground() {
        // Hides a spinner left by a load still running when the page goes to the background.
        if (isRefreshIng()) {
            finishRefresh();
        }
    }

    @Override
    public void onRemove() {
        // browser is set to null after destroy, so later calls that check it do nothing.
        if (browser != null) {
            browser.destroy();
        }
        browser = null;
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

    /**
     * 值类型19带的是网页地址，到onForeground时加载
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only a non-empty String of value type 19 is kept; any other param leaves pendingUrl as
        // it was.
        if (param != null && param.getValueType() == 19 && param.getValue() instanceof String
                && !"".equals(param.getValue())) {
            pendingUrl = (String) param.getValue();
        }
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
