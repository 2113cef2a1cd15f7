/*
 * Wires a login form after inflation: it finds two fields, their clear buttons and the login
 * button by id, and hands itself to small listener classes that call back through the static
 * accessors at the end of the class. A tap on the login button hides the keyboard, clears focus
 * and calls login. login checks the fields, asks the host activity to show its loading dialog and
 * submits an auth task whose LoginListener holds the page. On foreground the page fades in from
 * alpha 0 to 1. The remaining Component callbacks do nothing.
 */
package com.evtanix.android.component.firstpage;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LoginOneKeyActivity;
import com.evtanix.plat.android.R;

import unnamed.AccountTextWatcher;
import unnamed.ClearAccountClickListener;
import unnamed.ClearPasswordClickListener;
import unnamed.DoneEditorListener;
import unnamed.LogUtils;
import unnamed.LoginAuthTask;
import unnamed.LoginListener;
import unnamed.NextFieldEditorListener;
import unnamed.PasswordTextWatcher;
import unnamed.StartAnimationRunnable;

/**
 * The login page of {@link LoginOneKeyActivity}: account and password, each with a clear button;
 * the keyboard's action moves on to the password or, with both filled, logs in. The result comes
 * back to the activity (an error dialog, or leaving the login).
 */
public class FirstLoginPage extends LinearLayout implements Component, View.OnClickListener {

    /**
     * Any value passed to setImeActionType other than IME_ACTION_LOGIN takes the next-field
     * branch, so only 1 selects login.
     */
    private static final int IME_ACTION_LOGIN = 1;

    private static final int IME_ACTION_NEXT_FIELD = 2;

    private EditText accountEdit;

    private EditText passwordEdit;

    private View accountClearButton;

    private View passwordClearButton;

    private View loginButton;

    public FirstLoginPage(Context context) {
        super(context);
    }

    public FirstLoginPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        accountEdit = (EditText) findViewById(R.id.account_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        accountClearButton = findViewById(R.id.clear_btn);
        passwordClearButton = findViewById(R.id.clear_button);
        loginButton = findViewById(R.id.btn_login);
        // Each watcher shows the clear button of the field it watches and picks the account
        // field's keyboard action from the other field.
        passwordEdit.addTextChangedListener(new AccountTextWatcher(this));
        accountEdit.addTextChangedListener(new PasswordTextWatcher(this));
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordEdit.setOnEditorActionListener(new DoneEditorListener(this));
        // The account field starts on the next-field action until a watcher switches it.
        setImeActionType(this, IME_ACTION_NEXT_FIELD);
        accountClearButton.setOnClickListener(new ClearAccountClickListener(this));
        passwordClearButton.setOnClickListener(new ClearPasswordClickListener(this));
        // INVISIBLE rather than GONE, so the buttons keep their space and the fields do not shift
        // when they appear.
        accountClearButton.setVisibility(View.INVISIBLE);
        passwordClearButton.setVisibility(View.INVISIBLE);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // The keyboard is hidden while the page still has its window token, then focus is
            // cleared, and only then does login run.
            hideSoftKeyboard(this);
            clearInputFocus(this);
            login(this);
        }
    }

    @Override
    public void onForeground() {
        // Alpha goes to 0 before the animator exists, so the page is not drawn fully opaque in
        // between; the start is posted to run after the current message.
        setAlpha(0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(this, "alpha", 0f, 1f));
        post(new StartAnimationRunnable(this, animatorSet));
    }

    /** The Sina login result (920) is passed here; this page offers no third-party login. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the two codes; no result is acted on.
        LogUtils.logInfo("AM_LOGIN", "FirstLoginPage onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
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
        // Returns 0 for every notice.
        return 0;
    }

    /**
     * These static accessors let the listener classes reach the private views; each one takes the
     * page explicitly.
     */
    public static EditText getAccountEdit(FirstLoginPage page) {
        return page.accountEdit;
    }

    public static EditText getPasswordEdit(FirstLoginPage page) {
        return page.passwordEdit;
    }

    public static View getAccountClearButton(FirstLoginPage page) {
        return page.accountClearButton;
    }

    public static View getPasswordClearButton(FirstLoginPage page) {
        return page.passwordClearButton;
    }

    /**
     * The account field's keyboard action: 1 logs in (both fields filled), 2 moves on to the
     * password.
     */
    public static void setImeActionType(FirstLoginPage page, int type) {
        if (type == IME_ACTION_LOGIN) {
            page.accountEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Each call installs a new listener, which replaces the field's previous one.
            page.accountEdit.setOnEditorActionListener(new DoneEditorListener(page));
        } else {
            page.accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            page.accountEdit.setOnEditorActionListener(new NextFieldEditorListener(page));
        }
    }

    public static LoginOneKeyActivity getActivity(FirstLoginPage page) {
        Context context = page.getContext();
        // Null when the page sits in any other context, such as a wrapping context; every caller
        // in this class checks for null first.
        return context instanceof LoginOneKeyActivity ? (LoginOneKeyActivity) context : null;
    }

    public static void hideSoftKeyboard(FirstLoginPage page) {
        InputMethodManager imm = (InputMethodManager) page.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then hiding is skipped.
        if (imm != null) {
            imm.hideSoftInputFromWindow(page.getWindowToken(), 0);
        }
    }

    public static void clearInputFocus(FirstLoginPage page) {
        page.accountEdit.clearFocus();
        page.passwordEdit.clearFocus();
    }

    /** Logs in with the two fields; an empty field is reported instead. */
    public static void login(FirstLoginPage page) {
        LoginOneKeyActivity activity = getActivity(page);
        // The account is trimmed, so an account of three spaces counts as empty, while the
        // password is taken as typed, so a password of spaces passes the check.
        String account = page.accountEdit.getText().toString().trim();
        String password = page.passwordEdit.getText().toString();
        if (account.length() == 0) {
            if (activity != null) {
                activity.postNoticeMessage(page.getResources().getString(R.string.alert_username_str));
            }
            return;
        }
        if (password.length() == 0) {
            if (activity != null) {
                activity.postNoticeMessage(page.getResources().getString(R.string.login_dialog_empty_message_password));
            }
            return;
        }
        // Without an activity no loading dialog appears, but the auth task below is still
        // submitted.
        if (activity != null) {
            // Message 3 shows the loading dialog, which the activity closes with the result.
            activity.handler.sendEmptyMessage(3);
        }
        MiddlewareProxy.submitAuthNetWorkClientTask(new LoginAuthTask(account, password, new LoginListener(page)));
    }
}
