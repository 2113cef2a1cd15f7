/*
 * When the stock-list dialog is dismissed, this listener sends page info 3301 with value 1 through
 * StatAgent, and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;

public class ChicangStockListDismissListener implements DialogInterface.OnDismissListener {
    final HkUsTradeChicangStockList stockList;

    public ChicangStockListDismissListener(HkUsTradeChicangStockList hkUsTradeChicangStockList) {
        this.stockList = hkUsTradeChicangStockList;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        StatAgent.sendPageInfo(3301, 1);
    }
}
