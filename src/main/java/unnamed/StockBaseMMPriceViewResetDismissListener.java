/*
 * Dismiss listener for the price view's menu popup. It clears menuShowing, resets the selection to
 * -1, and redraws. It then lets the parent intercept touches again and removes the popup listener
 * when an owner exists.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.component.StockBaseMMPriceView;

public class StockBaseMMPriceViewResetDismissListener implements PopupWindow.OnDismissListener {
    final StockBaseMMPriceView view;

    public StockBaseMMPriceViewResetDismissListener(final StockBaseMMPriceView stockBaseMMPriceView) {
        view = stockBaseMMPriceView;
    }

    @Override
    public void onDismiss() {
        view.menuShowing = false;
        view.selectedIndex = -1;
        view.postInvalidate();
        view.getParent().requestDisallowInterceptTouchEvent(false);
        if (view.popupEventOwner != null) {
            view.popupEventOwner.removeStockPriceMMPopupEventListener();
        }
    }
}
