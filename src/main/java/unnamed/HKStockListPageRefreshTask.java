/*
 * Runnable that notifies the list page's adapter of a data change. The adapter must be non-null
 * when this runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.hkstock.HKStockListPage;

public class HKStockListPageRefreshTask
    implements Runnable
{
    final HKStockListPage page;

    public HKStockListPageRefreshTask(HKStockListPage hkstocklistpage)
    {
        page = hkstocklistpage;
    }

    @Override
    public void run()
    {
        HKStockListPage.getAdapter(page).notifyDataSetChanged();
    }
}
