/*
 * Refresh click handler for WeiTuoChicangPageOld that reloads one data source, then reports a
 * trade_chicang click statistic.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangPageOld;

public class OldChicangRefreshClickListener implements View.OnClickListener {
    final WeiTuoChicangPageOld page;

    public OldChicangRefreshClickListener(WeiTuoChicangPageOld page) {
        this.page = page;
    }

    public void onClick(View view) {
        // Either-or: the data list reloads only when there is no page data view, unlike
        // ChicangRefreshClickListener, which reloads both.
        if (WeiTuoChicangPageOld.getPageDataView(this.page) != null) {
            WeiTuoChicangPageOld.getPageDataView(this.page).requestCurrentPageData();
        } else if (WeiTuoChicangPageOld.getDataList(this.page) != null) {
            WeiTuoChicangPageOld.getDataList(this.page).requestByRefresh();
        }
        // Sent even when neither view exists.
        ClickStatistics.getInstance(this.page.getContext()).sendEvent("", "", "", null, this.page.getContext(), null, "trade_chicang");
    }
}
