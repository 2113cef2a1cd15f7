/*
 * Acts on the result dialog's button according to the result code. Code 3121 stops quoting, clears
 * the stock and requests data again; 3000 passes on the confirmation result; any other code is
 * only logged. The dialog is dismissed in every case.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Click listener of the transaction result dialog.
 * Behavior depends on the result code.
 */
public class ResultDialogClickListener implements View.OnClickListener {

    final StockOptionTransaction transaction;
    final int resultCode;
    final Dialog dialog;

    public ResultDialogClickListener(StockOptionTransaction t, int resultCode, Dialog dialog) {
        this.transaction = t;
        this.resultCode = resultCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (resultCode == 3121) {
            // The curve view is closed before the bar is hidden, and only when the bar is not
            // already gone.
            if (StockOptionTransaction.getIndexBar(transaction).getVisibility() != View.GONE) {
                StockOptionTransaction.getIndexBar(transaction).dismissCurveView();
                StockOptionTransaction.getIndexBar(transaction).setVisibility(View.GONE);
            }
            StockOptionTransaction.setNeedQuote(transaction, false);
            StockOptionTransaction.getRealTimeClient(transaction).setIsNeedSetData(StockOptionTransaction.isQuoteVisible(transaction));

            // Real-time data is stopped and the stock reset before clear and requestData, so the
            // new request starts without the old stock.
            StockOptionTransaction.getRealTimeClient(transaction).requestStopRealTimeData();
            StockOptionTransaction.resetStock(transaction);
            transaction.clear(true, true);
            StockOptionTransaction.requestData(transaction);
        } else if (resultCode == 3000) {
            StockOptionTransaction.onConfirmResult(transaction);
        } else {
            LogUtils.logDebug("StockOptionTransaction", "other result info text");
        }

        // Runs for every result code, so the dialog always closes after the handling above.
        if (dialog != null) dialog.dismiss();
    }
}
