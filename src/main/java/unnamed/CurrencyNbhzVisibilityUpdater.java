/*
 * Runnable that sets a stored view to a stored visibility value each time it runs, so the change
 * can be deferred to whatever runs it.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.dyh.DYHCurrencyNBHZ;

public class CurrencyNbhzVisibilityUpdater implements Runnable {
    final DYHCurrencyNBHZ nbhz;
    final View view;
    final int visibility;

    public CurrencyNbhzVisibilityUpdater(DYHCurrencyNBHZ instance, View v, int i) {
        this.nbhz = instance;
        this.view = v;
        this.visibility = i;
    }

    @Override
    public void run() {
        this.view.setVisibility(this.visibility);
    }
}
