/*
 * When the browser's back stack is cleared, this listener closes the dialog. It dismisses only a
 * dialog that is not null and is still showing, so repeated clears do nothing.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.component.Browser;
import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;

public class TransactionBackStackClearListener implements Browser.BackStackClearListener {
    final HkUsTransaction transaction;
    final Dialog dialog;

    public TransactionBackStackClearListener(HkUsTransaction hkUsTransaction, Dialog dialog) {
        this.transaction = hkUsTransaction;
        this.dialog = dialog;
    }

    @Override
    public void onBackStackClear() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
