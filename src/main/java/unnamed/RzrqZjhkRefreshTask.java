/*
 * Runs for the screen's delayed requester. It asks the debt query page for a refresh only when the
 * debt query layout exists and is visible, so a missing or hidden layout skips the request.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZjhk;

public class RzrqZjhkRefreshTask implements Runnable {

    final RzrqZjhk.DelayedRequester owner;

    public RzrqZjhkRefreshTask(RzrqZjhk.DelayedRequester delayedrequester) {
        owner = delayedrequester;
    }

    public void run()
    {
        if(RzrqZjhk.getDebtQueryLayout(owner.zjhk) != null && RzrqZjhk.getDebtQueryLayout(owner.zjhk).getVisibility() == View.VISIBLE)
            RzrqZjhk.getDebtQueryPage(owner.zjhk).sendRefreshRequest();
    }
}
