/*
 * Dismiss listener for the price popup that releases the touch hold and clears the selection
 * state. It then notifies the view's own dismiss listener.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.component.StockBaseMMPriceView;

public class StockBaseMMPriceViewDismissListener implements PopupWindow.OnDismissListener {
    final StockBaseMMPriceView view;

    public StockBaseMMPriceViewDismissListener(final StockBaseMMPriceView stockBaseMMPriceView) {
        view = stockBaseMMPriceView;
    }

    @Override
    public void onDismiss() {
        // Lets the parent intercept touches again.
        view.getParent().requestDisallowInterceptTouchEvent(false);
        // State is reset and the listener removed only when an event owner is set; the callback
        // below runs either way if it is registered.
        if (view.popupEventOwner != null) {
            view.popupShowing = false;
            view.selectedIndex = -1;
            view.postInvalidate();
            view.popupEventOwner.removeStockPriceMMPopupEventListener();
        }
        if (StockBaseMMPriceView.getDismissListener(view) != null) {
            StockBaseMMPriceView.getDismissListener(view).onPopupDismiss(StockBaseMMPriceView.getSelectedItem(view));
        }

    }
}
