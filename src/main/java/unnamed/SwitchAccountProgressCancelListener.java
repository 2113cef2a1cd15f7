/*
 * Close button of the account-switch progress dialog: logs a usage point, closes the dialog, drops
 * pending message 4 from the manager's handler, then resets the login manager.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.weituo.component.HXProgressDialogWithCloseBtn;

class SwitchAccountProgressCancelListener implements HXProgressDialogWithCloseBtn.Callback {

    final SwitchAccountManager manager;

    SwitchAccountProgressCancelListener(SwitchAccountManager switchAccountManager) {
        this.manager = switchAccountManager;
    }

    @Override // com.evtanix.android.weituo.component.HXProgressDialogWithCloseBtn.Callback
    public void onCancel() {
        HexinCBASUtil.sendFunctionPointsCBAS("jiaoyi.qiehuanzhanghao.quxiao");
        this.manager.progressDialog.dismiss();
        // Removing message 4 keeps it from arriving after the cancel.
        this.manager.handler.removeMessages(4);
        WeituoLoginManager.getInstance().reset();
    }
}
