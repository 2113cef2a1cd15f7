/*
 * Sends a request using only the first element of each of two string arrays when run. Both arrays
 * must hold at least one element, or indexing throws.
 */
package unnamed;

import com.evtanix.android.component.xinan.SxzlXinanOpenAndStop;

public class SxzlStopRunnable implements Runnable {
    final SxzlXinanOpenAndStop stop;
    final String[] firstValues;
    final String[] secondValues;

    public SxzlStopRunnable(SxzlXinanOpenAndStop stop, String[] firstValues, String[] secondValues) {
        this.stop = stop;
        this.firstValues = firstValues;
        this.secondValues = secondValues;
    }

    @Override
    public void run() {
        stop.sendRequest(firstValues[0], secondValues[0]);
    }
}
