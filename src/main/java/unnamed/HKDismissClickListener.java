/*
 * Closes the HK view's confirm dialog on a click, and does nothing if no dialog is set. It sends
 * no request to the presenter.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashTradeHKStockView;

/**
 * 香港对话框上点击【取消】的取消
 */

public class HKDismissClickListener implements View.OnClickListener {

    final FlashTradeHKStockView view;

    public HKDismissClickListener(FlashTradeHKStockView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.dialog != null) {
            view.dialog.dismiss();
        }
    }
}
