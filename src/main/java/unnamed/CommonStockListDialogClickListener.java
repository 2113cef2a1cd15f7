/*
 * Dialog button listener bound to a WeiTuoChicangStockListCommon. Its onClick ignores both the
 * dialog and the button index and takes no action.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListCommon;

public class CommonStockListDialogClickListener implements DialogInterface.OnClickListener {
    final WeiTuoChicangStockListCommon stockList;

    public CommonStockListDialogClickListener(WeiTuoChicangStockListCommon stockList) {
        this.stockList = stockList;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
