/*
 * Runnable that tells the today page's adapter its data changed. The adapter must already be set.
 */
package unnamed;

import com.evtanix.android.weituo.hkstock.HKStockListPageToDay;

public class HKStockListPageToDayRefreshTask
    implements Runnable
{
    final HKStockListPageToDay day;

    public HKStockListPageToDayRefreshTask(HKStockListPageToDay hkstocklistpagetoday)
    {
        day = hkstocklistpagetoday;
    }

    @Override
    public void run()
    {
        HKStockListPageToDay.getAdapter(day).notifyDataSetChanged();
    }
}
