/*
 * Dialog click listener that holds the stock list it was made for; its handler does nothing with
 * the dialog or the button index, whichever button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.ggqq.StockOptionBDStockList;

public class BdStockListDismissListener implements DialogInterface.OnClickListener {
    final StockOptionBDStockList stockList;

    public BdStockListDismissListener(StockOptionBDStockList stockOptionBDStockList){
        this.stockList = stockOptionBDStockList;
    }

    public final void onClick(DialogInterface dialogInterface, int which){
    }
}
