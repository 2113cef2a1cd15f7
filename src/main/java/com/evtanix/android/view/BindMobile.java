/*
 * After inflation, onFinishInflate wires the two buttons to onClick. A bind click starts the login
 * activity on the bind-phone step, and then every click closes the dialog passed in through
 * setDialog.
 */
package com.evtanix.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

/**
 * 绑定手机提示框的内容：“绑定”打开登录注册页的绑定手机一步，“取消”关闭提示框。
 * 所在的提示框由弹出方通过setDialog交给本view。
 */
public class BindMobile extends LinearLayout implements View.OnClickListener {

    /** LoginAndRegisterActivity中绑定手机页的序号（见HxURLIntent） */
    private static final int GOTO_PAGE_BIND_MOBILE = 3;

    /**
     * This is null until setDialog is called. Until then, clicks close nothing.
     */
    private Dialog mDialog;

    public BindMobile(Context context) {
        super(context);
    }

    public BindMobile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A missing id is skipped, so a layout without one of the buttons still inflates.
        View bind = findViewById(R.id.btn_bind);
        if (bind != null) {
            bind.setOnClickListener(this);
        }
        View cancel = findViewById(R.id.btn_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
    }

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bind) {
            Intent intent = new Intent(getContext(), LoginAndRegisterActivity.class);
            intent.putExtra("gotopagekey", GOTO_PAGE_BIND_MOBILE);
            getContext().startActivity(intent);
        }
        // This runs for both buttons. For bind, it runs after the activity has been started.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
