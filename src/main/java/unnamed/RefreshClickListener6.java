/*
 * Refresh handler. When stock info is loaded, it sets both one-shot fill skip flags and sends
 * message 3, with obj "refresh", to the transaction's handler. It requests data in every case.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Refresh button click.
 * Sets both fill-skip flags, posts a refresh message and requests data.
 */
public class RefreshClickListener6 implements View.OnClickListener {

    final StockOptionTransaction transaction;

    public RefreshClickListener6(StockOptionTransaction t) {
        this.transaction = t;
    }

    @Override
    public void onClick(View v) {
        if (StockOptionTransaction.getStockInfo(transaction) != null) {
            // With these flags set, the next max amount and hold amount fills update only their
            // views and leave the amount field alone.
            StockOptionTransaction.setMaxAmountFillSkipped(transaction, true);
            StockOptionTransaction.setHoldAmountFillSkipped(transaction, true);
            Message msg = new Message();
            msg.obj = "refresh";
            msg.what = 3;
            StockOptionTransaction.getHandler(transaction).sendMessage(msg);
        }
        StockOptionTransaction.requestData(transaction);
    }
}
