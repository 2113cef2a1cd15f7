/*
 * Title bar of the new first page, holding a login/exit button and a price button bar. initRequest
 * binds the views, applies the theme and registers for theme changes; initViews also registers for
 * login state changes, which onRemove undoes. A click with no relogin info opens frame 2602 with a
 * value type taken from the selected bar tab. Otherwise the click goes through
 * LoginOrLogoutHelper's confirmed logout, and the label is set back to login or exit afterwards.
 */
package com.evtanix.android.weituo.component.newfirstpage;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.GGPriceButtonBar;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.TransAutoReloginManager;

/**
 * 页面导航
 */
public class NewLoginPageNavi extends MLinearLayout implements
        OnThemeChangeListener, View.OnClickListener, RuntimeDataManager.LoginStateChangeListener {
    /**
     * 登录按钮
     */
    private TextView loginButton;

    /**
     * Its selected index chooses the goto value type on a login click; when the field is null, the
     * default 52 is used.
     */
    private GGPriceButtonBar ggButtonBar;

    public NewLoginPageNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRequest() {
        initViews();
        initTheme();
        ThemeManager.addThemeChangeListener(this);
    }


    private void initViews() {
        loginButton = (TextView) getViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        rdm.listeners.add(this);
        // The first label follows isLoginAnyState, while onLoginStateChange and the logout
        // callback follow relogin info instead.
        if (!rdm.isLoginAnyState()) {
            loginButton.setText(getResources().getString(
                    R.string.selfcodebar_login));
        } else {
            loginButton.setText(getResources().getString(
                    R.string.btn_exit_str));
        }

        ggButtonBar = (GGPriceButtonBar) getViewById(R.id.navi_buttonbar);

    }


    /**
     * Also called from notifyThemeChanged, so it only reapplies theme resources and does no
     * one-time setup.
     */
    private void initTheme() {
        ThemeManager.setBackgroundDrawableRes(
                findViewById(R.id.new_firstpage_title_bar),
                R.drawable.titlebar_normal_bg_img);
        ThemeManager
                .setTextColor(loginButton,
                        R.color.buttorbar_unSelectTextColor_firstpage_new);
    }


    @Override
    public void notifyThemeChanged() {
        initTheme();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Pairs with the listener added in initViews, so a removed view gets no further login
        // state callbacks.
        MiddlewareProxy.getmRuntimeDataManager().listeners.remove(this);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() == null) {
                EQGotoFrameAction fa = new EQGotoFrameAction(
                        0, 2602);
                // The default 52 covers a missing bar and any index outside 0 to 2; for example,
                // selected index 1 gives EQGotoParam(54, 0).
                int valueType = 52;
                if (ggButtonBar != null) {
                    switch (ggButtonBar.getSelectedIndex()) {
                        case 0:
                            valueType = 53;
                            break;
                        case 1:
                            valueType = 54;
                            break;
                        case 2:
                            valueType = 55;
                            break;
                        default:
                            break;
                    }
                }
                fa.setParam(new EQGotoParam(valueType, 0));
                MiddlewareProxy.executorAction(fa);
            } else {

                // The callback runs on any dialog dismissal and re-checks relogin info instead of
                // assuming the user confirmed.
                LoginOrLogoutHelper.Logout(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
                        if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() == null) {
                            loginButton.setText(getResources().getString(
                                    R.string.selfcodebar_login));

                            // Setting isLoginOut stops GpqqNewFirstPage.onForeground from showing
                            // its re-login toast and redirect, and clearing hasLoginPTWT makes its
                            // later options sign-in wait 2000 ms.
                            rdm.isLoginOut = true;
                            rdm.hasLoginPTWT = false;
                        } else {
                            loginButton.setText(getResources().getString(
                                    R.string.btn_exit_str));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onLoginStateChange() {
        // Same rule as the logout callback: login text without relogin info, exit text with it.
        if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() == null) {
            loginButton.setText(getResources().getString(
                    R.string.selfcodebar_login));
        } else {
            loginButton.setText(getResources().getString(
                    R.string.btn_exit_str));
        }
    }
}
