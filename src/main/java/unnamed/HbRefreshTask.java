package unnamed;

import com.evtanix.android.weituo.jjphyw.JjphywJJHB;

/**
 * Posted by HbRefreshListener; refreshes the account data of the listener's page (triggerAccountUpdate).
 */
class HbRefreshTask implements Runnable {
    final HbRefreshListener owner;

    HbRefreshTask(HbRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        JjphywJJHB.triggerAccountUpdate(owner.page);
    }
}
