/*
 * Runnable that calls DYHBankToStock.refreshBankSelection on the held instance each time it runs,
 * so that refresh can be deferred.
 */
package unnamed;

import com.evtanix.android.weituo.dyh.DYHBankToStock;

public class BankToStockRefresher implements Runnable {
    final DYHBankToStock bankStock;

    public BankToStockRefresher(DYHBankToStock instance) {
        this.bankStock = instance;
    }

    @Override
    public void run() {
        DYHBankToStock.refreshBankSelection(this.bankStock);
    }
}
