/*
 * Logs in to a trading account with the key saved by bind login, and turns the server's replies
 * into dialogs or into calls on WeituoLoginCompnentManager. loginAccountByBindKey picks a function
 * id from the account nature type and sends the request through WeituoLoginManager, with
 * mWeituoLoginStateListener as the callback. Replies reach handleReceiveData, are posted to the
 * main thread, and are routed by struct kind and id. The one shared instance keeps the context and
 * account from the latest getInstance call, and every dialog and follow-up login call uses those
 * values.
 */
package com.evtanix.android.weituo.logincompnent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoLoginManager;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

public class WeituoBindLoginComponentManager {

    /**
     * Created on the first getInstance call and reused afterwards; nothing in this class sets it
     * back to null.
     */
    private static WeituoBindLoginComponentManager instance;
    /**
     * Both fields are overwritten on every getInstance call, so a reply that arrives after another
     * caller has fetched the instance is shown in that caller's context and for that caller's
     * account.
     */
    private Context mContext;
    private BaseAccount mCurrentAccount;

    /**
     * The dialog type decides what happens when showAlertDialog's dialog is dismissed. REBIND_PWD
     * reopens the login component with a trailing true flag. CLEAR_PWD sends "kjerror.jypwd" and
     * reopens it. DEFAULT and ERROR_PWD both send "kjerror" and go to handleLoginFail.
     */
    private static final int DIALOG_TYPE_DEFAULT = 0;
    static final int DIALOG_TYPE_ERROR_PWD = 1;
    static final int DIALOG_TYPE_CLEAR_PWD = 2;
    public static final int DIALOG_TYPE_REBIND_PWD = 3;

    private WeituoBindLoginComponentManager(Context context, BaseAccount account) {
        mContext = context;
        mCurrentAccount = account;
    }

    /**
     * Returns the shared instance, creating it on the first call and otherwise replacing its
     * context and account with the given ones, so callers must pass the values that later dialogs
     * should use.
     */
    public static WeituoBindLoginComponentManager getInstance(Context context, BaseAccount account) {
        if (instance == null) {
            instance = new WeituoBindLoginComponentManager(context, account);
        } else {
            instance.mContext = context;
            instance.mCurrentAccount = account;
        }
        return instance;
    }

    /**
     * 通过绑定登录保存的密匙登录交易帐号,发出登录请求时返回true
     */
    boolean loginAccountByBindKey(BindingWTInfo bindingWTInfo, int from,int fromType, int component) {
        // Returns false with no dialog when bindingWTInfo is null, and false after showing the
        // rebind-password notice when the binding is flagged as changed-password; only the
        // remaining case sends a request and returns true.
        if (bindingWTInfo != null) {
            if (!bindingWTInfo.isStatusChangePwd()) {
                int functionId;
                // The function id follows accountNatureType: 2 gives 2650, 6 gives 2652, and any
                // other value, such as 0, gives 2648.
                if (bindingWTInfo.accountNatureType == 2) {
                    functionId = 2650;
                } else if (bindingWTInfo.accountNatureType == 6) {
                    functionId = 2652;
                } else {
                    functionId = 2648;
                }

                // from, fromType and component are passed through unchanged along with the device
                // SUID; the outcome comes back later on mWeituoLoginStateListener and is not part
                // of this method's result.
                WeituoLoginManager.getInstance().loginWeiTuoOnBindingKey(mWeituoLoginStateListener, bindingWTInfo, YKBindingAccountsManager.getDeviceSUID(), functionId, from, false, true, fromType, component);
                return true;
            } else {
                showAlertDialog(mContext.getResources().getString(R.string.binding_login_changepwd), DIALOG_TYPE_REBIND_PWD);
            }
        }
        return false;
    }

