/*
 * Runs copyAssetDatabase and then saveSystemApps on MiddlewareProxy.ac, in that order, on
 * whichever thread runs it.
 */
package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

public final class CacheRefreshTask implements Runnable {
    @Override
    public void run() {
        MiddlewareProxy.ac.copyAssetDatabase();
        MiddlewareProxy.ac.saveSystemApps();
    }
}
