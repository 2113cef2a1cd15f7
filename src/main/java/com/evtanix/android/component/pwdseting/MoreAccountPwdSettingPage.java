/*
 * Runs a two-step password setup. The first full entry is stored and the prompt switches to
 * confirmation, and the second entry is compared with it. A match stores the password as the
 * fallback account and jumps to frame 2939 with the runtime parameter. A mismatch resets to the
 * first step and shows the tip in a loading dialog, with a task posted 3000 ms later. Listener and
 * task classes drive the page through the static accessors, and they share the static enabled
 * flag, which resetInput and onForeground set back to true. parseRuntimeParam keeps only
 * value-type-25 parameters, and submitResult uses them to choose the next step.
 */
package com.evtanix.android.component.pwdseting;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.passwordview.GridPasswordView;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.BindingAccountManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.DialogFactory;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import unnamed.LoadingDialog;
import unnamed.MoreAccountPwdCancelListener;
import unnamed.MoreAccountPwdConfirmListener;
import unnamed.MoreAccountPwdFocusTask;
import unnamed.MoreAccountPasswordInputListener;
import unnamed.MoreAccountPwdDismissTask;
import unnamed.MoreAccountPwdSubmitListener;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.SafeDialog;
import com.evtanix.util.HexinCBASUtil;

public class MoreAccountPwdSettingPage extends LinearLayout implements Component, ComponentContainer {

    /**
     * Static, so it is shared by every instance of this page and by the listener classes through
     * isInputEnabled and setInputEnabled.
     */
    private static boolean enabled = true;
    private GridPasswordView passwordView;
    private TextView descriptionText;
    private TextView promptText;
    private EQParam runtimeParam;
    /**
     * A null firstPassword means the page is still on the first step. setFirstPassword fills it
     * in, and resetInput clears it together with confirmPassword.
     */
    private String firstPassword = null;
    private String confirmPassword = null;
    /**
     * Created once per page, so each postDelayed queues the same instance.
     */
    private Runnable dismissLoadingRunnable = new MoreAccountPwdDismissTask(this);
    private LoadingDialog loadingDialog;
    private Runnable showKeyboardRunnable = new MoreAccountPwdFocusTask(this);

    // Accessors used by the page's listener and task classes.
    public static LoadingDialog getLoadingDialog(MoreAccountPwdSettingPage page) {
        return page.loadingDialog;
    }

    public static void onFirstPasswordEntered(MoreAccountPwdSettingPage page, String password) {
        page.setFirstPassword(password);
    }

    public static boolean isInputEnabled() {
        return enabled;
    }

    /**
     * Returns the value just stored, so callers can assign and test in one expression.
     */
    public static boolean setInputEnabled(boolean enabled) {
        MoreAccountPwdSettingPage.enabled = enabled;
        return enabled;
    }

    public static void requestExit(MoreAccountPwdSettingPage page) {
        page.showExitDialog();
    }

    public static void onConfirmPasswordEntered(MoreAccountPwdSettingPage page, String password) {
        page.checkConfirmPassword(password);
    }

    public static void finishSetting(MoreAccountPwdSettingPage page) {
        page.submitResult();
    }

    public static void showLoadingTips(MoreAccountPwdSettingPage page, String content) {
        page.showLoading(content);
    }

    public MoreAccountPwdSettingPage(Context context) {
        super(context);
    }

