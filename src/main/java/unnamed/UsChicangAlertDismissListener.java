/*
 * Dismiss listener of an alert on the US holdings list: each dismissal, however the dialog was
 * closed, records a dialog-dismiss operation with the values 3301 and 1.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.hkustrade.UsTradeChicangStockList;

public class UsChicangAlertDismissListener implements DialogInterface.OnDismissListener {
    final UsTradeChicangStockList list;

    public UsChicangAlertDismissListener(UsTradeChicangStockList list) {
        this.list = list;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        HexinCBASUtil.saveDialogDismissOperation(3301, 1);
    }
}
