/*
 * Shows an account login page whose result appears in place, through tasks posted on the view.
 * Editing either field, or bringing the page to the foreground, posts LoginSPHideIconsTask.
 * login() posts an account or password error task for empty input. Otherwise it posts a
 * clear-focus task and submits a LoginAuthTask that reports to LoginCallback. The callback stores
 * the server's text in errorDetail and then posts one of two error tasks. On success it posts the
 * icon task and exits the login activity. Posting keeps every view change on the UI thread,
 * whichever thread the callback runs on.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

import unnamed.AuthCallback;
import unnamed.LoginAuthTask;
import unnamed.LoginSPAccountErrorTask;
import unnamed.LoginSPClearFocusTask;
import unnamed.LoginSPHideIconsTask;
import unnamed.LoginSPInnerErrorTask;
import unnamed.LoginSPInnerFormattedTask;
import unnamed.LoginSPInnerIconTask;
import unnamed.LoginSPPasswordErrorTask;

/**
 * Account login of the login activity with the result shown in place: an error line with an
 * icon under the fields (empty account, empty password, the server's refusal), the ok icon on
 * success, after which the login is left.
 */
public class LoginSP extends LinearLayout implements Component, View.OnClickListener {

    private EditText accountEdit;

    private EditText passwordEdit;

    private TextView errorText;

    private ImageView errorIcon;

    private View loginButton;

    /** The server's reason of the last refused login. */
    private String errorDetail;

    public LoginSP(Context context) {
        super(context);
    }

    public LoginSP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        accountEdit = (EditText) findViewById(R.id.account_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        errorText = (TextView) findViewById(R.id.error_text);
        errorIcon = (ImageView) findViewById(R.id.iv_error_icon);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        // One watcher serves both fields, so any change to either, including a programmatic
        // setText, posts the hide task.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // LoginSP.this is needed because "this" here refers to the anonymous watcher.
                post(new LoginSPHideIconsTask(LoginSP.this));
            }
        };
        accountEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            login();
        }
    }

    private void login() {
        // Only the account is trimmed. An account of " " is rejected as empty, while a password of
        // " " is submitted.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (account.length() == 0) {
            // Returns before anything is submitted, so no network call is made for empty input.
            // The account is checked first, so only its error shows when both fields are empty.
            post(new LoginSPAccountErrorTask(this));
            return;
        }
        if (password.length() == 0) {
            post(new LoginSPPasswordErrorTask(this));
            return;
        }
        // Only queued here, so it runs after this method returns, which is after the request below
        // has already been submitted.
        post(new LoginSPClearFocusTask(this));
        MiddlewareProxy.submitAuthNetWorkClientTask(new LoginAuthTask(account, password, new LoginCallback(this)));
    }

    /** The login's answer, shown on the page it came from. */
    public static class LoginCallback implements AuthCallback {

        /**
         * Public and final so that the tasks posted with this callback can reach the page.
         */
        public final LoginSP sp;

        public LoginCallback(LoginSP sp) {
            this.sp = sp;
        }

        @Override
        public void onResult(String str) {
            // Written before the task is posted, so the task sees this value when it runs later.
            // Each result overwrites it, and it may be null.
            sp.errorDetail = str;
            // Null or "" picks LoginSPInnerErrorTask, and any other text picks
            // LoginSPInnerFormattedTask. For example, a non-empty server message goes to the
            // formatted task.
            if (str == null || str.length() == 0) {
                sp.post(new LoginSPInnerErrorTask(this));
            } else {
                sp.post(new LoginSPInnerFormattedTask(this));
            }
        }

        @Override
        public void onSuccess() {
            // Only queued, while exitLogin below is called at once, so the activity may start
            // finishing before the icon is shown.
            sp.post(new LoginSPInnerIconTask(this));
            Context context = sp.getContext();
            // The exit is skipped for any other host context, and for an activity that is already
            // finishing.
            if (context instanceof LoginAndRegisterActivity && !((LoginAndRegisterActivity) context).isFinishing()) {
                ((LoginAndRegisterActivity) context).exitLogin();
            }
        }
    }

    @Override
    public void onForeground() {
        // Coming back to the page posts the same hide task that editing does.
        post(new LoginSPHideIconsTask(this));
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
        // Every notice gets 0, and nothing is processed.
        return 0;
    }

    /**
     * These static accessors let the posted tasks, which receive this page, reach its private
     * views and the last errorDetail.
     */
    public static TextView getErrorText(LoginSP sp) {
        return sp.errorText;
    }

    public static ImageView getErrorIcon(LoginSP sp) {
        return sp.errorIcon;
    }

    public static EditText getAccountEdit(LoginSP sp) {
        return sp.accountEdit;
    }

    public static EditText getPasswordEdit(LoginSP sp) {
        return sp.passwordEdit;
    }

    public static String getErrorDetail(LoginSP sp) {
        return sp.errorDetail;
    }
}
