/*
 * Dismiss listener bound to a WeiTuoChicangStockList whose onDismiss does nothing, so closing the
 * dialog leaves the list unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

public class StockListDialogDismissListener implements DialogInterface.OnDismissListener {
    final WeiTuoChicangStockList stockList;

    public StockListDialogDismissListener(WeiTuoChicangStockList stockList) {
        this.stockList = stockList;
    }

    public void onDismiss(DialogInterface dialogInterface) {
    }
}
