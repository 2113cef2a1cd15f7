/*
 * Sets the transform screen's currency view to a fixed label followed by the shared currency name
 * at the stored index, which must be a valid index into that array.
 */
package unnamed;

import com.evtanix.android.weituo.component.rzrq.RzrqYzzzTransform;

public class RzrqYzzzCurrencyUpdater implements Runnable {

    final RzrqYzzzTransform transform;
    final int currencyIndex;

    public RzrqYzzzCurrencyUpdater(RzrqYzzzTransform transform, int i) {
        this.transform = transform;
        currencyIndex = i;
    }

    public void run()
    {
        RzrqYzzzTransform.getCurrencyView(transform).setText((new StringBuilder()).append("\u5E01\u79CD:").append(RzrqYzzzTransform.getCurrencyNames()[currencyIndex]).toString());
    }
}
