/*
 * Builds its rows in code after inflation: three switch rows whose HXSwitchButtons are kept as
 * fields, and two choice rows whose value TextViews are kept and whose row views click through to
 * this. refreshSettings reads the system settings and SPConfig values into the switches, the texts
 * and the index fields. It runs through a posted ConfigRefreshTask when the page comes to the
 * front and when the login-length dialog closes. A click on a choice row opens a dialog whose
 * listeners get this object and use the static accessors to change the screen timeout or the login
 * length.
 */
package com.evtanix.android.component.v14;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;

import unnamed.AutoRotateSwitchListener;
import unnamed.ConfigDialogCloseListener;
import unnamed.ConfigRefreshTask;
import unnamed.DialogFactory;
import unnamed.KeepAliveSwitchListener;
import unnamed.LoginTimeoutConfirmListener;
import unnamed.ScreenTimeoutDismissListener;
import unnamed.SelfCodeSwitchListener;
import unnamed.TimeoutChoiceListener;

/**
 * 系统设置：横竖屏自动切换、委托保持连接、持仓股自动加入自选三个开关，屏幕超时时间（系统设置）和委托登录时长
 * 两个选择。各项在页面显示时按当前设置刷新。
 */
public class SystemConfig extends LinearLayout implements Component, View.OnClickListener {

    /** 屏幕超时的可选值，毫秒 */
    private static final int[] SCREEN_TIMEOUTS = {15000, 30000, 60000, 120000, 600000};

    /** 委托登录时长的可选值，分钟 */
    private static final int[] LOGIN_TIMEOUTS = {5, 10, 30, 60, 180};

    private static final int DEFAULT_LOGIN_TIMEOUT = 30;

    /**
     * Index into loginTimeouts of the current login length. refreshSettings sets it and
     * showLoginLengthDialog preselects it in the picker.
     */
    public int loginTimeoutIndex;

    /**
     * Stays -1 until refreshSettings runs, and whenever the system timeout is not one of
     * SCREEN_TIMEOUTS. The single-choice dialog then shows no item checked.
     */
    private int screenTimeoutIndex = -1;

    /**
     * The system screen-off timeout in milliseconds, as last read or set. It is 0 when the setting
     * is missing.
     */
    private int screenTimeout;

    /**
     * A boxed copy of the array, filled in onFinishInflate, so that indexOf can map a value to its
     * position.
     */
    private final ArrayList<Integer> screenTimeouts = new ArrayList<Integer>();

    private final ArrayList<Integer> loginTimeouts = new ArrayList<Integer>();

    private HXSwitchButton autoRotateSwitch;

    private HXSwitchButton keepAliveSwitch;

    private HXSwitchButton selfCodeSwitch;

    private TextView screenTimeoutText;

    private TextView loginLengthText;

    private Dialog loginLengthDialog;

    public SystemConfig(Context context) {
        super(context);
    }

    public SystemConfig(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        for (int timeout : SCREEN_TIMEOUTS) {
            screenTimeouts.add(timeout);
        }
        for (int timeout : LOGIN_TIMEOUTS) {
            loginTimeouts.add(timeout);
        }
        autoRotateSwitch = addSwitchRow("横竖屏自动切换");
        keepAliveSwitch = addSwitchRow("委托保持连接");
        selfCodeSwitch = addSwitchRow("持仓股自动加入自选");
        screenTimeoutText = addChoiceRow("屏幕超时时间");
        loginLengthText = addChoiceRow("委托登录时长");
    }

    private HXSwitchButton addSwitchRow(String title) {
        LinearLayout row = createRow(title);
        HXSwitchButton switchButton = new HXSwitchButton(getContext());
        row.addView(switchButton);
        addView(row);
        return switchButton;
    }

    private TextView addChoiceRow(String title) {
        LinearLayout row = createRow(title);
        TextView value = new TextView(getContext());
        row.addView(value);
        row.setOnClickListener(this);
        addView(row);
        return value;
    }

    private LinearLayout createRow(String title) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(32, 24, 32, 24);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        row.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    @Override
    public void onClick(View v) {
        // The listener sits on the row, not on the text, so the clicked view is compared with each
        // value text's parent row.
        if (v == screenTimeoutText.getParent()) {
            showScreenTimeoutDialog();
        } else if (v == loginLengthText.getParent()) {
            showLoginLengthDialog();
        }
    }

    private void showScreenTimeoutDialog() {
        String[] labels = new String[screenTimeouts.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = formatScreenTimeout(screenTimeouts.get(i));
        }
        ContentResolver resolver = getContext().getContentResolver();
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle("屏幕超时时间")
                .setSingleChoiceItems(labels, screenTimeoutIndex, new TimeoutChoiceListener(this))
                .create();
        // The dismiss listener gets the same list the labels were built from, so a chosen index
        // maps to the value at that position.
        dialog.setOnDismissListener(new ScreenTimeoutDismissListener(this, screenTimeouts, resolver));
        dialog.show();
    }

