/*
 * Hosts a Browser under a title bar and wires its events to helper listeners that receive this
 * layout. onFinishInflate records the title view's initial text as both the default and the
 * current title. It also sets click listeners on the back and tip buttons, and load-finished,
 * back-stack-cleared and go-back listeners on the browser. On go-back, RegisterPasswordListener is
 * told true only when the browser stepped back and has no history left. A runtime parameter can
 * load a URL string, and removal posts a BrowserDestroyTask.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

import unnamed.BrowserBackClickListener;
import unnamed.BrowserDestroyTask;
import unnamed.BrowserTipClickListener;
import unnamed.RegisterBackListener;
import unnamed.RegisterPageLoadListener;
import unnamed.RegisterPasswordListener;

/**
 * 注册和找回密码的网页界面，放在LoginAndRegisterActivity的界面栈里：标题栏有返回键、标题和提示键，
 * 下面是浏览器。返回键先退网页历史，没有历史时退出本界面。
 * layoutType：2为注册（注册页标题改为设置密码），3为在单独的Activity中打开，网页栈清空时关闭该Activity。
 */
public class RegisterAndForgetpwdBrowserLayout extends BaseLoginAndRegister implements Component {

    /** 浏览器退回上一页时通知 */
    public interface OnBrowserGoBackListener {
        /**
         * goBack is passed through to the page state check below.
         */
        void onGoBack(boolean goBack);
    }

    /** 页面状态变化，true为回到了初始页 */
    public interface PageStateListener {
        void onPageStateChanged(boolean flag);
    }

    /** 注册结果 */
    public interface OnRegisterResultListener {
        void onResult(boolean result);
    }

    /**
     * layoutType is only stored here and returned by getLayoutType. It starts at 0, which matches
     * neither constant, until setLayoutType is called.
     */
    public static final int TYPE_REGISTER = 2;
    public static final int TYPE_ACTIVITY = 3;

    private Browser browser;
    private TextView titleView;
    private View backButton;
    private View tipButton;
    private int layoutType;
    /**
     * Both stay null when the layout has no titletext. titleText starts equal to defaultTitle, and
     * this class never changes it afterwards.
     */
    private String defaultTitle;
    private String titleText;
    private PageStateListener pageStateListener;

    public RegisterAndForgetpwdBrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These static accessors give the helper listener and task classes, which receive only this
     * layout, access to its private views and state.
     */
    public static Browser getBrowser(RegisterAndForgetpwdBrowserLayout layout) {
        return layout.browser;
    }

    public static void setBrowser(RegisterAndForgetpwdBrowserLayout layout, Browser browser) {
        layout.browser = browser;
    }

    public static TextView getTitleView(RegisterAndForgetpwdBrowserLayout layout) {
        return layout.titleView;
    }

    public static View getBackButton(RegisterAndForgetpwdBrowserLayout layout) {
        return layout.backButton;
    }

    public static View getTipButton(RegisterAndForgetpwdBrowserLayout layout) {
        return layout.tipButton;
    }

    public static String getDefaultTitle(RegisterAndForgetpwdBrowserLayout layout) {
        return layout.defaultTitle;
    }

    public static String getTitleText(RegisterAndForgetpwdBrowserLayout layout) {
        return layout.titleText;
    }

    public static int getLayoutType(RegisterAndForgetpwdBrowserLayout layout) {
        return layout.layoutType;
    }

    public static LoginAndRegisterActivity getPageController(RegisterAndForgetpwdBrowserLayout layout) {
        // Casts the context, so this throws ClassCastException unless the layout was inflated with
        // a LoginAndRegisterActivity as its context.
        return (LoginAndRegisterActivity) layout.getContext();
    }

    public static Activity getHostActivity(RegisterAndForgetpwdBrowserLayout layout) {
        // Same cast rule as getPageController, but any Activity context works.
        return (Activity) layout.getContext();
    }

    /**
     * Must be called before the helpers read the type, or they see 0.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The browser must exist in the layout because the listener calls below run unguarded. The
        // title and buttons may be absent.
        browser = (Browser) findViewById(R.id.webview);
        titleView = (TextView) findViewById(R.id.titletext);
        backButton = findViewById(R.id.back_button);
        tipButton = findViewById(R.id.tip_button);
        if (titleView != null) {
            defaultTitle = titleView.getText().toString();
            titleText = defaultTitle;
        }
        if (backButton != null) {
            backButton.setOnClickListener(new BrowserBackClickListener(this));
        }
        if (tipButton != null) {
            tipButton.setOnClickListener(new BrowserTipClickListener(this));
        }
        // Created before the go-back listener is set, so that callback never finds it null.
        pageStateListener = new RegisterPasswordListener(this);
        browser.setLoadFinishedListener(new RegisterPageLoadListener(this));
        browser.setBackStackClearListener(new RegisterBackListener(this));
        // 网页退回时，退到了初始页则恢复标题
        browser.setOnBrowserGoBackListener(new OnBrowserGoBackListener() {
            @Override
            public void onGoBack(boolean goBack) {
                // The browser can be set to null through setBrowser, hence this check. Stepping
                // back to the first page gives goBack true and canGoBack false, so true is passed.
                // A step back with history still left passes false.
                if (browser != null) {
                    pageStateListener.onPageStateChanged(goBack && !browser.canGoBack());
                }
            }
        });
    }

    /**
     * The value is ignored unless it is a String and the browser exists. Every other value type is
     * left alone.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        // 值类型19带要打开的网页地址
        if (param != null && param.getValueType() == 19 && param.getValue() instanceof String && browser != null) {
            browser.loadCustomerUrl((String) param.getValue());
        }
    }

    @Override
    public void onRemove() {
        if (browser != null) {
            // Destruction is posted rather than done here, so it runs after the current removal
            // work on the UI thread.
            post(new BrowserDestroyTask(this));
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
        return 0;
    }
}
