/*
 * Lays out the simulated-trading login screen. It passes the login layout to the WeituoLoginMoni
 * view, gives the login button a click listener, and shows the operations view only when the user
 * info is not temporary. Its colours follow the theme: it registers as a theme listener at
 * inflate, applies the theme on attach and on each theme change, and removes the listener on
 * detach.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.moni.WeituoLoginMoni;
import com.evtanix.android.weituo.moni.WeituoLoginMoniYunYing;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.GotoLoginClickListener;
import unnamed.ThemeChangeListener;

/**
 * 模拟登陆组件
 */
public class WeituoLoginMoniContainer extends LinearLayout implements ThemeChangeListener {

    /**
     * Child login view, which receives loginLayout in onFinishInflate.
     */
    private WeituoLoginMoni loginMoni;

    private RelativeLayout loginLayout;

    private Button loginButton;

    private TextView noticeText;
    private WeituoLoginMoniYunYing yunYingView;

    /**
     * WeituoLoginMoniContainer
     * 
     * @param context
     *            context
     * @param attrs
     *            参数列表
     */
    public WeituoLoginMoniContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * WeituoLoginMoniContainer
     * 
     * @param context
     *            context
     */
    public WeituoLoginMoniContainer(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // //////////////////////////// 界面元素 start ///////////////////////////////////////////

        // 模拟登陆
        loginMoni = (WeituoLoginMoni) findViewById(R.id.login_moni);
        // These child views come from the inflated layout; applyTheme uses loginButton and
        // noticeText, so it relies on onFinishInflate having run.
        loginLayout = (RelativeLayout) findViewById(R.id.moni_login_layout);
        loginButton = (Button) findViewById(R.id.moni_login_button);
        noticeText = (TextView) findViewById(R.id.notice_text);

        // The listener holds this container so that a click can start the login flow.
        loginButton.setOnClickListener(new GotoLoginClickListener(this));

        // 内容较少时充满屏幕
        ScrollView scrollView = (ScrollView) findViewById(R.id.liebiao);
        if (scrollView != null) {
            // Fill-viewport stretches short content to the scroll view's height.
            scrollView.setFillViewport(true);
        }
        loginMoni.setLoginLayout(loginLayout);
        // //////////////////////////// 界面元素 end ///////////////////////////////////////////
        yunYingView = (WeituoLoginMoniYunYing) findViewById(R.id.yunyingweituo);
        // Registered once here and removed in onDetachedFromWindow.
        ThemeManager.addThemeChangeListener(this);
        // Temporary user info hides the operations view; otherwise it is shown.
        if (MiddlewareProxy.isUserInfoTemp()) {
            yunYingView.setVisibility(View.GONE);
        } else {
            yunYingView.setVisibility(View.VISIBLE);
        }

    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.moni_weituo_login_container_bg));
        loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bt_zdjy_ok));
        loginButton.setTextColor(ThemeManager.getColor(getContext(), R.color.fa_mai_color));
        noticeText.setTextColor(ThemeManager.getColor(getContext(), R.color.chicang_title_color));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The theme is applied on every attach, so colours are current even if the theme changed
        // while the view was detached.
        applyTheme();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener stops theme callbacks to a detached view.
        ThemeManager.removeThemeChangeListener(this);
    }

    /**
     * 主题切换监听回调函数
     */
    @Override
    public void notifyThemeChanged() {
        // Repaints the background, button and notice text in the new theme.
        applyTheme();
    }
}
