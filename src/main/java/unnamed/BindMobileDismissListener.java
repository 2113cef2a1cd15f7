/*
 * Dismiss listener for the bind-mobile dialog. Every dismissal, whatever caused it, records a
 * dialog-dismiss operation through saveDialogDismissOperation with the fixed arguments 2016 and 1.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

class BindMobileDismissListener implements DialogInterface.OnDismissListener {
    final ShowBindMobileDialogTask outer;

    BindMobileDismissListener(ShowBindMobileDialogTask showBindMobileDialogTask) {
        this.outer = showBindMobileDialogTask;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        HexinCBASUtil.saveDialogDismissOperation(2016, 1);
    }
}
