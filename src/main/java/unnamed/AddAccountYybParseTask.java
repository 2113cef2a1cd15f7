/*
 * Running it calls the page's parseYybList on the page's fundAccounts, read when run, not when
 * constructed.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoAddAccountPage;

public class AddAccountYybParseTask implements Runnable {
    final WeituoAddAccountPage page;

    public AddAccountYybParseTask(WeituoAddAccountPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.parseYybList(this.page.fundAccounts);
    }
}
