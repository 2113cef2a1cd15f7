/*
 * Runnable that stops any animation on a stock list's refresh view, and does nothing when the list
 * has no refresh view.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.UsTradeChicangStockList;

public class ChicangStockListClearAnimationTask implements Runnable {
  final UsTradeChicangStockList list;

  public ChicangStockListClearAnimationTask(UsTradeChicangStockList list) {
    this.list = list;
  }

  @Override
  public void run() {
    if (UsTradeChicangStockList.getRefreshView(this.list) != null) {
      UsTradeChicangStockList.getRefreshView(this.list).clearAnimation();
    }
  }
}
