/*
 * Click handler for the left button of ZhfxLoginManager's login error dialog. It dismisses the
 * dialog if one was given, then sends the bind-key login again with the account, callback, login
 * type and context captured at construction.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

class ProtectDialogListener implements View.OnClickListener {


    final ZhfxLoginManager owner;
    final Dialog dialog;
    final BaseAccount account;
    final ZhfxLoginManager.LoginCallback callback;
    final int loginType;
    final Context context;

    ProtectDialogListener(ZhfxLoginManager owner, Dialog dialog, BaseAccount account, ZhfxLoginManager.LoginCallback callback,
                          int loginType, Context context) {
        this.owner = owner;
        this.dialog = dialog;
        this.account = account;
        this.callback = callback;
        this.loginType = loginType;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The boolean result is ignored, so when no binding is found the click ends here and the
        // callback is never called.
        owner.loginAccountByBindKey(account, callback, loginType, context);

    }

}
