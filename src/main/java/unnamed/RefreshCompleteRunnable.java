/*
 * Runnable that calls onRefreshComplete on the page's refresh scroll view, ending its refreshing
 * state once it runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPageTwo;

public class RefreshCompleteRunnable implements Runnable {
    private final DynamicWeiTuoFirstPageTwo page;

    public RefreshCompleteRunnable(DynamicWeiTuoFirstPageTwo page) {
        this.page = page;
    }

    @Override
    public void run() {
        DynamicWeiTuoFirstPageTwo.getRefreshScrollView(page).onRefreshComplete();
    }
}
