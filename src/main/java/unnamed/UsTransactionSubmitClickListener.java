/*
 * Sends the built order when the button is pressed, then resets the US trade page. The string from
 * buildOrder goes out under one of two request ids chosen by isBuy. Then the quote data, the page
 * fields and the chosen stock are cleared and the confirm dialog closes.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTransaction;
import com.evtanix.middleware.MiddlewareProxy;

public class UsTransactionSubmitClickListener implements View.OnClickListener {
  final UsTransaction transaction;

  public UsTransactionSubmitClickListener(UsTransaction transaction) {
    this.transaction = transaction;
  }

  @Override
  public void onClick(final View view) {
    String stockCode = UsTransaction.buildOrder(transaction);
    if (UsTransaction.isBuy(transaction)) {
      MiddlewareProxy.request(3316, 22116, UsTransaction.getInstanceId(transaction), stockCode);
    } else {
      MiddlewareProxy.request(3317, 22117, UsTransaction.getInstanceId(transaction), stockCode);
    }
    // Reset order: the quote manager first, then the quote cache is released and cleared, then the
    // page itself and its stock info.
    UsTransaction.getQuoteManager(transaction).clearData();
    UsTransaction.getQuoteCache(transaction).releaseData();
    UsTransaction.getQuoteCache(transaction).clearData();
    transaction.clear(true);
    UsTransaction.setStockInfo(transaction, (EQBasicStockInfo) null);
    // The dismiss is guarded, so pressing submit with no confirm dialog still sends and resets.
    if (UsTransaction.getConfirmDialog(transaction) != null) {
      UsTransaction.getConfirmDialog(transaction).dismiss();
    }
  }
}
