/*
 * Shows a protection-password entry view, checks the typed password for the current user against
 * BindingAccountManager and counts failed attempts. When the GridPasswordView reports a
 * full-length entry, onMaxLength either accepts it and dismisses the protect dialog, or clears the
 * input and shows an alert whose dismiss listener receives retryCode or, at the failure limit,
 * lockedCode. The unbind and forget-password links open a two-button confirm dialog, and the close
 * button reports onSwitchChanged(true) before dismissing. The host sets statusChangeListener,
 * onHideThisView clears it, and the listener classes read it through the static accessor.
 */
package com.evtanix.android.component.pwdseting;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.passwordview.GridPasswordView;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.BandingProtectCancelListener;
import unnamed.BandingProtectConfirmListener;
import unnamed.BandingProtectDialogDismissListener;
import unnamed.BandingProtectDismissCallback;
import unnamed.BandingProtectDismissListener;
import unnamed.BindingAccountManager;
import unnamed.DialogFactory;
import unnamed.PasswordStateCallback;
import unnamed.SafeDialog;
import com.evtanix.util.HexinCBASUtil;

/**
 * Acts as its own click listener for the three tappable children and as the password listener of
 * the grid, which it registers only in onShowThisView.
 */
public class BandingProtectPasswordKeyDialogView extends LinearLayout implements View.OnClickListener, GridPasswordView.OnPasswordChangedListener {

    private TextView unbindText;
    private TextView forgetPasswordText;
    private GridPasswordView passwordView;
    private PasswordStateCallback statusChangeListener;
    private ImageView icon;
    private View closeButton;
    private TextView titleText;
    /**
     * Passed as the type to showAlertDialog so the alert's dismiss listener can tell a retry alert
     * (1) from a lockout alert (2); lockedCode is also exposed through getLockedCode.
     */
    private int retryCode = 1;
    private int lockedCode = 2;

    // Accessors used by the dialog listener classes.
    public static PasswordStateCallback getStatusChangeListener(BandingProtectPasswordKeyDialogView view) {
        return view.statusChangeListener;
    }

    public static int getLockedCode(BandingProtectPasswordKeyDialogView view) {
        return view.lockedCode;
    }

    public BandingProtectPasswordKeyDialogView(Context context) {
        super(context);
    }

    public BandingProtectPasswordKeyDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lookups happen here because the child views exist only once inflation has finished; calling
     * initViews earlier would leave every field null.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        passwordView = (GridPasswordView) findViewById(R.id.pwd_view);
        unbindText = (TextView) findViewById(R.id.unbind_text);
        unbindText.setOnClickListener(this);

        icon = (ImageView) findViewById(R.id.rz_icon);

