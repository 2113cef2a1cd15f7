/*
 * Click listener that clears the runtime login account info, makes the account manager select its
 * default account, and then dismisses the dialog. Clearing happens before the default account is
 * selected, and the dialog closes last.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

public class LogoutDismissClickListener implements View.OnClickListener {
    private final DynamicWeiTuoFirstPage page;
    private final Dialog dialog;

    public LogoutDismissClickListener(DynamicWeiTuoFirstPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.getmRuntimeDataManager().getLoginAccountInfo().clear();
        AccountManager.getInstance().selectDefaultAccount();
        dialog.dismiss();
    }
}
