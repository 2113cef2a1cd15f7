/*
 * Logs event 2682 with value 2 through HexinCBASUtil whenever the dialog is dismissed. Android
 * calls dismiss listeners after a cancel as well.
 */
package unnamed;

import android.content.DialogInterface;
import com.evtanix.util.HexinCBASUtil;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;

public class TransactionCloseListener implements DialogInterface.OnDismissListener {
    final HkUsTransaction transaction;

    public TransactionCloseListener(HkUsTransaction hkUsTransaction) {
        this.transaction = hkUsTransaction;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        HexinCBASUtil.log(2682, 2);
    }
}
