/*
 * A click calls AccountBindListPage.callShowCancelDialog with the page passed to the constructor;
 * which view was clicked plays no part in it.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ykfx.View.AccountBindListPage;

public class AccountBindCancelDialogClickListener implements View.OnClickListener {

    final AccountBindListPage page;

    public AccountBindCancelDialogClickListener(AccountBindListPage accountBindListPage) {
        page = accountBindListPage;
    }

    @Override
    public void onClick(View v) {
        AccountBindListPage.callShowCancelDialog(page);
    }
}
