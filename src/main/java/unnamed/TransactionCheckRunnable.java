/*
 * Runnable that resolves a stock code for a UsTransaction. An online check is tried only when
 * offline search is off and the network is connected.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class TransactionCheckRunnable implements Runnable {
  final UsTransaction transaction;
  final String code;

  public TransactionCheckRunnable(final UsTransaction transaction, final String code) {
    this.transaction = transaction;
    this.code = code;
  }

  @Override
  public void run() {
    if (!UsTransaction.isSearchOffline(transaction) && LoginChecker.isNetworkConnected()) {
      // A true result ends the run; a false result, offline search or no network all fall through
      // to fetchStockInfo.
      if (UsTransaction.checkStockCode(transaction, code, UsTransaction.getStockType(transaction))) {
        return;
      }
    }
    UsTransaction.fetchStockInfo(transaction, code);
  }
}
