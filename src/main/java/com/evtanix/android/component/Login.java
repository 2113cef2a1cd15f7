/*
 * Shows a login page for the one-key login activity and validates its input before a network login
 * is started. Every click first posts a LoginFocusClearTask. A login click checks the trimmed
 * account and then the password, and reports an empty one through the activity's confirm dialog.
 * When both are filled in, it submits a LoginAuthTask whose LoginProgressListener is bound to this
 * view. The static accessors give code that holds a Login access to its private handler, inputs
 * and host activity.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LoginOneKeyActivity;
import com.evtanix.plat.android.R;

import unnamed.LoginAuthTask;
import unnamed.LoginFocusClearTask;
import unnamed.LoginProgressListener;

/**
 * 登录页面 of the one-key login activity: account and password, the login button (the result goes
 * to the activity: the error shown, or the login left) and the service number, which opens the
 * dialer with kefu_num.
 */
public class Login extends LinearLayout implements Component, View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private View loginButton;
    private View kefuNumber;
    /**
     * Created with the view, so it is bound to the Looper of the thread that constructs it, which
     * is the UI thread when inflated. It is exposed only through getHandler.
     */
    private final Handler handler = new Handler();

    public Login(Context context) {
        super(context);
    }

    public Login(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields stay null until inflation finishes, and onClick relies on them, so all four
        // views must exist in the layout or the listener calls below throw.
        accountInput = (EditText) findViewById(R.id.edit_username_signin);
        passwordInput = (EditText) findViewById(R.id.edit_password_signin);
        loginButton = findViewById(R.id.btn_login);
        kefuNumber = findViewById(R.id.kefu_number);
        loginButton.setOnClickListener(this);
        kefuNumber.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Queued on the view's message queue, so it runs after this click has been handled,
        // whichever branch is taken.
        post(new LoginFocusClearTask(this));
        // Null when the host is not a LoginOneKeyActivity. The empty-input cases then return with
        // no dialog, and the dial branch is skipped.
        LoginOneKeyActivity activity = getActivity(this);
        if (v == loginButton) {
            // Only the account is trimmed. An account of "  " counts as empty, but a password of "
            // " is sent as it is.
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            if (account.length() == 0) {
                if (activity != null) {
                    activity.showConfirmDialog(R.string.revise_notice, R.string.alert_username_str);
                }
                return;
            }
            if (password.length() == 0) {
                if (activity != null) {
                    activity.showConfirmDialog(R.string.revise_notice, R.string.alert_password_str);
                }
                return;
            }
            // Reached only with a non-empty account and password. The outcome comes back through
            // the listener built with this view.
            MiddlewareProxy.submitAuthNetWorkClientTask(new LoginAuthTask(account, password, new LoginProgressListener(this)));
        } else if (v == kefuNumber && activity != null) {
            // The kefu_num string is parsed as the whole URI, and no scheme is added to it.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getResources().getString(R.string.kefu_num)));
            // Without an app that resolves ACTION_DIAL, startActivity would throw
            // ActivityNotFoundException, so the dial is skipped.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onBackground() {
        // Going to the background posts the same task as every click.
        post(new LoginFocusClearTask(this));
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {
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
     * These static accessors let code that is given a Login, such as the tasks and listener built
     * with this, read its private fields.
     */
    public static Handler getHandler(Login login) {
        return login.handler;
    }

    public static EditText getAccountInput(Login login) {
        return login.accountInput;
    }

    public static EditText getPasswordInput(Login login) {
        return login.passwordInput;
    }

    public static LoginOneKeyActivity getActivity(Login login) {
        Context context = login.getContext();
        // Returns null for any other host instead of throwing, which is why every caller in this
        // class checks for null.
        return context instanceof LoginOneKeyActivity ? (LoginOneKeyActivity) context : null;
    }
}
