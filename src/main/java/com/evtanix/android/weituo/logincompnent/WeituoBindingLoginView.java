/*
 * Shows a grid password input for the protect password of bind login and checks each complete
 * entry against the stored binding key. showLoginComponentView must run after inflation to set the
 * theme, the listener and the account. After that, onMaxLength either resets the fail count, saves
 * the key and asks WeituoBindLoginComponentManager to log in with the account's binding info, or
 * counts a failure and shows a notice. Once the failure limit is reached it wipes all binding
 * data. The forget-password link offers the same wipe through a two-button dialog.
 */
package com.evtanix.android.weituo.logincompnent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.passwordview.GridPasswordView;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class WeituoBindingLoginView extends LinearLayout implements View.OnClickListener, GridPasswordView.OnPasswordChangedListener, IWeituoLoginComponentView{

    /**
     * Number of failed entries allowed before the binding data is wiped; YKBindingAccountsManager
     * keeps the count per user id, not this view.
     */
    private static final int MAX_FAIL_COUNT = 10;
    private GridPasswordView mGridPasswordView;
    private BaseAccount mCurrentAccount;

    public WeituoBindingLoginView(Context context) {
        super(context);
    }

    public WeituoBindingLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The password view only exists after inflation, and every later method dereferences it,
        // so the layout must contain R.id.password_view.
        mGridPasswordView = (GridPasswordView) findViewById(R.id.password_view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the forget-password link is handled, and initTheme registers this view as its
        // listener. The tip dialog gets a null left label, so showTipDialog falls back to the
        // cancel string.
        if (id == R.id.forget_password) {
            mGridPasswordView.hideSoftKeyboard();
            WeituoLoginCompnentManager.getInstance().sendCBASObj("kjinput.forget");
            showTipDialog(getResources().getString(R.string.protect_pwd_forget_tip), null, getResources().getString(R.string.jiechu_banding));
        }
    }

    @Override
    public void showLoginComponentView(BaseAccount account) {
        // Sets the listener and the account each time the component is shown; until the first call
        // mCurrentAccount is null, and a correct password then sends no login.
        initTheme();
        mGridPasswordView.onForeground();
        mGridPasswordView.setOnPasswordChangedListener(this);
        mCurrentAccount = account;
    }

    @Override
    public void hideLoginComponentView() {
        mGridPasswordView.hideSoftKeyboard();
    }

    @Override
    public void requestLoginComponentFocus() {
        // Focus is requested 200 ms later through this view's message queue, so the input view
        // does not yet have focus when this call returns.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mGridPasswordView.forceInputViewGetFocus();
            }
        }, 200);
    }

    @Override
    public void onWeituoLoginComponentRemove() {
        mGridPasswordView.removeSoftKeyBoard();
        mGridPasswordView.onRemove();
    }

    @Override
    public void onChanged(String s) {

    }

    @Override
    public void onMaxLength(String password) {
        // The login component dialog is hidden first, whatever the check decides. The
        // wrong-password branch then shows a notice, and the right one starts a login if binding
        // info exists.
        WeituoLoginCompnentManager.getInstance().hideWeituoLoginComponentDialog();
        String userId = MiddlewareProxy.getUserId();
        YKBindingAccountsManager bindingManager = YKBindingAccountsManager.getInstance();
        // 检查密码是否正确
        if (bindingManager.judgeBindingKeyIsRight(userId, password)) {
            // A correct entry resets the fail count, so only failures in a row add up toward the
            // limit.
            bindingManager.initProtectPasswordFailCount(userId);
            YKBindingAccountsManager.getInstance().setLastBindingKey(password);
            onInputRightPwd(password);
        } else {
            //密码错误
            mGridPasswordView.clearPassword();
            // Example: if the returned count is 3, that is below 10, so the notice reports 10 - 3
            // = 7 tries left; dismissing it with ERROR_PWD then goes to handleLoginFail.
            int failCount = bindingManager.increaseProtectPasswordFailCount(userId);
            if (failCount < MAX_FAIL_COUNT) {
                String message = String.format(getContext().getResources().getString(R.string.protect_pwd_fail_tip), MAX_FAIL_COUNT - failCount);
                WeituoBindLoginComponentManager.getInstance(getContext(), mCurrentAccount).showAlertDialog(message, WeituoBindLoginComponentManager.DIALOG_TYPE_ERROR_PWD);
            } else {
                //清除保存数据
                YKBindingAccountsManager.getInstance().clearAllBindingData(MiddlewareProxy.getUserId());
                // At the limit, all binding data for the user is cleared and the count is reset.
                // Dismissing the CLEAR_PWD notice sends "kjerror.jypwd" and reopens the login
                // component.
                YKBindingAccountsManager.getInstance().initProtectPasswordFailCount(MiddlewareProxy.getUserId());
                YKBindingAccountsManager.getInstance().clearBindingAccountDialogParam();
                WeituoBindLoginComponentManager.getInstance(getContext(), mCurrentAccount).showAlertDialog(getResources().getString(R.string.protect_pwd_disabled_tip), WeituoBindLoginComponentManager.DIALOG_TYPE_CLEAR_PWD);
            }
        }
    }

    private void initTheme() {
        //weituo bg
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        TextView loginTipsTV = (TextView) findViewById(R.id.bind_login_tips);
        TextView forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        loginTipsTV.setTextColor(ThemeManager.getColor(getContext(), R.color.modify_pwd_save_notice_color));
        forgetPasswordView.setTextColor(ThemeManager.getColorStateList(getContext(), R.color.new_blue));
        forgetPasswordView.setOnClickListener(this);
        mGridPasswordView.initTheme();
    }

    private void showTipDialog(String message, String leftBtn, String rightBtn1) {
        String titleStr = getResources().getString(R.string.notice);
        // A null or empty left label falls back to the cancel string.
        String btnCancel =TextUtils.isEmpty(leftBtn) ? getResources().getString(R.string.button_cancel) : leftBtn;
        final HexinDialog hexinDialog = (HexinDialog) DialogFactory.getTwoBtnDialog(getContext(), titleStr, message, btnCancel, rightBtn1);
        View leftBtn1 = hexinDialog.findViewById(R.id.cancel_btn);
        // Cancel sends "kjforget.quxiao", schedules focus back to the password input and
        // dismisses, leaving the binding data untouched.
        leftBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeituoLoginCompnentManager.getInstance().sendCBASObj("kjforget.quxiao");
                requestLoginComponentFocus();
                hexinDialog.dismiss();
            }
        });
        View rightBtn = hexinDialog.findViewById(R.id.ok_btn);
        // Confirm wipes the same state as reaching the fail limit (binding data, dialog params and
        // fail count). It then rebuilds the base login view with type 1 and false instead of
        // opening a notice.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hexinDialog.dismiss();
                YKBindingAccountsManager.getInstance().clearAllBindingData(MiddlewareProxy.getUserId());
                YKBindingAccountsManager.getInstance().clearBindingAccountDialogParam();
                YKBindingAccountsManager.getInstance().initProtectPasswordFailCount(MiddlewareProxy.getUserId());
                WeituoLoginCompnentManager.getInstance().initLoginCompnentBaseView(1, mCurrentAccount, false);
                WeituoLoginCompnentManager.getInstance().sendCBASObj("kjforget.jypwd");
            }
        });
        hexinDialog.setCancelable(false);
        hexinDialog.show();
    }

    private void onInputRightPwd(String password) {
        // With no account there is nothing to look up, so a correct password leads to no login
        // request.
        if(mCurrentAccount == null){
            return;
        }
        //获取当前账号的绑定账号
        BindingWTInfo bindingWTInfo = YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount(MiddlewareProxy.getUserId(), mCurrentAccount);
        WeituoYYBInfo weituoYYBInfo = mCurrentAccount.getWeituoYYBInfo();
        // If no binding info is stored for this account, the key is not saved and no request is
        // sent.
        if (bindingWTInfo != null) {
            //当前账号的wtid不为空且与绑定信息不一致时,使用当前账号的wtid
            if(weituoYYBInfo != null && !TextUtils.isEmpty(weituoYYBInfo.wtid) && !TextUtils.equals(weituoYYBInfo.wtid, bindingWTInfo.wtid)){
                bindingWTInfo.wtid = weituoYYBInfo.wtid;
            }
            YKBindingAccountsManager.getInstance().saveRightBindingKey(MiddlewareProxy.getUserId(), password);
            // The arguments 4, 1 and 1 become from, fromType and component. A binding flagged as
            // changed-password makes this show the rebind notice instead of sending a request.
            WeituoBindLoginComponentManager.getInstance(getContext(), mCurrentAccount).loginAccountByBindKey(bindingWTInfo, 4, 1, 1);
        }
    }
}
