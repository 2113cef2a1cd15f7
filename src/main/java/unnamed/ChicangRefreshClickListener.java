/*
 * Plain click handler that reloads a WeiTuoChicangPage's data view and data list, then records the
 * click time as the page's last refresh, with no throttling check.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangPage;

public class ChicangRefreshClickListener implements View.OnClickListener {
    final WeiTuoChicangPage page;

    public ChicangRefreshClickListener(WeiTuoChicangPage page) {
        this.page = page;
    }

    public void onClick(View view) {
        if (WeiTuoChicangPage.getPageDataView(this.page) != null) {
            WeiTuoChicangPage.getPageDataView(this.page).requestCurrentPageData();
        }
        if (WeiTuoChicangPage.getDataList(this.page) != null) {
            WeiTuoChicangPage.getDataList(this.page).requestByRefresh();
        }
        // The time is stored even when both views are null, so the throttled
        // ChicangRefreshCallback measures from this click.
        WeiTuoChicangPage.setLastRefreshTime(this.page, System.currentTimeMillis());
    }
}
