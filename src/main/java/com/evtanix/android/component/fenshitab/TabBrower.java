/*
 * A WebView-based browser tab that sizes itself to the screen space below its title area and tab
 * strip and tracks whether its page has loaded. On inflation it creates a presenter and registers
 * a JavaScript bridge. When attached, it finds its TabCommonBrowserLayout parent and the share
 * title button of the enclosing GGBasePage, which getWebViewHeight uses for measuring. Top-of-page
 * and over-scroll notifications are passed on to the presenter. A finished load sets
 * hasPageFinished, schedules a content-height runnable on the main-thread handler and tells the
 * layout; loadUrl resets the flag and destroy cancels pending runnables.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.GGButton;
import com.evtanix.android.component.TabCommonBrowserLayout;
import com.evtanix.android.component.v14.GGBasePage;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import com.evtanix.android.ui.listener.onBrowserLoadFinished;
import com.evtanix.android.component.fenshitab.interfaces.ITopViewModeListener;
import unnamed.TabBrowserPresenter;
import unnamed.TabBrowerHolder;
import unnamed.TabBrowerRunnable;
import com.evtanix.android.ui.framework.AbstractUIManager;

/**
 * 带有TAB的内容组件
 */
public class TabBrower extends Browser implements ITopViewModeListener, onBrowserLoadFinished  {
    public static final String TAG = "TabBrower";
    /** 用于主线程post的handler */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Set in onAttachedToWindow only when the direct parent is a TabCommonBrowserLayout. Otherwise
     * it stays null, and onMeasure and onLoadFinished skip it.
     */
    private TabCommonBrowserLayout commonLayout;

    /**
     * Created in onFinishInflate. notifyTopViewMode and notifyParentOverScroll call it directly,
     * so they rely on inflation having finished.
     */
    private TabBrowserPresenter presenter;

    /** 标题按钮 */
    private GGButton titleButton;

    /** 网页是否在外层滚动区域的顶部 */
    private boolean isWebviewOnTop;

    /** 当前网页是否已加载完成 */
    public boolean hasPageFinished;

    public TabBrower(Context context) {
        super(context);
    }

