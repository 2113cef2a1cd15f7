/*
 * Only dismisses the dialog it holds, and the page reference is never read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.HkStockPermissionOpenAgreement;

/**
 * 港股通权限开通协议页：普通提示框“确定”，只关闭提示框
 */
public class RetMsgDialogCloseClickListener implements View.OnClickListener {
    final HkStockPermissionOpenAgreement page;
    final Dialog dialog;

    public RetMsgDialogCloseClickListener(HkStockPermissionOpenAgreement page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing still runs any dismiss listener registered on this dialog.
        dialog.dismiss();
    }
}
