package unnamed;

import com.evtanix.android.weituo.component.WeituoAddAccountPage;

/**
 * Reparses yybInfos as the page holds it when run, not at construction.
 */
public class AddAccountRefreshTask2 implements Runnable {
    final WeituoAddAccountPage page;

    public AddAccountRefreshTask2(WeituoAddAccountPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.parseYybList(this.page.fundAccounts);
    }
}
