/*
 * Runnable that tells the list page's adapter its data changed. The adapter must already exist
 * when this runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.hkstock.HKStockListPage;

public class HKStockListPageAdapterRefreshTask
    implements Runnable
{
    final HKStockListPage page;

    public HKStockListPageAdapterRefreshTask(HKStockListPage hkstocklistpage)
    {
        page = hkstocklistpage;
    }

    @Override
    public void run()
    {
        HKStockListPage.getAdapter(page).notifyDataSetChanged();
    }
}
