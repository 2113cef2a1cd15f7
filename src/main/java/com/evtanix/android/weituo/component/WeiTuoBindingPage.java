/*
 * Extends the trading login page with account binding. The inherited tipType chooses the button
 * labels, whether the agreement panel shows, and what doLogin and the steps after login do. Login
 * either goes straight to submitLoginRequest or, for other tipTypes, opens a binding session
 * through WeituoBindingManager, whose success and failure callbacks send messages 11 and 12 to a
 * handler on the main looper. onRemove disposes the session and drops that handler, so callbacks
 * that arrive later post nothing.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.BindingAccountManager;
import unnamed.BindingHandler;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.BindingPageLoginCallback;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinCBASUtil;
import unnamed.WeiTuoBindingClient;
import unnamed.WeituoBindingManager;

/**
 * 交易账号绑定页面。
 */
public class WeiTuoBindingPage extends SimpleWeituoLogin implements WeituoBindingManager.BindingCallback {
    /**
     * Binding session created in showPasswordRow. It is null until then and is passed to the
     * manager's dispose in onRemove.
     */
    private WeiTuoBindingClient bindingTask;
    private CheckedTextView agreeCheckBox;
    private TextView agreementText;
    private TextView titleText;
    private View agreementPanel;
    /**
     * Built on the main looper, so binding results are handled on the UI thread; it is set to null
     * in onRemove.
     */
    private Handler bindingHandler = new BindingHandler(this, Looper.getMainLooper());

    // Accessors used by the page's handler and password callback
    public static void callHidePasswordRow(WeiTuoBindingPage page) {
        page.hidePasswordRow();
    }

    public static void callShowSmsRow(WeiTuoBindingPage page) {
        page.showSmsRow();
    }

    public static void callSubmitLoginRequest(WeiTuoBindingPage page) {
        page.submitLoginRequest();
    }

    public WeiTuoBindingPage(Context context) {
        super(context);
    }

