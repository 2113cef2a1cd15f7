package unnamed;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

/**
 * Checks a stock code and fetches its stock info when the check does not succeed.
 */
public class TransactionCheckRunnable implements Runnable {
  final UsTransaction transaction;
  final String code;

  public TransactionCheckRunnable(final UsTransaction transaction, final String code) {
    this.transaction = transaction;
    this.code = code;
  }

  @Override
  public void run() {
    // The check runs only when no request is in progress and the user is logged in. A true result
    // skips the fetch; every other path fetches.
    if (!UsTransaction.access$isRequesting(transaction) && LoginChecker.isNetworkConnected()) {
      if (UsTransaction.access$checkStockCode(transaction, code, UsTransaction.access$getStockType(transaction))) {
        return;
      }
    }
    UsTransaction.access$fetchStockInfo(transaction, code);
  }
}
