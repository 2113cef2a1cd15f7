/*
 * Runnable that passes a response to HKPermissionFirstPage.updateStatusViews for the page. The
 * cast to StuffCtrlStruct happens only when the task runs, so a struct of another type throws
 * ClassCastException then, not at construction.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.hkstock.HKPermissionFirstPage;

public class HKPermissionFirstPageCtrlDataTask
    implements Runnable
{
    final HKPermissionFirstPage page;
    final StuffBaseStruct response;

    public HKPermissionFirstPageCtrlDataTask(HKPermissionFirstPage hkpermissionfirstpage, StuffBaseStruct datamessage)
    {
        page = hkpermissionfirstpage;
        response = datamessage;
    }

    @Override
    public void run()
    {
        HKPermissionFirstPage.updateStatusViews(page, (StuffCtrlStruct)response);
    }
}
