/*
 * Turns login status callbacks into OnKeepLoginFinishListener calls, posting them to the main
 * thread. A success is passed on directly, while onWeituoLoginFaild does nothing. Failures reach
 * the listener through text messages in handleReceiveData, which show a dialog and report
 * onLoginFail when it is dismissed.
 */
package com.evtanix.android.weituo.keeplogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoLoginManager;
import com.evtanix.android.weituo.logincompnent.WeituoBindLoginComponentManager;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

public class SimpleCallback implements WeituoLoginManager.WeituoLoginStatusCallBack {
    BaseAccount account;
    OnKeepLoginFinishListener listener;
    /**
     * Main-looper handler, so listener calls and dialog work run on the UI thread whatever thread
     * the login manager calls from.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public SimpleCallback(BaseAccount baseAccount, OnKeepLoginFinishListener onKeepLoginFinishListener) {
        this.account = baseAccount;
        this.listener = onKeepLoginFinishListener;
    }

    @Override
    public void onWeituoLoginSuccess(String str, String str2, TransLoginInfo transLoginInfo) {
        if (this.listener != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    SimpleCallback.this.listener.onLoginSuccess();
                }
            });
        }
    }

    @Override
    public void onWeituoLoginFaild(String str, String str2, TransLoginInfo transLoginInfo) {
    }

    @Override
    public void handleReceiveData(final StuffBaseStruct stuffBaseStruct, TransLoginInfo transLoginInfo) {
        // Structures other than text are ignored.
        if (stuffBaseStruct instanceof StuffTextStruct) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    SimpleCallback.this.handleTextStruct((StuffTextStruct) stuffBaseStruct);
                }
            });
        }
    }

    /**
     * Id 3054 refreshes TokenManager's data for the account, then shows the binding component's
     * alert (type 3) if a binding record exists, or else a failure dialog titled with
     * revise_notice. The alert branch never calls onLoginFail from this class. Any other id except
     * 3044 and 3055 shows the server's caption and content.
     */
    public void handleTextStruct(StuffTextStruct stuffTextStruct) {
        int id = stuffTextStruct.getId();
        String caption = stuffTextStruct.getCaption();
        String content = stuffTextStruct.getContent();
        if (id == 3054) {
            TokenManager.getInstance().outUpdate(this.account);
            if (YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount(MiddlewareProxy.getUserId(), this.account) != null) {
                WeituoBindLoginComponentManager.getInstance(MiddlewareProxy.getCurrentActivity(), this.account).showAlertDialog(content, 3);
            } else {
                afterLoginFail(HexinApplication.getHxApplication().getString(R.string.revise_notice), content);
            }
        } else if (id != 3044 && id != 3055) {
            // Ids 3044 and 3055 show no failure dialog
            afterLoginFail(caption, content);
        }
    }

    /**
     * With no current activity, or a null caption or content, it returns without a dialog and
     * without calling onLoginFail.
     */
    private void afterLoginFail(String str, String str2) {
        String string = HexinApplication.getHxApplication().getResources().getString(R.string.button_ok);
        Activity currentActivity = MiddlewareProxy.getCurrentActivity();
        if (currentActivity == null || str == null || str2 == null) {
            return;
        }
        final Dialog oneBtnDialog = DialogFactory.getOneBtnDialog(currentActivity, str, str2, string);
        ((Button) oneBtnDialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = oneBtnDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // onLoginFail is posted when the dialog closes, whether through the OK button or any other
        // dismissal.
        oneBtnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (SimpleCallback.this.listener != null) {
                    SimpleCallback.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SimpleCallback.this.listener.onLoginFail();
                        }
                    });
                }
            }
        });
        oneBtnDialog.show();
    }
}
