/*
 * Shows the page that introduces opening multiple accounts, with an agree button handled by
 * OpenMultiAccountsClickListener, which reads the runtime parameter through the static accessor.
 * onForeground registers the page as the title bar's back listener, themes it, and, when the
 * parameter value is 1, shows a loading dialog with a task posted 3000 ms later. onBackground
 * removes the back listener again. A title-bar back runs EQBackAction(1), while the hardware back
 * key only logs and leaves the event to the default handling.
 */
package com.evtanix.android.component.pwdseting;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.android.ui.Component;
import unnamed.LoadingDialog;
import unnamed.OpenMultiAccountsClickListener;
import unnamed.OpenMultiAccountsDismissTask;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinCBASUtil;

/**
 * Implements the title bar's back-on-top listener so that a title-bar back is handled by
 * onBackAction while this page is in the foreground.
 */
public class OpenMultiAccountsProtocalPage extends LinearLayout implements Component, TitleBar.OnBackActionOnTopListener {

    /**
     * Set only to a value-type-25 parameter and null until one arrives, which showLoading and the
     * click listener must allow for.
     */
    private EQParam runtimeParam;
    private LoadingDialog loadingDialog;
    private Button agreeButton;
    private TextView protocolText1;
    private TextView protocolText2;
    private ImageView featureIcon1;
    private ImageView featureIcon2;
    private ImageView featureIcon3;
    /**
     * One instance per page, reused for every delayed post from showLoading.
     */
    private Runnable dismissLoadingRunnable = new OpenMultiAccountsDismissTask(this);

    // Accessors used by the page's listener and task classes.
    public static EQParam getRuntimeParam(OpenMultiAccountsProtocalPage page) {
        return page.runtimeParam;
    }

    public static LoadingDialog getLoadingDialog(OpenMultiAccountsProtocalPage page) {
        return page.loadingDialog;
    }

    public OpenMultiAccountsProtocalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenMultiAccountsProtocalPage(Context context) {
        super(context);
    }

    /**
     * The views are looked up when the container calls this hook. initTheme dereferences these
     * fields, so this must run before the first onForeground.
     */
    public void onPageFinishInflate() {
        initViews();
    }

    private void initViews() {
        agreeButton = (Button) findViewById(R.id.agree_btn);
        agreeButton.setOnClickListener(new OpenMultiAccountsClickListener(this));
        protocolText1 = (TextView) findViewById(R.id.pwd_protocol_text1);
        protocolText2 = (TextView) findViewById(R.id.pwd_protocol_text2);
        featureIcon1 = (ImageView) findViewById(R.id.feature_icon1);
        featureIcon2 = (ImageView) findViewById(R.id.feature_icon2);
        featureIcon3 = (ImageView) findViewById(R.id.feature_icon3);
    }

    public int OnNotifyProcess(String content) {
        return 0;
    }

    public void onBackground() {
        // Both the UI manager and its title bar may be absent, and in that case there is nothing
        // to unregister.
        if ((MiddlewareProxy.getUiManager() != null) && (MiddlewareProxy.getUiManager().getTitleBar() != null)) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
    }

    /**
     * One background colour is used for the page and one grey for both protocol texts. The button
     * background and feature icons come from the current theme.
     */
    public void initTheme() {
        int color1 = ThemeManager.getColor(getContext(), R.color.white_FFFFFF);
        int color2 = ThemeManager.getColor(getContext(), R.color.gray_999999);
        setBackgroundColor(color1);
        agreeButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.kaitong_bottom_btn_back_selector));
        protocolText1.setTextColor(color2);
        protocolText2.setTextColor(color2);
        featureIcon1.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bindpwd_md_icon));
        featureIcon2.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bindpwd_gn_icon));
        featureIcon3.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bindpwd_dzh_icon));
    }

    /**
     * Registers the back listener before theming and before the loading check, so title-bar back
     * is handled even while the loading dialog is up.
     */
    public void onForeground() {
        if ((MiddlewareProxy.getUiManager() != null) && (MiddlewareProxy.getUiManager().getTitleBar() != null)) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }
        initTheme();
        showLoading();
    }

    public void onRemove() {
    }

    public void onActivity() {
    }

    public void lock() {
    }

    public void unlock() {
    }

    public void parseRuntimeParam(EQParam param) {
        if ((param != null) && (param.getValueType() == 25)) {
            runtimeParam = param;
        }
    }

    /**
     * Only a value-type-25 parameter whose Integer value is 1 shows the dialog; for example a
     * value of 2 shows nothing. An already showing dialog is left alone, with no extra delayed
     * task queued.
     */
    private void showLoading() {
        if ((this.runtimeParam != null) && (this.runtimeParam.getValueType() == 25)
                && (((Integer) this.runtimeParam.getValue()).intValue() == 1)) {
            String message = getResources().getString(R.string.more_pwd_loading_message);
            if ((this.loadingDialog == null) || (!this.loadingDialog.isShowing())) {
                this.loadingDialog = new LoadingDialog(MiddlewareProxy.getHexin(), R.style.global_dialog);
                this.loadingDialog.setMessage(message);
                this.loadingDialog.setImageVisibility(View.GONE);
                this.loadingDialog.show();
                postDelayed(this.dismissLoadingRunnable, 3000L);
            }
        }
    }

    /**
     * Returning true tells the title bar the back was handled here.
     */
    public boolean onBackAction() {
        HexinCBASUtil.logEvent("fanhui");
        EQBackAction action = new EQBackAction(1);
        MiddlewareProxy.executorAction(action);
        return true;
    }

    /**
     * Checks the event's own key code rather than the keyCode argument. It only logs, then passes
     * the event to LinearLayout, so the back key is not consumed here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            HexinCBASUtil.logEvent("fanhui");
        }
        return super.onKeyDown(keyCode, event);
    }

}
