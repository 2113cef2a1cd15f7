/*
 * Confirm button of the auto-apply reminder. It dismisses the dialog, logs the event with an ok
 * suffix, then subscribes every stock in the captured ApplyInfo's autoStocks. It passes that
 * info's Shanghai and Shenzhen limits and request type 22524.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class IpoOkClickListener implements View.OnClickListener {

    final AutoApplyStockManager manager;
    final AutoApplyStockManager.ApplyInfo stock;
    final Context context;

    IpoOkClickListener(AutoApplyStockManager manager, AutoApplyStockManager.ApplyInfo stock, Context activity) {
        this.manager = manager;
        this.stock = stock;
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        manager.dialog.dismiss();

        manager.logDialogEvent(String.format("dialog_ipo_shengou.%s", new Object[]{"ok"}));

        manager.applyStocks(stock.autoStocks, context, stock.huLimit, stock.shenLimit, 22524);
    }
}
