package unnamed;

import com.evtanix.android.weituo.hkstock.HKPermissionFirstPage;

public class HKPermissionFirstPageCtrlDataTask
    implements Runnable
{
    final HKPermissionFirstPage page;
    final DataMessage response;

    public HKPermissionFirstPageCtrlDataTask(HKPermissionFirstPage hkpermissionfirstpage, DataMessage datamessage)
    {
        page = hkpermissionfirstpage;
        response = datamessage;
    }

    @Override
    public void run()
    {
        HKPermissionFirstPage.updateFromCtrlData(page, (CtrlDataReply)response);
    }
}
