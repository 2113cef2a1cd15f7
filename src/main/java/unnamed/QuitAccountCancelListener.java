/*
 * Cancel button of the quit-account dialog. It records a behavior string built from the account
 * type, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.webjs.QuitAccount;
import com.evtanix.middleware.MiddlewareProxy;

public class QuitAccountCancelListener implements View.OnClickListener {
    final QuitAccount account;
    final String type;
    final Dialog dialog;

    public QuitAccountCancelListener(QuitAccount account, String type, Dialog dialog) {
        this.account = account;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StringBuilder sb = new StringBuilder();
        // For type "thsAccount" the recorded string is "thsAccount_loginout.cancel".
        sb.append(type).append("_loginout.cancel");
        MiddlewareProxy.saveBehaviorStr(sb.toString());
        // The dialog must be non-null, and it closes only after the string is saved.
        dialog.dismiss();
    }
}
