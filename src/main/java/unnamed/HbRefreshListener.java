/*
 * Data-loaded callback that posts an HbRefreshTask through page.post instead of running the
 * account update inside the callback itself.
 */
package unnamed;

import com.evtanix.android.weituo.jjphyw.JjphywJJHB;

public class HbRefreshListener implements StuffTableRequest.OnDataLoadedListener {
    final JjphywJJHB page;

    public HbRefreshListener(JjphywJJHB page) {
        this.page = page;
    }

    @Override
    public void onDataLoaded() {
        page.post(new HbRefreshTask(this));
    }
}
