/*
 * Runnable that shows a short toast with a fixed message on the today page's context. It needs to
 * run on a thread with a Looper, normally the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.hkstock.HKStockListPageToDay;

public class HKStockListPageToDayToastTask
    implements Runnable
{
    final HKStockListPageToDay day;

    public HKStockListPageToDayToastTask(HKStockListPageToDay hkstocklistpagetoday)
    {
        day = hkstocklistpagetoday;
    }

    @Override
    public void run()
    {
        Toast.makeText(day.getContext(), "\u6CA1\u6709\u6570\u636E\u5217\u8868\u4FE1\u606F", Toast.LENGTH_SHORT).show();
    }
}
