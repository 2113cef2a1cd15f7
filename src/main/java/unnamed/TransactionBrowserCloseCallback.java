/*
 * Browser back-stack listener that closes the given dialog when the back stack is cleared, and
 * skips a null dialog or one that is no longer showing.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.component.Browser;
import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class TransactionBrowserCloseCallback implements Browser.BackStackClearListener {
    final UsTransaction transaction;
    final Dialog dialog;

    public TransactionBrowserCloseCallback(UsTransaction transaction, Dialog dialog) {
        this.transaction = transaction;
        this.dialog = dialog;
    }

    @Override
    public void onBackStackClear() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
