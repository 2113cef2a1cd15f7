/*
 * Click handler for the confirm button of ZhfxLoginManager's login error dialog. It dismisses the
 * dialog if one was given, then opens the login page for the captured login type through
 * gotoLoginPage.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

class RetryLoginListener implements View.OnClickListener {

    final ZhfxLoginManager owner;
    final Dialog dialog;
    final int loginType;
    final BaseAccount account;
    final Context context;
    final ZhfxLoginManager.LoginCallback callback;

    RetryLoginListener(ZhfxLoginManager owner, Dialog dialog, int loginType, BaseAccount account, Context context, ZhfxLoginManager.LoginCallback callback) {
        this.owner = owner;
        this.dialog = dialog;
        this.loginType = loginType;
        this.account = account;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // No error message is passed, so for login type 3 the page opens with a null tip text.
        owner.gotoLoginPage(loginType, account, context, callback, null);
    }

}
