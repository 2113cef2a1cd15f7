package unnamed;

import com.evtanix.android.weituo.jjphyw.jjphywListQueryPage;

public class JjphywHideTimePickersTask implements Runnable {
    final jjphywListQueryPage page;

    public JjphywHideTimePickersTask(jjphywListQueryPage page) {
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
