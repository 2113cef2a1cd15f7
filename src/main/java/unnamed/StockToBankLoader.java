/*
 * Runnable that resets the DYHStockToBank spinner and then requests a bank change, in that order,
 * each time it runs.
 */
package unnamed;

import com.evtanix.android.weituo.dyh.DYHStockToBank;

public class StockToBankLoader implements Runnable {
    final DYHStockToBank bank;

    public StockToBankLoader(DYHStockToBank dyhStockToBank) {
        this.bank = dyhStockToBank;
    }

    @Override
    public void run() {
        DYHStockToBank.invokeResetSpinner(this.bank);
        DYHStockToBank.invokeRequestBankChange(this.bank);
    }
}
