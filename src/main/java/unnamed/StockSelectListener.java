/*
 * Handles a tap in the popup stock list. It takes the stock at the tapped position from the
 * adapter, stores it and its code on the transaction and flags the stock as changed. It then
 * handles the text now in the code input with argument 6 and closes the popup.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;

/**
 * 弹出的股票列表的点击监听
 */
public class StockSelectListener implements AdapterView.OnItemClickListener {

    final TransactionHKStockNew transaction;

    public StockSelectListener(TransactionHKStockNew transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EQBasicStockInfo tempStock = TransactionHKStockNew.getStockListAdapter(transaction).getStock(position);
        TransactionHKStockNew.setSelectedStock(transaction, tempStock);
        TransactionHKStockNew.setStockCode(transaction, tempStock.mStockCode);
        TransactionHKStockNew.setStockChanged(transaction, true);
        // The code passed here is read from the input field, after setStockCode has run, not from
        // tempStock.
        TransactionHKStockNew.handleStockCode(transaction,
                TransactionHKStockNew.getStockCodeInput(transaction).getText().toString(), 6);

        // PopupWindow 关闭
        if (TransactionHKStockNew.getStockPopup(transaction) != null
                && TransactionHKStockNew.getStockPopup(transaction).isShowing()) {
            // The popup is closed only after the stock is handled, and only if it exists and is
            // still showing.
            TransactionHKStockNew.getStockPopup(transaction).dismiss();
        }
    }
}
