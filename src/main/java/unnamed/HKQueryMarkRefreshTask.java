/*
 * Runnable that tells the query mark list adapter its data changed. It does nothing while no
 * adapter has been set.
 */
package unnamed;

import com.evtanix.android.weituo.hkstock.HKQueryMark;

public class HKQueryMarkRefreshTask
    implements Runnable
{
    final HKQueryMark mark;

    public HKQueryMarkRefreshTask(HKQueryMark hkquerymark)
    {
        mark = hkquerymark;
    }

    @Override
    public void run()
    {
        if (mark.simpleListAdapter != null)
        {
            mark.simpleListAdapter.notifyDataSetChanged();
        }
    }
}
