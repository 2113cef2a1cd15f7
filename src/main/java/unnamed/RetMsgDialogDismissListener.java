package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.hkstock.HkStockPermissionOpenAgreement;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 港股通权限开通协议页：结果提示框关闭后，回执3004（backflag为true）离开到目标页，3005留在本页
 */
public class RetMsgDialogDismissListener implements DialogInterface.OnDismissListener {
    final HkStockPermissionOpenAgreement page;
    final boolean backflag;

    public RetMsgDialogDismissListener(HkStockPermissionOpenAgreement page, boolean backflag) {
        this.page = page;
        this.backflag = backflag;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (backflag) {
            // The same page the back key leaves for.
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0,
                    HkStockPermissionOpenAgreement.getTargetPageId(page)));
        }
    }
}
