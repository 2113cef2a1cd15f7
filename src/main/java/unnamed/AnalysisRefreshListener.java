/*
 * Connects pulling the list to refresh with the analysis page. Each pull starts a new data request
 * without showing the loading view that the reload button shows.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evtanix.android.component.ZTAnalysisPage;

/**
 * 
 * 刷新事件监听器
 * 
 *
 */
public class AnalysisRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    
    private final ZTAnalysisPage page;

    public AnalysisRefreshListener(final ZTAnalysisPage pPage) {
        this.page = pPage;
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        ZTAnalysisPage.requestData(page);
    }

}