    public WeiTuoBindingPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyTheme();
    }

    private void applyTheme() {
    }

    @Override
    public void onForeground() {
        // initKeyboard runs before the label is chosen. It enables the button only when the
        // agreement is checked, and the branch below for tipType 6 or 8 then enables it either
        // way.
        super.onForeground();
        initKeyboard();
        loginButton.setText(R.string.confirm_btn_text);
        // tipType 4 uses the change-password text; 2 and 9 use the login title and hide the
        // agreement panel; for 6 and 8 the label depends on the checkbox. Any other tipType keeps
        // confirm_btn_text.
        if (tipType == 4) {
            loginButton.setText(R.string.changepwd_btn_text);
        } else if (tipType == 2 || tipType == 9) {
            loginButton.setText(R.string.login_title);
            agreementPanel.setVisibility(View.GONE);
        } else if (tipType == 6 || tipType == 8) {
            loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.webview_login_btn));
            loginButton.setClickable(true);
            if (agreeCheckBox.isChecked()) {
                loginButton.setText(R.string.loginbug_btn_label);
            } else {
                loginButton.setText(R.string.login_title);
            }
        }
    }

    private void initKeyboard() {
        // Themes the agreement panel, title, checkbox and agreement text, then sets the login
        // button's enabled look from the checkbox.
        int textColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        agreementPanel.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        titleText.setTextColor(textColor);
        agreeCheckBox.setTextColor(textColor);
        agreeCheckBox.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_check_selector_bg));
        SpannableString spString = new SpannableString(agreementText.getText());
        int selectedColor = ThemeManager.getColor(getContext(), R.color.webview_background_color);
        // The last 6 characters get the normal text color
        // and the rest get the highlight color. For a 20-character text that is 0–14 and 14–20.
        // The text must be at least 6 characters long, or setSpan throws.
        spString.setSpan(new ForegroundColorSpan(selectedColor), 0, spString.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(new ForegroundColorSpan(textColor), spString.length() - 6, spString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spString, TextView.BufferType.SPANNABLE);
        // The base text colour matches the first span, so only the last six characters look
        // different.
        agreementText.setTextColor(selectedColor);
        // The button is clickable only while the agreement is checked, with the normal or the
        // disabled background to match.
        if (agreeCheckBox != null) {
            if (agreeCheckBox.isChecked()) {
                loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.webview_login_btn));
                loginButton.setClickable(true);
            } else {
                loginButton.setBackgroundResource(R.drawable.nbtn_nclick_bg);
                loginButton.setClickable(false);
            }
        }
    }

    @Override
    protected void enterMainFrame() {
        // The callback is told of success before the parent moves on. hidePasswordRow and
        // showSmsRow call super.enterMainFrame for tipType 8 or 9, which skips this notice.
        if (callback != null) {
            callback.onSuccess();
        }
        super.enterMainFrame();
    }

    @Override
    public void onRemove() {
        // The remember switch is unhooked and cleared before the field is dropped.
        if (rememberSwitch != null) {
            rememberSwitch.setOnChangedListener(null);
            rememberSwitch.clear();
            rememberSwitch = null;
        }
        if (bindingHandler != null) {
            // With the handler gone, onWeituoBindingSuccess and onWeituoBindingFaild send nothing
            // for a removed page.
            bindingHandler = null;
        }
        WeituoBindingManager.getInstance().dispose(bindingTask);
    }

    private void submitLoginRequest() {
        // 根据登陆条件组织登录请求
        TransLoginInfo request = createLoginRequest();
        if (request != null && account != null) {
            account.getAccountType();
        }
    }

    @Override
    protected void doLogin() {
        // tipType 2 and 9 log in directly, and 6 and 8 depend on the agreement checkbox. Every
        // other tipType starts a binding session through showPasswordRow, whose result arrives
        // later in onWeituoBindingSuccess or onWeituoBindingFaild.
        if (tipType == 2 || tipType == 9) {
            submitLoginRequest();
        } else if (tipType == 6
                || tipType == 8) {
            if (agreeCheckBox.isChecked()) {
                // 点击同意并登陆 --添加统计数据
                HexinCBASUtil.sendFunctionPointsCBAS(new Object[]{"jiaoyi.dengluweibangding.denglu.bangding"});

                // If the binding manager holds no entry of kind 3 for this user, the
                // protect-password dialog is shown first and BindingPageLoginCallback continues from there.
                if (!BindingAccountManager.getInstance().hasValue(
                        MiddlewareProxy.getUserId(), 3)) {
                    BindingAccountManager
                            .getInstance()
                            .showProtectPasswordDialog(getContext(),
                                    new BindingPageLoginCallback(this));
                } else {
                    submitLoginRequest();
                }


            } else {
                // 点击登陆 --添加统计数据
                HexinCBASUtil.sendFunctionPointsCBAS(new Object[]{"jiaoyi.dengluweibangding.denglu.bubangding"});
                // 直接登录
                submitLoginRequest();
            }
        } else {
            showPasswordRow();
        }
    }


    private void updateAccountInfo() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1,
                2602));
    }

    private void showPasswordRow() {
        TransLoginInfo request = createLoginRequest();
        if (request != null && account != null) {
            // The device id is passed as a string with the devId= prefix and the account nature
            // type as moneyKey. The session is kept in bindingTask so onRemove can dispose of it.
            String parentDepartment = "devId="
                    + BindingAccountManager.getDeviceId2();
            int moneyKey = account.getAccountNatureType();
            bindingTask = WeituoBindingManager.getInstance().createSession(
                    this, request, account.getWeituoYYBInfo(), moneyKey, parentDepartment,
                    account.getQsId(), account.getWtId());
        }
    }

    @Override
    protected boolean canLogin() {
        // tipType 6 and 8 allow login without the agreement. Other types need the checkbox
        // checked, and a null checkbox counts as not agreed.
        return tipType == 6
                || tipType == 8
                || (agreeCheckBox != null && agreeCheckBox.isChecked());
    }

    private void hidePasswordRow() {
        // Bindings for the user id are persisted with true for tipTypes 1, 2, 4, 6, 8 and 9. Any
        // other type skips this step but still navigates below.
        if (1 == tipType || 2 == tipType
                || 4 == tipType
                || 6 == tipType
                || 8 == tipType
                || 9 == tipType) {

            BindingAccountManager.getInstance().persistBindings(
                    MiddlewareProxy.getUserId(), true);
        }
        // tipType 2 or 6 sets the static jump flag when autoLogin is on, then opens the trade home
        // for account nature types 2 and 6 and the main frame otherwise. 8 and 9 go through the
        // parent's enterMainFrame. Other types go back, except 4 with a callback.
        if (2 == tipType || 6 == tipType) {
            if (autoLogin) {
                AbstractWeituoLogin.jumpToMyTradeCaptialPage = true;
            }
            if (account != null && (account.getAccountNatureType() == 2 || account.getAccountNatureType() == 6)) {
                openTradeHome();
            } else {
                gotoMainFrame();
            }

        } else if (4 == tipType
                && callback != null) {
            TransLoginInfo request = createLoginRequest();
            if (request != null && account != null) {
                account.getAccountType();
            }
        } else if (8 == tipType
                || 9 == tipType) {
            // super is called directly, so this class's enterMainFrame and its callback notice are
            // skipped.
            super.enterMainFrame();
        } else {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }

    private void showSmsRow() {
        // Unlike hidePasswordRow, tipType 2 opens the trade home only for account nature type 2.
        // tipType 6, and any other type except 9, does nothing here.
        if (2 == tipType) {
            if (account != null && account.getAccountNatureType() == 2) {
                openTradeHome();
            } else {
                gotoMainFrame();
            }
        } else if (tipType == 9) {
            super.enterMainFrame();
        }
    }

    @Override
    public void onWeituoBindingSuccess(String account, String weituoUserName, TransLoginInfo requestInfo) {
        if (bindingHandler != null) {
            bindingHandler.sendEmptyMessage(11);
        }
    }

    @Override
    public void onWeituoBindingFaild(String account, String weituoUserName, TransLoginInfo requestInfo) {
        if (bindingHandler != null) {
            bindingHandler.sendEmptyMessage(12);
        }
    }

    @Override
    public void handleReceiveData(StuffBaseStruct data, TransLoginInfo requestInfo) {
        // Text replies are shown as a warning dialog except for tipType 2 and 9; an empty title or
        // content shows nothing.
        if (data instanceof StuffTextStruct) {
            if (2 != tipType && tipType != 9) {
                String dialog_title = getResources().getString(R.string.dialog_warning_prompt_title);
                String error = ((StuffTextStruct) data).getContent();
                if (!TextUtils.isEmpty(dialog_title) && !TextUtils.isEmpty(error)) {
                    showAlert(dialog_title, error);
                }
            }
        }
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParam) {
        super.parseRuntimeParam(runtimeParam);
        // tipType is read after the parent has parsed the parameter. For 6 and 8, the agreement
        // starts unchecked every time.
        if (tipType == 6
                || tipType == 8) {
            agreeCheckBox.setChecked(false);
        }
    }

    @Override
    protected String getImeActionDoneLabel() {
        String actionDoneLabel = getResources().getString(R.string.confirm_btn_text);
        // tipType 2, 6, 8 and 9 label the keyboard's done action with common_confirm; other types
        // keep confirm_btn_text.
        if (tipType == 2 || tipType == 6
                || tipType == 8 || tipType == 9) {
            actionDoneLabel = getResources().getString(R.string.common_confirm);
        }
        return actionDoneLabel;
    }
}
