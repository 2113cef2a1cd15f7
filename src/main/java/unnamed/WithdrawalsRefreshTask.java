/*
 * Runnable that refreshes the owner's spinners from table data captured at creation. If account
 * ids are given, the column for the first id fills the account spinner. If the count is below 1,
 * it shows the no-data tip and resets both spinners to the owner's defaults.
 */
package unnamed;

import com.evtanix.android.weituo.jhlc.JhlcAppointmentWithdrawals;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class WithdrawalsRefreshTask implements Runnable {
    public WithdrawalsRefreshTask(JhlcAppointmentWithdrawals withdrawals, int[] accountIds, StuffTableStruct accountData, int accountCount) {
        this.owner = withdrawals;
        this.accountIds = accountIds;
        this.accountData = accountData;
        this.accountCount = accountCount;
    }

    final JhlcAppointmentWithdrawals owner;
    final int[] accountIds;
    final StuffTableStruct accountData;
    final int accountCount;

    @Override
    public void run() {
        // A non-null array must hold at least one id, since element 0 is read.
        if (accountIds != null) {
            String[] accountNames = this.accountData.getData(this.accountIds[0]);
            JhlcAppointmentWithdrawals.updateSpinnerValues(this.owner, accountNames, JhlcAppointmentWithdrawals.getAccountSpinner(this.owner).getId());
        }
        // This runs after the block above, so with a count of 0 the account spinner just filled is
        // replaced by the default accounts.
        if (this.accountCount < 1) {
            this.owner.setNoDataTip(false, this.owner.getNoDataTipStr());
            String[] defaultAccountNames = JhlcAppointmentWithdrawals.getDefaultProducts(this.owner);
            JhlcAppointmentWithdrawals.updateSpinnerValues(this.owner, defaultAccountNames, JhlcAppointmentWithdrawals.getProductSpinner(this.owner).getId());
            JhlcAppointmentWithdrawals.updateSpinnerValues(this.owner, JhlcAppointmentWithdrawals.getDefaultAccounts(this.owner), JhlcAppointmentWithdrawals.getAccountSpinner(this.owner).getId());
        }
    }
}
