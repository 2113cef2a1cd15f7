/*
 * Dismiss callback for the result dialog that refreshes the withdrawals view after task types 3008
 * and 3009, but only when the view's adapter exists.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalsView;

class WithdrawalsDismissListener implements DialogInterface.OnDismissListener {

    final WithdrawalsResultDialogTask task;

    WithdrawalsDismissListener(WithdrawalsResultDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Type 3008 with an adapter present triggers a refresh; type 3010, or a missing adapter,
        // leaves the view unchanged.
        if ((3008 == this.task.type || 3009 == this.task.type)
                && WeituoUsWithdrawalsView.getAdapter(this.task.view) != null) {
            this.task.view.requestRefresh();
        }
    }
}
