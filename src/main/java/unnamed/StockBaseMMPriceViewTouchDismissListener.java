/*
 * Touch listener that dismisses the price popup on any touch event and returns true, so the event
 * goes no further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.StockBaseMMPriceView;

public class StockBaseMMPriceViewTouchDismissListener implements View.OnTouchListener {
    final StockBaseMMPriceView view;

    public StockBaseMMPriceViewTouchDismissListener(final StockBaseMMPriceView stockBaseMMPriceView) {
        view = stockBaseMMPriceView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.dismissPopup();
        return true;
    }
}
