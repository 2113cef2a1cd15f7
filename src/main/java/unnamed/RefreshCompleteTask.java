/*
 * Calls onRefreshComplete on the given page's refresh view, wrapped as a Runnable so the call can
 * be queued instead of made inline.
 */
package unnamed;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

public class RefreshCompleteTask implements Runnable {

    final DynamicWeiTuoFirstPage page;

    public RefreshCompleteTask(DynamicWeiTuoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        DynamicWeiTuoFirstPage.getRefreshView(page).onRefreshComplete();
    }
}
