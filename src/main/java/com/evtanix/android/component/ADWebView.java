/*
 * A Browser that notes when its page has loaded. It registers itself as its own load-finished
 * listener after inflation, and loadCustomerUrl loads the URL held by the Browser.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.ui.listener.onBrowserLoadFinished;

/**
 * 首页右侧的广告页：一个 Browser，地址取自布局给的 browserDefaultUrl；首次翻到广告页时才加载，
 * 加载完成后不再重复加载。
 */
public class ADWebView extends Browser implements onBrowserLoadFinished {

    /**
     * 广告地址是否已加载完成
     */
    private boolean finishLoadADURL = false;

    public ADWebView(Context context) {
        super(context);
    }

    public ADWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Registered after inflation, so that every finished load reaches onLoadFinished below.
        setLoadFinishedListener(this);
    }

    public boolean isFinishLoadADURL() {
        return finishLoadADURL;
    }

    /**
     * 加载布局给的广告地址
     */
    public void loadCustomerUrl() {
        loadCustomerUrl(getCustomerUrl());
    }

    @Override
    public void onLoadFinished(String flag, String root) {
        // Set on any finished load whatever the flag and root are. It is never reset, so it stays
        // true afterwards.
        finishLoadADURL = true;
    }
}
