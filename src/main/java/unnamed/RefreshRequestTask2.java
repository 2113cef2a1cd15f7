package unnamed;

import com.evtanix.android.weituo.component.rzrq.RzrqZxZjhk;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Sends a refresh request for the owning page and flushes pending requests
 */
public class RefreshRequestTask2 implements Runnable {

    final RzrqZxZjhk.ZjhkNetWorkClientTask owner;

    public RefreshRequestTask2(RzrqZxZjhk.ZjhkNetWorkClientTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The refresh request is issued first, then requestFlush(false) runs.
        RzrqZxZjhk.getRefreshTarget(this.owner.owner).sendRefreshRequest();
        MiddlewareProxy.requestFlush(false);
    }
}
