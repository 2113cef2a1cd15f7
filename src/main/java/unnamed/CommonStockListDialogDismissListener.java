/*
 * Dismiss listener bound to a WeiTuoChicangStockListCommon whose onDismiss takes no action, so
 * dismissing the dialog has no side effect on the list.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListCommon;

public class CommonStockListDialogDismissListener implements DialogInterface.OnDismissListener {
    final WeiTuoChicangStockListCommon stockList;

    public CommonStockListDialogDismissListener(WeiTuoChicangStockListCommon stockList) {
        this.stockList = stockList;
    }

    public void onDismiss(DialogInterface dialogInterface) {
    }
}
