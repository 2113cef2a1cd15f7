/*
 * Runnable posted by WithdrawalDismissListener that clears input on the owner it reaches through
 * that listener. With appoint style 0 it fills the product spinner with the default account list
 * and empties the balance and amount fields; otherwise it empties the amount and date fields.
 */
package unnamed;

import com.evtanix.android.weituo.jhlc.JhlcAppointmentWithdrawals;

class WithdrawalResetTask implements Runnable {
    WithdrawalResetTask(WithdrawalDismissListener listener) {
        this.listener = listener;
    }

    final WithdrawalDismissListener listener;

    @Override
    public void run() {
        int mode = JhlcAppointmentWithdrawals.getAppointStyle(this.listener.owner);
        // Only style 0 touches the product spinner and balance view; any other style leaves them
        // as they are.
        if (mode == 0) {
            String[] emptyAccounts = JhlcAppointmentWithdrawals.getDefaultAccounts(this.listener.owner);
            JhlcAppointmentWithdrawals.updateSpinnerValues(this.listener.owner, emptyAccounts, JhlcAppointmentWithdrawals.getProductSpinner(this.listener.owner).getId());
            JhlcAppointmentWithdrawals.getBalanceView(this.listener.owner).setText("");
            JhlcAppointmentWithdrawals.getAmountEdit(this.listener.owner).setText("");
            int pending = JhlcAppointmentWithdrawals.getPendingAction(this.listener.owner);
            int productMode = JhlcAppointmentWithdrawals.getModeProduct();
            // When the pending action equals the product mode, balance and amount are set empty a
            // second time; the lines above have already emptied them.
            if (pending == productMode) {
                JhlcAppointmentWithdrawals.getBalanceView(this.listener.owner).setText("");
                JhlcAppointmentWithdrawals.getAmountEdit(this.listener.owner).setText("");
            }
        } else {
            JhlcAppointmentWithdrawals.getAmountEdit(this.listener.owner).setText("");
            JhlcAppointmentWithdrawals.getDateEdit(this.listener.owner).setText("");
        }
    }
}
