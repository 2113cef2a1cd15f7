/*
 * A Runnable that makes the given AccountProtocolSignListPage focusable, also in touch mode, and
 * then requests focus for it.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.View.AccountProtocolSignListPage;

public class AgreementPageFocuser implements Runnable {
    final AccountProtocolSignListPage page;

    public AgreementPageFocuser(AccountProtocolSignListPage accountProtocolSignListPage) {
        page = accountProtocolSignListPage;
    }

    @Override
    public void run() {
        page.setFocusableInTouchMode(true);
        page.setFocusable(true);
        page.requestFocus();
    }
}
