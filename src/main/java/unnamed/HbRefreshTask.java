package unnamed;

import com.evtanix.android.weituo.jjphyw.JjphywJJHB;

/**
 * Posted by HbRefreshListener; calls refreshData on the listener's page.
 */
class HbRefreshTask implements Runnable {
    final HbRefreshListener owner;

    HbRefreshTask(HbRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        JjphywJJHB.refreshData(owner.page);
    }
}
