package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * Dismiss of the share-transfer trade page's spinner popup: the expanded list is cleared and let
 * go.
 */
public class TransactionZxqygzStockSpinnerDismissListener implements PopupWindow.OnDismissListener {
    final TransactionZxqygzStock page;

    public TransactionZxqygzStockSpinnerDismissListener(TransactionZxqygzStock page) {
        this.page = page;
    }

    @Override
    public void onDismiss() {
        if (page.spinnerView != null) {
            page.spinnerView.clearData();
            page.spinnerView = null;
        }
    }
}
