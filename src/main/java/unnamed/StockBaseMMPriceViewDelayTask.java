/*
 * Delayed runnable that opens the price popup only if the touch has not been canceled while it
 * waited.
 */
package unnamed;

import com.evtanix.android.component.StockBaseMMPriceView;

public class StockBaseMMPriceViewDelayTask implements Runnable {
    final StockBaseMMPriceView view;

    public StockBaseMMPriceViewDelayTask(final StockBaseMMPriceView stockBaseMMPriceView) {
        view = stockBaseMMPriceView;
    }

    @Override
    public void run() {
        if (!view.touchCanceled) {
            // The selection is prepared before the popup is shown.
            view.prepareSelection();
            StockBaseMMPriceView.showPricePopup(view);
        }
    }
}
