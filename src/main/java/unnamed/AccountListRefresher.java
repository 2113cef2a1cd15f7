/*
 * A Runnable that pushes a new account list into an AccountBindListPage: it sets the confirm
 * visibility from the flag and swaps the adapter's items.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.View.AccountBindListPage;

import java.util.List;

public class AccountListRefresher implements Runnable {
    final AccountBindListPage page;

    final boolean showEmpty;
    final List accounts;

    public AccountListRefresher(AccountBindListPage accountBindListPage, boolean show, List list) {
        this.page = accountBindListPage;
        this.showEmpty = show;
        this.accounts = list;
    }

    @Override
    public void run() {
        AccountBindListPage.callSetConfirmVisible(page, showEmpty);
        AccountBindListPage.getAdapter(page).setItems(accounts);
        // Without this notify, the list would keep drawing the old rows even though the adapter
        // holds the new items.
        AccountBindListPage.getAdapter(page).notifyDataSetChanged();
    }
}
