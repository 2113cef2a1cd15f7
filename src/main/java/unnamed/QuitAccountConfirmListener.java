/*
 * Confirm button of the quit-account dialog. It records "<type>_loginout.confirm", may start a
 * logout, and then closes the dialog, which must be non-null.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evtanix.android.component.webjs.QuitAccount;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.WebViewActivity;

public class QuitAccountConfirmListener implements View.OnClickListener {
    final QuitAccount account;
    final String type;
    final Context context;
    final Dialog dialog;

    public QuitAccountConfirmListener(QuitAccount account, String type, Context context, Dialog dialog) {
        this.account = account;
        this.type = type;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StringBuilder sb = new StringBuilder();
        sb.append(type).append("_loginout.confirm");
        MiddlewareProxy.saveBehaviorStr(sb.toString());
        // Logout runs only for an empty type or "thsAccount", and only when the context is a
        // WebViewActivity, because LogoutTask is an inner class created on that activity; other
        // cases only record and close.
        if (("".equals(type) || "thsAccount".equals(type)) && (context instanceof WebViewActivity)) {
            MiddlewareProxy.submitAuthNetWorkClientTask(((WebViewActivity) context).new LogoutTask());
        }
        dialog.dismiss();
    }
}
