/*
 * Runnable that hands a response to HKPermissionFirstPage.showPushDialog. The cast to
 * StuffTextStruct happens when the task runs, so any other struct type fails with
 * ClassCastException at that point.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.hkstock.HKPermissionFirstPage;

public class HKPermissionFirstPageErrorTask
    implements Runnable
{
    final HKPermissionFirstPage page;
    final StuffBaseStruct response;

    public HKPermissionFirstPageErrorTask(HKPermissionFirstPage hkpermissionfirstpage, StuffBaseStruct datamessage)
    {
        page = hkpermissionfirstpage;
        response = datamessage;
    }

    @Override
    public void run()
    {
        HKPermissionFirstPage.showPushDialog(page, (StuffTextStruct)response);
    }
}