        closeButton = findViewById(R.id.close_img);
        closeButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tvTitle);

        forgetPasswordText = (TextView) findViewById(R.id.forget_pwd_text);
        forgetPasswordText.setOnClickListener(this);
        // Must run after all the lookups above, because applyTheme dereferences every field it
        // colours.
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFF));
        unbindText.setTextColor(ThemeManager.getColorStateList(getContext(), R.color.new_blue_text_color));
        forgetPasswordText.setTextColor(ThemeManager.getColorStateList(getContext(), R.color.new_blue_text_color));
        titleText.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_666666));
        icon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bindpkry_bg_img));

        closeButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_top_titlebar_back_selector));

        findViewById(R.id.v_line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.gray_E6E6E6));
        passwordView.initTheme();
    }

    /**
     * Registering the password listener here, rather than in initViews, means onMaxLength is
     * reached only after the view has been shown; pair each call with onHideThisView.
     */
    public void onShowThisView() {
        passwordView.onForeground();
        passwordView.setOnPasswordChangedListener(this);
        HexinCBASUtil.logEvents(new Object[]{"page_jiaoyi.duozhanghu.baohumima"});
    }

    public void onHideThisView() {
        passwordView.onRemove();
        // Dropping the callback means a later close click skips the onSwitchChanged notification
        // and only dismisses.
        statusChangeListener = null;
    }

    public void setOnBindingProtectPasswordKeyStatusChangeListener(
            PasswordStateCallback listener) {
        this.statusChangeListener = listener;
    }

    /**
     * Dispatches by view identity. Unbind and forget-password open confirm dialogs that differ
     * only in message and right-hand label.
     */
    public void onClick(View view) {
        if (view == unbindText) {
            showConfirmDialog(getResources().getString(R.string.more_pwd_protection_message), null,
                    getResources().getString(R.string.confirm), unbindText);
            HexinCBASUtil.logEvents(new Object[]{"jiaoyi.duozhanghu.baohumima.jiebang"});
        } else if (view == forgetPasswordText) {
            showConfirmDialog(getResources().getString(R.string.more_pwd_forgetPwd_message),
                    null, getResources().getString(R.string.more_pwd_modify_hqbg), forgetPasswordText);
            HexinCBASUtil.logEvents(new Object[]{"jiaoyi.duozhanghu.baohumima.wangjimima"});
        } else if (view == closeButton) {
            if (this.statusChangeListener != null) {
                this.statusChangeListener.onSwitchChanged(true);
            }
            BindingAccountManager.getInstance().dismissProtectPasswordDialog();
        }
    }

    /**
     * Partial input is ignored; only a full-length entry (onMaxLength) is acted on.
     */
    public void onChanged(String password) {
    }

    /**
     * A null or empty negativeText falls back to the cancel string, and both callers pass null.
     * The right button gets BandingProtectDismissListener and the left gets
     * BandingProtectConfirmListener. Because the dialog is not cancelable, the back key cannot
     * close it, so only those buttons or code can.
     */
    private void showConfirmDialog(String message, String negativeText,
                                   String positiveText, View source) {
        String title = getResources().getString(R.string.jy_warning);
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = getResources().getString(R.string.cancel);
        }
        SafeDialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, message, negativeText, positiveText);
        dialog.findViewById(R.id.btn_right).setOnClickListener(new BandingProtectDismissListener(this, dialog));
        dialog.findViewById(R.id.btn_left).setOnClickListener(new BandingProtectConfirmListener(this, dialog));
        dialog.setOnDismissListener(new BandingProtectDismissCallback(this));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Single-button alert that cannot be cancelled with back. The type is handed to the dismiss
     * listener, so what happens after the user taps it depends on retryCode or lockedCode.
     */
    public void showAlertDialog(String msg, int type) {
        String title = getResources().getString(R.string.jy_warning);
        SafeDialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, msg, getResources().getString(R.string.i_know));
        dialog.findViewById(R.id.btn_left).setOnClickListener(new BandingProtectCancelListener(this, dialog));
        dialog.setOnDismissListener(new BandingProtectDialogDismissListener(this, type));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * On success the fail count is reset before the password is stored and the callback notified.
     * On failure the grid is cleared first so the next attempt starts empty, then
     * incrementFailCount returns the new total. For example, a return of 3 formats the message
     * with 10 - 3 = 7 remaining attempts.
     */
    public void onMaxLength(String pwd) {
        String userId = MiddlewareProxy.getUserId();
        BindingAccountManager manager = BindingAccountManager.getInstance();
        if (manager.verifyBinding(userId, pwd)) {
            manager.clearFailCount(userId);
            BindingAccountManager.getInstance().setFallbackAccount(pwd);
            if (this.statusChangeListener != null) {
                this.statusChangeListener.onPasswordSet(pwd);
            }
            manager.dismissProtectPasswordDialog();
        } else {
            this.passwordView.clearPassword();
            int count = manager.incrementFailCount(userId);
            // after 10 failed attempts the bindings of this user are cleared
            if (count < 10) {
                showAlertDialog(
                        String.format(getContext().getResources().getString(
                                R.string.more_pwd_confirmPwd_fail),
                                Integer.valueOf(10 - count)), retryCode);
            } else {
                // Lockout path, reached when the count hits 10. It clears the bindings, the fail
                // count and the open-multi cancel state, then shows the lock alert with
                // lockedCode.
                BindingAccountManager.getInstance().clearBindings(
                        MiddlewareProxy.getUserId());
                BindingAccountManager.getInstance().clearFailCount(
                        MiddlewareProxy.getUserId());
                BindingAccountManager.getInstance().clearCancelOpenMulti();
                showAlertDialog(
                        getResources().getString(R.string.more_pwd_confirmPwd_lock),
                        lockedCode);
            }
        }
    }
}
