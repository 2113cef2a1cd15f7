/*
 * Confirm button of the US withdrawals dialog: asks the view held by the task to request its data,
 * then closes the dialog if there is one.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalsView;

class UsWithdrawalsConfirmButtonListener implements View.OnClickListener {

    final WithdrawalsConfirmTask task;
    final Dialog dialog;

    UsWithdrawalsConfirmButtonListener(WithdrawalsConfirmTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        WeituoUsWithdrawalsView.requestData(this.task.view);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
