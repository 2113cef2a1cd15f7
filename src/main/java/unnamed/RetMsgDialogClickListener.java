/*
 * Handles OK on a result dialog of HkStockPermissionOpenAgreement by closing the dialog and then
 * navigating to the page's target frame.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.HkStockPermissionOpenAgreement;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 港股通权限开通协议页：结果提示框“确定”，关闭提示框并回到目标页（同组件包里的同名页面）
 */
public class RetMsgDialogClickListener implements View.OnClickListener {
    final HkStockPermissionOpenAgreement page;
    final Dialog dialog;

    public RetMsgDialogClickListener(HkStockPermissionOpenAgreement page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first also runs any dismiss listener set on this dialog before the navigation
        // is requested.
        dialog.dismiss();
        // The target id is read from the page at click time, and no success parameter is attached,
        // unlike RetMsgDialogDismissListener.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0,
                HkStockPermissionOpenAgreement.getTargetPageId(page)));
    }
}
