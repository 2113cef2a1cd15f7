/*
 * Runnable wrapper that lets the list page's static callShowTimePickers be queued and then run
 * later for the stored page.
 */
package unnamed;

import com.evtanix.android.weituo.jjphyw.jjphywListQueryPage;

public class ListReloadTask implements Runnable {
    final jjphywListQueryPage page;

    public ListReloadTask(jjphywListQueryPage page) {
        this.page = page;
    }

    /**
     * Deferred call to callShowTimePickers, the counterpart of JjphywHideTimePickersTask.
     */
    @Override
    public void run() {
        jjphywListQueryPage.callShowTimePickers(page);
    }
}
