/*
 * Refresh-click handler for a WeiTuoChicangPage. It reloads the page's data view and data list,
 * but only once the account cache reports that the lock since the last refresh has expired.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangPage;

public class ChicangRefreshCallback implements AccountHeaderView.OnRefreshClickListener {
    final WeiTuoChicangPage page;

    public ChicangRefreshCallback(WeiTuoChicangPage page) {
        this.page = page;
    }

    public void onRefreshClick(View view) {
        // A click before expiry does nothing at all, not even update the stored refresh time.
        if (AccountManager.getInstance().getCache().isLockExpired(System.currentTimeMillis(), WeiTuoChicangPage.getLastRefreshTime(this.page))) {
            if (WeiTuoChicangPage.getPageDataView(this.page) != null) {
                WeiTuoChicangPage.getPageDataView(this.page).requestCurrentPageData();
            }
            if (WeiTuoChicangPage.getDataList(this.page) != null) {
                WeiTuoChicangPage.getDataList(this.page).requestByRefresh();
            }
            WeiTuoChicangPage.setLastRefreshTime(this.page, System.currentTimeMillis());
        }
    }
}
