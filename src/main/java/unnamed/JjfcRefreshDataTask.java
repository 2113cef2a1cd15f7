/*
 * When run, asks JjphywJJFC to refresh the page held by the given PostRefreshListener, reading
 * host.page only at that moment.
 */
package unnamed;

import com.evtanix.android.weituo.jjphyw.JjphywJJFC;

class JjfcRefreshDataTask implements Runnable {
    final PostRefreshListener host;

    JjfcRefreshDataTask(PostRefreshListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        JjphywJJFC.refreshData(host.page);
    }
}
