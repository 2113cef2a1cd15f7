/*
 * Click handler that closes the dialog if there is one and then asks SwitchAccountManager to log
 * in the current account again, with both flags false.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * 资金页面关闭对话框监听器
 */
public class CaptialPageCloseDialogListener implements View.OnClickListener {

    final MyTradeCaptialPage page;
    final Dialog dialog;

    public CaptialPageCloseDialogListener(MyTradeCaptialPage myTradeCaptialPage, Dialog dialog) {
        this.page = myTradeCaptialPage;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // The relogin runs even when no dialog was supplied.
        SwitchAccountManager.getInstance().reloginCurrent(false, false);
    }
}
