/*
 * Runnable that sets the DYHCurrencyNBHZ balance text view to a stored string when it runs, so the
 * update can be deferred.
 */
package unnamed;

import com.evtanix.android.weituo.dyh.DYHCurrencyNBHZ;

public class CurrencyNbhzTextUpdater implements Runnable {
    final DYHCurrencyNBHZ nbhz;
    final String text;

    public CurrencyNbhzTextUpdater(DYHCurrencyNBHZ instance, String str) {
        this.nbhz = instance;
        this.text = str;
    }

    @Override
    public void run() {
        DYHCurrencyNBHZ.getBalanceText(this.nbhz).setText(this.text);
    }
}
