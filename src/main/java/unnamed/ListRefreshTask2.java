package unnamed;

import com.evtanix.android.weituo.jjphyw.jjphywListQueryPage;

public class ListRefreshTask2 implements Runnable {
    final jjphywListQueryPage page;

    public ListRefreshTask2(jjphywListQueryPage page) {
        this.page = page;
    }

    /**
     * Deferred call to callHideTimePickers; reads nothing else from page.
     */
    @Override
    public void run() {
        jjphywListQueryPage.callHideTimePickers(page);
    }
}
