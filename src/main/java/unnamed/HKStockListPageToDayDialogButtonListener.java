package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * The button of the HK today-list message dialog: it only closes the dialog.
 */
public class HKStockListPageToDayDialogButtonListener implements View.OnClickListener {

    final HKStockListPageToDayDialogTask task;

    final Dialog dialog;

    public HKStockListPageToDayDialogButtonListener(HKStockListPageToDayDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
