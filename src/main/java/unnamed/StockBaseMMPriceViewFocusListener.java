/*
 * Flash-order dismiss callback for the price view. onDismissed does nothing, and onClosed removes
 * focusability and clears focus, undoing StockBaseMMPriceViewFocusRunnable.
 */
package unnamed;

import com.evtanix.android.component.StockBaseMMPriceView;

public class StockBaseMMPriceViewFocusListener implements FlashOrderManager.FlashOrderDismissCallback {
    final StockBaseMMPriceView view;

    public StockBaseMMPriceViewFocusListener(final StockBaseMMPriceView stockBaseMMPriceView) {

        view = stockBaseMMPriceView;
    }

    @Override
    public void onDismissed(){

    }

    @Override
    public void onClosed(){
        view.setFocusableInTouchMode(false);
        view.setFocusable(false);
        view.clearFocus();
    }
}
