/*
 * Runnable that notifies the today page's adapter that its data changed. It has no null check, so
 * the adapter must exist.
 */
package unnamed;

import com.evtanix.android.weituo.hkstock.HKStockListPageToDay;

public class HKStockListPageToDayAdapterRefreshTask
    implements Runnable
{
    final HKStockListPageToDay day;

    public HKStockListPageToDayAdapterRefreshTask(HKStockListPageToDay hkstocklistpagetoday)
    {
        day = hkstocklistpagetoday;
    }

    @Override
    public void run()
    {
        HKStockListPageToDay.getAdapter(day).notifyDataSetChanged();
    }
}
