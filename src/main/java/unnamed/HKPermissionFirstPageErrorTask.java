package unnamed;

import com.evtanix.android.weituo.hkstock.HKPermissionFirstPage;

public class HKPermissionFirstPageErrorTask
    implements Runnable
{
    final HKPermissionFirstPage page;
    final DataMessage response;

    public HKPermissionFirstPageErrorTask(HKPermissionFirstPage hkpermissionfirstpage, DataMessage datamessage)
    {
        page = hkpermissionfirstpage;
        response = datamessage;
    }

    @Override
    public void run()
    {
        HKPermissionFirstPage.showMessageFromPush(page, (ErrorResponse)response);
    }
}
