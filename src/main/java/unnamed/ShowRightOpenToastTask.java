/*
 * Runnable that shows a short toast from resource 0x7f07093e and then selects item 0 on a
 * RePurChaseRightOpen page.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.evtanix.android.weituo.bjhg.RePurChaseRightOpen;

public class ShowRightOpenToastTask
    implements Runnable
{
    final RePurChaseRightOpen page;

    public ShowRightOpenToastTask(RePurChaseRightOpen repurchaserightopen)
    {
        page = repurchaserightopen;
    }

    public void run()
    {
        RePurChaseRightOpen repurchaserightopen = page;
        Context context = page.getContext();
        Resources resources = page.getResources();
        String s = resources.getString(0x7f07093e);
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        // Item 0 is selected after the toast is queued, so the message and the reset happen in one
        // posted run.
        RePurChaseRightOpen.selectItemOf(repurchaserightopen, 0);
    }
}
