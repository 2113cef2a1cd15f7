/*
 * Runnable that makes the price view focusable, including in touch mode, and requests focus.
 * StockBaseMMPriceViewFocusListener.onClosed reverses it.
 */
package unnamed;

import com.evtanix.android.component.StockBaseMMPriceView;

public class StockBaseMMPriceViewFocusRunnable implements Runnable {
    final StockBaseMMPriceView view;

    public StockBaseMMPriceViewFocusRunnable(final StockBaseMMPriceView stockBaseMMPriceView) {
        view = stockBaseMMPriceView;
    }

    @Override
    public void run() {
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();
    }
}
