/*
 * Click handler for a dialog button of the account-binding list page; it is built with the page
 * and a SafeDialog, and a click reaches only that dialog.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ykfx.View.AccountBindListPage;

/**
 * Only dismisses the dialog; no page action follows this click.
 */
public class AccountBindCancelDismissListener implements View.OnClickListener {
    final AccountBindListPage page;

    final SafeDialog dialog;

    public AccountBindCancelDismissListener(AccountBindListPage accountBindListPage, SafeDialog safeDialog) {
        page = accountBindListPage;
        dialog = safeDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