    /**
     * Outcomes are decided in handleReceiveData from the struct the server sends back.
     */
    private WeituoLoginManager.WeituoLoginStatusCallBack mWeituoLoginStateListener = new WeituoLoginManager.WeituoLoginStatusCallBack() {
        @Override
        public void onWeituoLoginSuccess(String accountName, String wtId, TransLoginInfo transLoginInfo) {

        }

        @Override
        public void onWeituoLoginFaild(String bindingWTKey, String khhz, TransLoginInfo transLoginInfo) {

        }

        @Override
        public void handleReceiveData(final StuffBaseStruct struct, TransLoginInfo transLoginInfo) {
            // Dialogs must be created on the Android main thread, so each struct is handled in a
            // Runnable posted to the main looper; structs of any other type are ignored.
            final Handler handler = new Handler(Looper.getMainLooper());
            if (struct instanceof StuffTextStruct) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleTextStruct((StuffTextStruct) struct);
                    }
                });
            } else if (struct instanceof StuffResourceStruct) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResStruct((StuffResourceStruct) struct);
                    }
                });
            }
        }
    };

    /**
     * Text replies are routed by id. 3054 shows the server message as a notice. 3044 counts as
     * success. Every other id shows the three-button failure dialog with the message.
     */
    private void handleTextStruct(StuffTextStruct struct) {
        int mId = struct.getId();
        String message = struct.getContent();
        if (mId == 3054) {
            // Binding info is looked up again when the reply arrives, for the current user id and
            // mCurrentAccount. If the account still has stored info, dismissing the notice reopens
            // the login component; if not, it falls through to handleLoginFail.
            if (YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount(MiddlewareProxy.getUserId(), mCurrentAccount) != null) {
                showAlertDialog(message, DIALOG_TYPE_REBIND_PWD);
            } else {
                showAlertDialog(message, DIALOG_TYPE_DEFAULT);
            }
        } else if (mId == 3044) {
            WeituoLoginCompnentManager.getInstance().handleLoginSuccess();
        } else {
            showLoginFailDialog(message);
        }
    }

    /**
     * A resource reply only matters when its type is 1, which is treated as login success; any
     * other type is dropped without a dialog.
     */
    private void handleResStruct(StuffResourceStruct resStruct) {
        int type = resStruct.getType();
        if (1 == type) {
            WeituoLoginCompnentManager.getInstance().handleLoginSuccess();
        }
    }

    /**
     * Builds a three-button failure dialog. The cancel button only dismisses. The middle button
     * dismisses and reopens the login component with type 1. The ok button calls handleLoginFail
     * with type 2 and then dismisses.
     */
    private void showLoginFailDialog(String message){
        String title = mContext.getResources().getString(R.string.logind_fail);
        String btnRetry = mContext.getResources().getString(R.string.btn_retry_str);
        String btnOk = mContext.getResources().getString(R.string.logind_jiaoyimima);
        String leftBtn = mContext.getResources().getString(R.string.button_cancel);
        final Dialog tipDialog = DialogFactory.getThreeBtnDialog(mContext, title, message, leftBtn, btnOk, btnRetry);
        View leftBtn1 = tipDialog.findViewById(R.id.cancel_btn);
        leftBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });
        View middleBtn = tipDialog.findViewById(R.id.middle_btn);
        middleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                WeituoLoginCompnentManager.getInstance().createLoginComponentDialog(mContext, 1, mCurrentAccount);
            }
        });
        View rightBtn1 = tipDialog.findViewById(R.id.ok_btn);
        rightBtn1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                WeituoLoginCompnentManager.getInstance().handleLoginFail(mContext, 2, mCurrentAccount, false);
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    /**
     * Shows a one-button notice; the follow-up action lives in the dismiss listener, so it runs on
     * every dismissal, not only when the ok button is pressed.
     */
    public void showAlertDialog(String message, final int dialogType) {
        String titleStr = mContext.getResources().getString(R.string.notice);
        String rightBtnStr = mContext.getResources().getString(R.string.button_ok);
        final HexinDialog hexinDialog = (HexinDialog) DialogFactory.getOneBtnDialog(mContext, titleStr, message, rightBtnStr);
        hexinDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hexinDialog.dismiss();
            }
        });
        hexinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Example: a wrong protect password below the limit arrives with
                // DIALOG_TYPE_ERROR_PWD, which matches neither branch, so dismissal sends
                // "kjerror" and calls handleLoginFail with 2.
                if (dialogType == DIALOG_TYPE_REBIND_PWD) {
                    WeituoLoginCompnentManager.getInstance().createLoginComponentDialog(mContext, 1, mCurrentAccount, true);
                } else {
                    if (dialogType == DIALOG_TYPE_CLEAR_PWD) {
                        WeituoLoginCompnentManager.getInstance().sendCBASObj("kjerror.jypwd");
                        WeituoLoginCompnentManager.getInstance().createLoginComponentDialog(mContext, 1, mCurrentAccount);
                    } else {
                        WeituoLoginCompnentManager.getInstance().sendCBASObj("kjerror");
                        WeituoLoginCompnentManager.getInstance().handleLoginFail(mContext, 2, mCurrentAccount, false);
                    }
                }
            }
        });

        // Setting the dialog not cancelable stops the back key from closing it, so the user has to
        // press ok, and that dismissal still runs the listener above.
        hexinDialog.setCancelable(false);
        hexinDialog.show();
    }
}