    private void showLoginLengthDialog() {
        ArrayList<String> labels = new ArrayList<String>();
        for (Integer minutes : loginTimeouts) {
            labels.add(minutes + "分钟");
        }
        SystemSettingLoginLength picker = new SystemSettingLoginLength(getContext());
        picker.setItems(labels, loginTimeoutIndex);
        loginLengthDialog = DialogFactory.createBaseViewDialog(getContext(), "委托登录时长", picker,
                getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_ok));
        // DialogFactory may return null; then nothing is shown and no buttons are wired.
        if (loginLengthDialog == null) {
            return;
        }
        // The confirm listener receives the picker so it can read the chosen position from it.
        loginLengthDialog.findViewById(R.id.btn0).setOnClickListener(new LoginTimeoutConfirmListener(this, picker));
        loginLengthDialog.findViewById(R.id.btn1).setOnClickListener(new ConfigDialogCloseListener(this));
        loginLengthDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                // Posting defers the refresh to the UI thread's queue, so it runs after the
                // dismiss handling, whichever button closed the dialog.
                post(new ConfigRefreshTask(SystemConfig.this));
            }
        });
        loginLengthDialog.show();
    }

    private static String formatScreenTimeout(int millis) {
        // Values under a minute show in seconds and the rest in whole minutes. 15000 gives "15秒"
        // and 120000 gives "2分钟". Integer division makes 90000 "1分钟".
        return millis < 60000 ? millis / 1000 + "秒" : millis / 60000 + "分钟";
    }

    @Override
    public void onForeground() {
        // The refresh is posted, so every visit shows the current values after the foreground call
        // returns.
        post(new ConfigRefreshTask(this));
    }

    @Override
    public void onPageFinishInflate() {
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
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    /** Reads every setting again and shows it; the switch listeners are set after the states. */
    public static void refreshSettings(SystemConfig config) {
        Context context = config.getContext();
        ContentResolver resolver = context.getContentResolver();
        // The listeners are detached first, so any change event raised by setChecked below finds
        // no listener. Showing a stored state then does not run a listener that would write it
        // back.
        config.autoRotateSwitch.setOnChangedListener(null);
        config.keepAliveSwitch.setOnChangedListener(null);
        config.selfCodeSwitch.setOnChangedListener(null);
        // Auto-rotate shows as on only when the system value is exactly 1; a missing setting reads
        // as 0.
        config.autoRotateSwitch.setChecked(Settings.System.getInt(resolver, "accelerometer_rotation", 0) == 1);
        config.keepAliveSwitch.setChecked(SPConfig.getBooleanSPValue(context, "_sp_config_transaction",
                "is_trans_auto_keep_alive", false));
        config.selfCodeSwitch.setChecked(SPConfig.getIntSPValue(context, "isaddselfcode", "isaddselfcode", 0) == 1);
        config.autoRotateSwitch.setOnChangedListener(new AutoRotateSwitchListener(config));
        config.keepAliveSwitch.setOnChangedListener(new KeepAliveSwitchListener(config));
        config.selfCodeSwitch.setOnChangedListener(new SelfCodeSwitchListener(config));

        config.screenTimeout = Settings.System.getInt(resolver, "screen_off_timeout", 0);
        // The int is boxed for indexOf, which gives -1 for a value outside the list, such as
        // 300000.
        config.screenTimeoutIndex = config.screenTimeouts.indexOf(config.screenTimeout);
        // A timeout of 0 or less leaves the text empty.
        config.screenTimeoutText.setText(config.screenTimeout > 0 ? formatScreenTimeout(config.screenTimeout) : "");

        int loginTimeout = SPConfig.getIntSPValue(context, "_sp_quitweituo_timeout", "quitweituo_timeout",
                DEFAULT_LOGIN_TIMEOUT);
        int index = config.loginTimeouts.indexOf(loginTimeout);
        // A stored value outside LOGIN_TIMEOUTS, such as 45, selects the index of
        // DEFAULT_LOGIN_TIMEOUT (2), while the text below still reads "45分钟".
        config.loginTimeoutIndex = index >= 0 ? index : config.loginTimeouts.indexOf(DEFAULT_LOGIN_TIMEOUT);
        config.loginLengthText.setText(loginTimeout + "分钟");
    }

    public static Dialog getLoginLengthDialog(SystemConfig config) {
        return config.loginLengthDialog;
    }

    public static ArrayList<Integer> getLoginTimeouts(SystemConfig config) {
        return config.loginTimeouts;
    }

    public static int getScreenTimeoutIndex(SystemConfig config) {
        return config.screenTimeoutIndex;
    }

    public static void setScreenTimeoutIndex(SystemConfig config, int index) {
        config.screenTimeoutIndex = index;
    }

    public static int getScreenTimeout(SystemConfig config) {
        return config.screenTimeout;
    }

    public static void setScreenTimeout(SystemConfig config, int timeout) {
        config.screenTimeout = timeout;
        // This updates the row text as well. screenTimeoutIndex has its own setter and is not
        // changed here.
        config.screenTimeoutText.setText(formatScreenTimeout(timeout));
    }
}
