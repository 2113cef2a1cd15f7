/*
 * Dialog button listener bound to a WeiTuoChicangStockList. Its onClick ignores its arguments and
 * takes no action, so pressing the button changes nothing in the list.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

public class StockListDialogClickListener implements DialogInterface.OnClickListener {
    final WeiTuoChicangStockList stockList;

    public StockListDialogClickListener(WeiTuoChicangStockList stockList) {
        this.stockList = stockList;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
