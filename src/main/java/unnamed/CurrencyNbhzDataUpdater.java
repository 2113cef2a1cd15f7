/*
 * Runnable that passes a stored string array to DYHCurrencyNBHZ.callPopulateAccounts when it runs,
 * so filling in the accounts can be deferred.
 */
package unnamed;

import com.evtanix.android.weituo.dyh.DYHCurrencyNBHZ;

public class CurrencyNbhzDataUpdater implements Runnable {
    final DYHCurrencyNBHZ nbhz;
    final String[] names;

    public CurrencyNbhzDataUpdater(DYHCurrencyNBHZ instance, String[] str) {
        this.nbhz = instance;
        this.names = str;
    }

    @Override
    public void run() {
        DYHCurrencyNBHZ.callPopulateAccounts(this.nbhz, this.names);
    }
}
