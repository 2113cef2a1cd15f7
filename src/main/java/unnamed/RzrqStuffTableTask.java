/*
 * Table request for the transaction screen. It sets the function and request codes on its base
 * page, adds a control parameter in mode 2, and hands each returned table to the screen.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class RzrqStuffTableTask extends BaseStuffPage {
    final RzrqTransaction transaction;

    public RzrqStuffTableTask(RzrqTransaction rzrqTransaction) {
        transaction = rzrqTransaction;
    }

    /** A request class has no views. */
    @Override
    public void initViews() {
    }

    @Override
    public void initRequest() {
        functionId = 3600;
        requestCode = 20044;
        // 融券模式下附带请求参数
        if(RzrqTransaction.getMode(transaction) == 2) {
            requestParam = "ctrlcount=1\nctrlid_0=2219\nctrlvalue_0=rq";
        }

    }

    @Override
    public void onTableData(StuffTableStruct struct) {
        RzrqTransaction.setTableData(transaction, struct);
    }
}