    public TabBrower(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TabBrower(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        presenter = new TabBrowserPresenter(this);
        // setLayerType exists from API 11, where it drops any hardware or software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
        injectJsBridge(this);
    }

    private void injectJsBridge(Browser browser) {
        if (browser == null) {
            return;
        }
        TabBrowerHolder palmHolder = new TabBrowerHolder(this);
        // Page scripts reach the holder as the global object HTMLOUT. Each call creates a new
        // holder bound to this browser.
        browser.addJavascriptInterface(palmHolder, "HTMLOUT");
    }

    public void reSetWebViewHeight(final int height) {
        final Browser web = this;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) web
                .getLayoutParams();
        // Heights below getMinHeight are raised to it. Existing params must be RelativeLayout
        // params or the cast fails; when there are none, match-parent-width params are created.
        int webViewHeight = Math.max(height, getMinHeight());
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, webViewHeight);
        }
        lp.height = webViewHeight;
        web.setLayoutParams(lp);
    }

    /**
     * get the min height of the browser
     *
     * @return the min height of the browser
     */
    private int getMinHeight() {
        int viewPagerMinHeight = getContext().getResources()
                .getDimensionPixelSize(R.dimen.view_pager_height);
        int titleHeight = getContext().getResources()
                .getDimensionPixelSize(2131232232);
        int tabHeight = getContext().getResources()
                .getDimensionPixelSize(R.dimen.tab_container_bar_height);
        int divider = getContext().getResources()
                .getDimensionPixelSize(2131231891) + 2;

        // The visible window height minus titleHeight, divider (two extra pixels) and tabHeight,
        // but never below the view pager height. A 1800 px frame with 300 px of deductions gives
        // 1500, unless the pager height is larger.
        int minHeight = getDrawHeight() - titleHeight - divider - tabHeight;
        return viewPagerMinHeight < minHeight ? minHeight : viewPagerMinHeight;
    }

    private int getDrawHeight() {
        Rect r = new Rect();
        // The visible display frame leaves out window areas such as the status bar.
        getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    public void getWebViewContentHeight() {
        if (uiHandler != null) {
            // TabBrowerRunnable runs 500 ms later on the main thread; destroy removes it if it is
            // still pending.
            uiHandler.postDelayed(new TabBrowerRunnable(this), 500);
        }
    }

    private void getWebViewContentByJs() {
    }

    public static void refreshContentByJs(TabBrower tabBrower) {
        tabBrower.getWebViewContentByJs();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the immediate parent can become the common layout, but the GGBasePage is searched
        // through every ancestor.
        if (getParent() instanceof TabCommonBrowserLayout) {
            commonLayout = (TabCommonBrowserLayout) getParent();
        }

        View parent = findGGBasePageAncestor(this);
        if (parent instanceof GGBasePage) {
            titleButton = (GGButton)((GGBasePage)parent).findViewById(R.id.share_title);
        }
    }

    @Override
    public void notifyTopViewMode(boolean isWebViewOnTop) {
        this.isWebviewOnTop = isWebViewOnTop;
        presenter.setWebViewOnTop(isWebViewOnTop);
    }

    @Override
    public void notifyParentOverScroll(boolean isReleasedFinger) {
        presenter.onParentOverScroll(isReleasedFinger);
    }

    @Override
    @Deprecated
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For the two listed page ids, and only with a known common layout, the measured height is
        // replaced by getWebViewHeight. The layout's minimum height is lowered when it exceeds
        // that height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 当前页面为2351或2352时, 重新设置它的Height
        if ((MiddlewareProxy.getCurrentPageId() == 2351 ||
                MiddlewareProxy.getCurrentPageId() == 2352) && commonLayout != null) {
            int minHeight = commonLayout.getMinHeight();
            int webViewHeight = getWebViewHeight();
            if (minHeight > webViewHeight) {
                commonLayout.setMinHeight(webViewHeight);
            }
            // 重新设置高度
            setMeasuredDimension(getMeasuredWidth(), webViewHeight);
        }
    }

    /**
     * 计算browser的高度
     *
     * @return
     */
    private int getWebViewHeight() {
        int[] location = new int[2];
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        // headHeight uses the UI manager's measured title bar when one exists, otherwise a
        // dimension resource.
        int screenHeight = HexinUtils.getWindowHeight();
        // 标题栏的高度
        int shareTitleHeight = getResources().getDimensionPixelSize(2131231891);
        // 页面的头部高度
        int headHeight = uiManager != null && uiManager.getTitleBar() != null ? uiManager.getTitleBar().getMeasuredHeight() :
                getResources().getDimensionPixelSize(2131232232);
        // TAB高度(divider line)
        int tabHeight = getResources().getDimensionPixelOffset(R.dimen.tab_container_bar_height);
        // 获取statusbar 高度
        int statusBarHeight = HexinUtils.getStatusBarHeight(getContext());
        // The bottom limit is the title button's screen y plus one tab height, used only when it
        // lies above the screen bottom; otherwise it is the full window height. With a 1920 px
        // screen, the button at y 1600 and a 120 px tab, the bottom is 1720, minus
        // shareTitleHeight, headHeight, tabHeight and the status bar height.
        int titleBtnBottom = -1;
        if (titleButton != null) {
            titleButton.getLocationOnScreen(location);
            titleBtnBottom = location[1] + tabHeight;
        }
        int webViewBottom = screenHeight;
        if (titleBtnBottom != -1 && screenHeight > titleBtnBottom) {
            webViewBottom = titleBtnBottom;
        }
        return webViewBottom - shareTitleHeight - headHeight - tabHeight - statusBarHeight;
    }

    @Override
    public void loadUrl(String url) {
        // History from before this load is dropped. javascript: URLs run script in the current
        // page and leave hasPageFinished as it is.
        clearHistory();
        if (url != null && !url.startsWith("javascript:")) {
            hasPageFinished = false;
        }
        super.loadUrl(url);
    }

    /**
     * 查找当前页面的父VIEW
     *
     * @param v
     * @return
     */
    private ViewGroup findGGBasePageAncestor(View v) {
        // Moves up one parent per call until it finds a GGBasePage. Reaching a parent that is not
        // a ViewGroup, or the root, returns null.
        ViewGroup parent = (v.getParent() instanceof ViewGroup) ? (ViewGroup) v
                .getParent() : null;
        if (parent == null) {
            parent = null;
        } else if (!(parent instanceof GGBasePage)) {
            parent = findGGBasePageAncestor(parent);
        }
        return parent;
    }

    @Override
    public void onLoadFinished(String url, String title) {
        // Set before the content-height runnable is scheduled.
        hasPageFinished = true;
        getWebViewContentHeight();
        if (commonLayout != null) {
            commonLayout.onCurrentWebPageLoadFinished();
        }
    }

    @Override
    public void destroy() {
        if (uiHandler != null) {
            // Removes every pending callback and message on this handler, including a delayed
            // TabBrowerRunnable, before the WebView is torn down.
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.destroy();
    }
}
