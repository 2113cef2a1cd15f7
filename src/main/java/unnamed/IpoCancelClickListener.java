/*
 * Cancel button of the auto-apply reminder: it dismisses the manager's current dialog and logs the
 * dialog event with a quxiao suffix.
 */
package unnamed;

import android.view.View;

class IpoCancelClickListener implements View.OnClickListener {

    final AutoApplyStockManager manager;

    IpoCancelClickListener(AutoApplyStockManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.dialog.dismiss();
        manager.logDialogEvent(String.format("dialog_ipo_shengou.%s", new Object[]{"quxiao"}));
    }
}