    public MoreAccountPwdSettingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        promptText = (TextView) findViewById(R.id.prompt_text);
        descriptionText = (TextView) findViewById(R.id.description_text);
        passwordView = (GridPasswordView) findViewById(R.id.pwd_view);
        // Unlike the protect dialog, the input listener is attached at inflate time, so input is
        // handled whenever the grid reports it.
        passwordView.setOnPasswordChangedListener(new MoreAccountPasswordInputListener(this));
    }

    /**
     * If a dialog is already showing, the new content is dropped and no second delayed task is
     * posted. Otherwise a fresh dialog is built on MiddlewareProxy.getHexin() with the image
     * hidden, and dismissLoadingRunnable is queued for 3000 ms later.
     */
    private void showLoading(String content) {
        if ((this.loadingDialog == null) || (!this.loadingDialog.isShowing())) {
            this.loadingDialog = new LoadingDialog(MiddlewareProxy.getHexin(), R.style.global_dialog);
            this.loadingDialog.setMessage(content);
            this.loadingDialog.setImageVisibility(View.GONE);
            this.loadingDialog.show();
            postDelayed(this.dismissLoadingRunnable, 3000L);
        }
    }

    private void setFirstPassword(String password) {
        String prompt = getResources().getString(R.string.more_pwd_confirmPwd_message);
        this.promptText.setText(prompt);
        this.firstPassword = password;
        // Clearing the grid lets the same view collect the confirmation entry.
        this.passwordView.clearPassword();
    }

    /**
     * Returns the page to the first step and re-enables input. Both checkConfirmPassword on a
     * mismatch and onForeground rely on it.
     */
    private void resetInput() {
        String prompt = getResources().getString(R.string.more_pwd_inputPwd_message);
        this.promptText.setText(prompt);
        this.firstPassword = null;
        this.confirmPassword = null;
        enabled = true;
        this.passwordView.clearPassword();
    }

    /**
     * A null password does nothing. For example, first 123456 and confirm 123457 do not match, so
     * both entries are discarded and the tip is shown. resetInput runs before showLoading, so the
     * user must type both entries again.
     */
    private void checkConfirmPassword(String password) {
        this.confirmPassword = password;
        if ((this.confirmPassword != null) && (this.confirmPassword.equals(this.firstPassword))) {
            HexinCBASUtil.logEvent("chenggong");
            BindingAccountManager.getInstance().setFallbackAccount(password);
            // The runtime parameter is attached as is, and it stays null if no value-type-25
            // parameter was ever parsed.
            EQGotoFrameAction action = new EQGotoFrameAction(1, 2939);
            action.setParam(this.runtimeParam);
            MiddlewareProxy.executorAction(action);
        } else if (this.confirmPassword != null) {
            String tips = getResources().getString(R.string.more_pwd_normal_tips);
            resetInput();
            showLoading(tips);
        }
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFF));
        this.descriptionText.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_999999));
        this.promptText.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_999999));
        this.passwordView.initTheme();
    }

    /**
     * The left title view is labelled with the cancel string, and its click goes to
     * MoreAccountPwdSubmitListener rather than to showExitDialog.
     */
    public TitleBarStruct getTitleStruct() {
        String titleStr = getResources().getString(R.string.cancel);
        View titleView = createTitleView(getContext(), titleStr);
        titleView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_top_titlebar_back_selector));
        TitleBarStruct config = new TitleBarStruct();
        config.setLeftView(titleView);
        titleView.setOnClickListener(new MoreAccountPwdSubmitListener(this));
        return config;
    }

    private View createTitleView(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.
                page_more_account_pwd_setting_title, null);
        TextView titleText = (TextView) view.findViewById(R.id.title_text);
        titleText.setTextColor(ThemeManager.getColor(context, R.color.white_FFFFFFFF));
        titleText.setText(text);
        return view;
    }

    private void showExitDialog() {
        String cancelText = getResources().getString(R.string.cancel);
        String confirmText = getResources().getString(R.string.confirm);
        String title = getResources().getString(R.string.more_pwd_exit_title);
        String message = getResources().getString(R.string.more_pwd_exit_description);
        // Unlike the protect dialogs, this one can be dismissed with back or an outside touch. The
        // left button gets MoreAccountPwdConfirmListener and the right gets
        // MoreAccountPwdCancelListener.
        SafeDialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, message, cancelText, confirmText);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.btn_left).setOnClickListener(new MoreAccountPwdConfirmListener(this, dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new MoreAccountPwdCancelListener(this, dialog));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Chooses where to go after setting. With a type-25 parameter: 2 runs WeituoNewUtil's host action,
     * and 1 or 4 hands the selected accounts to dispatchStep with step 4 and runs no action here.
     * Anything else, or no parameter, runs ActionRequest(1).
     */
    private void submitResult() {
        EQAction action;
        EQBackAction defaultAction = new EQBackAction(1);
        // Assumes a value-type-25 parameter carries an Integer, since the value is cast and
        // unboxed without a check. Type 3 is routed to the back action explicitly.
        if ((this.runtimeParam != null) && (this.runtimeParam.getValueType() == 25)) {
            int type = ((Integer) this.runtimeParam.getValue()).intValue();
            if (type == 2) {
                action = WeituoNewUtil.getWtHostAction(null);
            } else if (type == 3) {
                action = defaultAction;
            } else {
                if ((type == 1) || (type == 4)) {
                    // The sync state is read at submit time and passed to dispatchStep together
                    // with the currently selected accounts.
                    boolean isLoginNow = ChiCangSyncManagerUtil.isCurrentAccountHasSync();
                    ArrayList<BaseAccount> selectedList = BindingAccountManager.getInstance().getSelectedItems();
                    BindingAccountManager.getInstance().dispatchStep(selectedList, getContext(), 4, isLoginNow);
                    return;
                }
                action = defaultAction;
            }
        } else {
            action = defaultAction;
        }
        MiddlewareProxy.executorAction(action);
    }

    public int OnNotifyProcess(String content) {
        return 0;
    }

    public void onBackground() {
    }

    /**
     * Each return to the foreground re-themes the page and starts the setup over from the first
     * step. Each call also queues another showKeyboardRunnable 300 ms later, so rapid repeats
     * queue it more than once.
     */
    public void onForeground() {
        applyTheme();
        resetInput();
        if (this.passwordView != null) {
            enabled = true;
            this.passwordView.onForeground();
            this.passwordView.clearPassword();
        }
        postDelayed(this.showKeyboardRunnable, 300L);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key is consumed and routed to the exit dialog, so the page never falls back to
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    public void onRemove() {
        if (passwordView != null) {
            passwordView.onRemove();
        }
    }

    public void onActivity() {
    }

    public void lock() {
    }

    public void unlock() {
    }

    public void onPageFinishInflate() {
    }

    /**
     * Any other parameter, including null, is ignored and the previously stored one is kept.
     */
    public void parseRuntimeParam(EQParam param) {
        if ((param != null) && (param.getValueType() == 25)) {
            this.runtimeParam = param;
        }
    }

    public boolean getBottomVisiable() {
        return false;
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public void onComponentContainerForeground() {
    }

    public void onComponentContainerBackground() {
    }

    public void onComponentContainerRemove() {
    }

}
