/*
 * A Runnable that, when run, makes the given AccountBindListPage focusable, including in touch
 * mode, and then asks it to take focus.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.View.AccountBindListPage;

public class AccountBindPageFocuser implements Runnable {
    final AccountBindListPage page;

    public AccountBindPageFocuser(AccountBindListPage accountBindListPage) {
        this.page = accountBindListPage;
    }

    @Override
    public void run() {
        page.setFocusableInTouchMode(true);
        page.setFocusable(true);
        page.requestFocus();
    }
}
