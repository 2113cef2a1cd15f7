/*
 * Fires the chicang transaction click on the primary and then the secondary transaction of the
 * holder's frame layout.
 */
package unnamed;

import com.evtanix.android.weituo.ggqq.StockOptionTransFrameLayout;

class ChicangRefreshTask implements Runnable {
    final ChicangPanelHolder holder;

    ChicangRefreshTask(ChicangPanelHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        StockOptionTransFrameLayout.getPrimaryTransaction(holder.layout).onChicangTxClick();
        StockOptionTransFrameLayout.getSecondaryTransaction(holder.layout).onChicangTxClick();
    }
}
