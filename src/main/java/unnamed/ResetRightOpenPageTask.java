/*
 * Runnable that resets a RePurChaseRightOpen page by selecting its item 0.
 */
package unnamed;

import com.evtanix.android.weituo.bjhg.RePurChaseRightOpen;

public class ResetRightOpenPageTask
    implements Runnable
{
    final RePurChaseRightOpen page;

    public ResetRightOpenPageTask(RePurChaseRightOpen repurchaserightopen)
    {
        page = repurchaserightopen;
    }

    public void run()
    {
        page.selectItem(0);
    }
}
