/*
 * A Runnable that dismisses the page's tip dialog if the page has one; when there is none, running
 * it does nothing.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.View.AccountBindListPage;

public class DialogDismisser implements Runnable {
    final AccountBindListPage page;

    public DialogDismisser(AccountBindListPage accountBindListPage) {
        this.page = accountBindListPage;
    }

    @Override
    public void run() {
        if (AccountBindListPage.getTipDialog(page) != null) {
            AccountBindListPage.getTipDialog(page).dismiss();
        }
    }
}
