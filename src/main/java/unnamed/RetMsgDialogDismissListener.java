package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.hkstock.HkStockPermissionOpenAgreement;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 港股通权限开通协议页：回执3004（backflag为true）的结果提示框无论怎样关闭，都带着成功标记回到目标页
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
            // The same page the back key leaves for; param 18 "1" marks success, as in the
            // component package's page of the same name.
            EQGotoFrameAction action = new EQGotoFrameAction(0,
                    HkStockPermissionOpenAgreement.getTargetPageId(page));
            action.setParam(new EQGotoParam(18, "1"));
            MiddlewareProxy.executorAction(action);
        }
    }
}
