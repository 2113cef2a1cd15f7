/*
 * Hosts a Browser inside the one-key login screen stack and wires its callbacks to helper
 * listeners that receive this layout. onFinishInflate looks up the optional title, back and prompt
 * views and keeps the title text as defaultTitle. It then hooks the browser's load-finished,
 * back-stack-cleared and go-back events. parseRuntimeParam loads a URL, setPageType records a
 * value that the helpers read through getPageType, and onRemove posts a cleanup task. The static
 * getters and setBrowser give those helpers access to the private fields, including replacing the
 * browser.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.LoginOneKeyActivity;
import com.evtanix.plat.android.R;

import unnamed.BackButtonClickListener;
import unnamed.BrowserCloseListener;
import unnamed.LoginOnekeyBrowserCleanupTask;
import unnamed.LoginOnekeyLoadListener;
import unnamed.PromptClickListener;
import unnamed.RegisterResultListener;

/**
 * 一键登录界面栈中的网页界面（注册、找回密码等）：标题栏有返回键、标题和提示键，下面是浏览器。返回键先退网页
 * 历史，没有历史时退出本界面。pageType：2为注册（注册页标题改为设置密码），3为在单独的Activity中打开，网页栈
 * 清空时关闭该Activity。
 */
public class LoginOnekeyBrowserLayout extends BaseLoginAndRegister implements Component {

    /**
     * Compared against pageType, which stays 0 until setPageType is called, so a fresh layout
     * matches neither constant.
     */
    public static final int TYPE_REGISTER = 2;
    public static final int TYPE_ACTIVITY = 3;

    private Browser browser;
    private TextView titleView;
    private View backButton;
    private View promptView;
    private int pageType;
    private String defaultTitle;

    /** Told when a registration ends, to restore the title of the register page. */
    private RegisterAndForgetpwdBrowserLayout.OnRegisterResultListener registerResultListener;

    public LoginOnekeyBrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Unlike the title, back and prompt views, the browser is required, because its listeners
        // are set below without a null check.
        browser = (Browser) findViewById(R.id.webview);
        titleView = (TextView) findViewById(R.id.titletext);
        backButton = findViewById(R.id.back_button);
        promptView = findViewById(R.id.tip_button);
        if (titleView != null) {
            // Captured right after inflation, before any page load can change the title, so the
            // original text can be restored later. It stays null when there is no title view.
            defaultTitle = titleView.getText().toString();
        }
        if (backButton != null) {
            backButton.setOnClickListener(new BackButtonClickListener(this));
        }
        if (promptView != null) {
            promptView.setOnClickListener(new PromptClickListener(this));
        }
        // Must be assigned before the go-back callback below can fire, since that callback calls
        // it.
        registerResultListener = new RegisterResultListener(this);
        browser.setLoadFinishedListener(new LoginOnekeyLoadListener(this));
        browser.setBackStackClearListener(new BrowserCloseListener(this));
        // 网页退回到初始页时恢复标题
        browser.setOnBrowserGoBackListener(new RegisterAndForgetpwdBrowserLayout.OnBrowserGoBackListener() {
            @Override
            public void onGoBack(boolean goBack) {
                // Fires only when a back step actually happened and no history remains. For
                // example, on a register page that moved to one further page, one back press
                // leaves canGoBack false, and onResult(true) runs. The null check covers a browser
                // cleared through setBrowser.
                if (browser != null && goBack && !browser.canGoBack()) {
                    registerResultListener.onResult(true);
                }
            }
        });
    }

    public void setPageType(int pageType) {
        // Read only by the helpers, through getPageType.
        this.pageType = pageType;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // 值为要打开的网页地址
        if (param != null && param.getValue() instanceof String && browser != null) {
            // A null parameter, a value that is not a String, or a browser that is not set are all
            // ignored silently.
            browser.loadCustomerUrl((String) param.getValue());
        }
    }

    @Override
    public void onRemove() {
        if (browser != null) {
            // Queued, so the cleanup runs after removal has been dispatched. It is skipped when
            // the browser has already been cleared.
            post(new LoginOnekeyBrowserCleanupTask(this));
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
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
    public int OnNotifyProcess(String notice) {
        // Every notice gets 0, and nothing is processed.
        return 0;
    }

    public static Browser getBrowser(LoginOnekeyBrowserLayout layout) {
        return layout.browser;
    }

    /**
     * Lets helpers replace or clear the browser. The null checks in the go-back callback,
     * parseRuntimeParam and onRemove allow it to be null.
     */
    public static void setBrowser(LoginOnekeyBrowserLayout layout, Browser browser) {
        layout.browser = browser;
    }

    public static TextView getTitleView(LoginOnekeyBrowserLayout layout) {
        return layout.titleView;
    }

    public static View getBackButton(LoginOnekeyBrowserLayout layout) {
        return layout.backButton;
    }

    public static View getPromptView(LoginOnekeyBrowserLayout layout) {
        return layout.promptView;
    }

    public static String getDefaultTitle(LoginOnekeyBrowserLayout layout) {
        return layout.defaultTitle;
    }

    public static int getPageType(LoginOnekeyBrowserLayout layout) {
        return layout.pageType;
    }

    public static LoginOneKeyActivity getActivity(LoginOnekeyBrowserLayout layout) {
        // An unchecked cast: it throws ClassCastException if the layout is hosted by any other
        // context, unlike Login.getActivity, which returns null.
        return (LoginOneKeyActivity) layout.getContext();
    }
}
