/*
 * Runnable that writes a stored string into the DYHBankToStock message view when it runs, so the
 * text change can be queued and applied later.
 */
package unnamed;

import com.evtanix.android.weituo.dyh.DYHBankToStock;

public class BankToStockTextUpdater implements Runnable {
    final DYHBankToStock bankStock;
    final String text;

    public BankToStockTextUpdater(DYHBankToStock instance, String str) {
        this.bankStock = instance;
        this.text = str;
    }

    @Override
    public void run() {
        DYHBankToStock.getMessageView(this.bankStock).setText(this.text);
    }
}
