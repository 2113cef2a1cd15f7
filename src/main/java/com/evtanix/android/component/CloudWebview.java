package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.CloudWebviewUrlListener;

/**
 * The cloud service web page: a CommonBrowserLayout whose title bar follows the loaded page's
 * title and falls back to the title the page was opened with when the page has none. The
 * session refresh (RefreshSidClient) leaves this page alone.
 */
public class CloudWebview extends CommonBrowserLayout {

    /**
     * The title given with the page's parameter, shown while a loaded page has no title.
     */
    private String defaultTitle;

    public CloudWebview(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CloudWebview(Context context) {
        super(context);
    }

    public static String getDefaultTitle(CloudWebview webview) {
        return webview.defaultTitle;
    }

    public static void setPageTitle(CloudWebview webview, String title) {
        webview.setTitle(title);
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (title != null && uiManager != null && uiManager.getTitleBar() != null) {
            uiManager.getTitleBar().setTitle(title);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        browser.setOnReceiveWebPageTitleListener(new CloudWebviewUrlListener(this));
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        super.parseRuntimeParam(data);
        defaultTitle = getTitle();
    }
}
