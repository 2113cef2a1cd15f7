/*
 * Dialog button listener tied to one UsTradeChicangStockList; its click handler takes no action
 * for any button.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.hkustrade.UsTradeChicangStockList;

public class ChicangStockListDialogClickListener implements DialogInterface.OnClickListener {
    final UsTradeChicangStockList list;

    public ChicangStockListDialogClickListener(final UsTradeChicangStockList list) {
        this.list = list;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
    }
}
