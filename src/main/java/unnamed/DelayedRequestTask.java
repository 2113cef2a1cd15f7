/*
 * Runnable that, each time it runs, calls request() on the requester taken from the page.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class DelayedRequestTask implements Runnable {
    final WeituoFirstPage page;

    public DelayedRequestTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoFirstPage.accessRequester(this.page).request();
    }
}
