/*
 * Data-loaded callback that posts a JjfcRefreshDataTask through page.post instead of refreshing
 * inside the callback itself.
 */
package unnamed;

import com.evtanix.android.weituo.jjphyw.JjphywJJFC;

public class PostRefreshListener implements StuffTableRequest.OnDataLoadedListener {
    final JjphywJJFC page;

    public PostRefreshListener(JjphywJJFC page) {
        this.page = page;
    }

    @Override
    public void onDataLoaded() {
        page.post(new JjfcRefreshDataTask(this));
    }
}
