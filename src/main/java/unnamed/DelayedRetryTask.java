/*
 * Runnable that, each time it runs, calls request() on the requester taken from the page, as
 * DelayedRequestTask does.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class DelayedRetryTask implements Runnable {
    final WeituoFirstPage page;

    public DelayedRetryTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoFirstPage.accessRequester(this.page).request();
    }
}
