/*
 * When the result dialog is dismissed, this listener logs the transaction's frame id with value 0
 * through HexinCBASUtil.
 */
package unnamed;

import android.content.DialogInterface;
import com.evtanix.util.HexinCBASUtil;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;

public class TransactionResultDismissListener implements DialogInterface.OnDismissListener {
    final HkUsTransaction transaction;

    public TransactionResultDismissListener(HkUsTransaction hkUsTransaction) {
        this.transaction = hkUsTransaction;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        HexinCBASUtil.log(HkUsTransaction.getFrameId(this.transaction), 0);
    }
}
