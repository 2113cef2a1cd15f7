/*
 * Click handler for a dialog button of the account-binding list page; it closes the SafeDialog it
 * was built with, then hands control to the page through the static callExecuteAction.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ykfx.View.AccountBindListPage;

public class AccountBindDismissAndExitListener implements View.OnClickListener {
    final AccountBindListPage page;

    final SafeDialog dialog;

    public AccountBindDismissAndExitListener(AccountBindListPage accountBindListPage, SafeDialog safeDialog) {
        page = accountBindListPage;
        dialog = safeDialog;
    }

    /**
     * Closes the dialog first, then runs the page's action.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AccountBindListPage.callExecuteAction(page);
    }

}
