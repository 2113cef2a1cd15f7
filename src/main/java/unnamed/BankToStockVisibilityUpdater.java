/*
 * Runnable that sets a stored view to a stored visibility value each time it runs, so the change
 * can be deferred to whatever runs it.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.dyh.DYHBankToStock;

public class BankToStockVisibilityUpdater implements Runnable {
    final DYHBankToStock bankStock;
    final View view;
    final int visibility;

    public BankToStockVisibilityUpdater(DYHBankToStock instance, View v, int i) {
        this.bankStock = instance;
        this.view = v;
        this.visibility = i;
    }

    @Override
    public void run() {
        this.view.setVisibility(this.visibility);
    }
}
