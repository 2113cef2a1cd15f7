/*
 * Runnable that attaches the page's empty view to its list view. The list then shows that view
 * whenever the adapter has no items.
 */
package unnamed;

import com.evtanix.android.weituo.component.hkstock.HKStockListPage;

public class HKStockListPageEmptyViewTask
    implements Runnable
{
    final HKStockListPage page;

    public HKStockListPageEmptyViewTask(HKStockListPage hkstocklistpage)
    {
        page = hkstocklistpage;
    }

    @Override
    public void run()
    {
        HKStockListPage.getListView(page).setEmptyView(HKStockListPage.getEmptyView(page));
    }
}
