/*
 * Dialog click handler for a choice about one row of the owner's model, picked by position. Item 0
 * fills the form from that row for editing and makes the account spinner not clickable. Item 1
 * stores the row's values on the owner, marks it loaded and shows a confirmation alert. Any other
 * index only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcAppointmentWithdrawals;

public class WithdrawalEditClickListener implements DialogInterface.OnClickListener {
    final JhlcAppointmentWithdrawals owner;
    /**
     * Row index into owner.model, fixed when the dialog is built.
     */
    final int position;

    public WithdrawalEditClickListener(JhlcAppointmentWithdrawals withdrawals, int position) {
        this.owner = withdrawals;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // When the model is null or position is not below model.rows, nothing changes and
                // the dialog stays open.
                if (this.owner.model != null && this.owner.model.rows > this.position && this.position >= -1) {
                    JhlcAppointmentWithdrawals.getSubmitButton(this.owner).setText("修改取款金额");
                    JhlcAppointmentWithdrawals.getAccountSpinner(this.owner).setClickable(false);
                    String[] emptyAccounts = JhlcAppointmentWithdrawals.getDefaultAccounts(this.owner);
                    // The account spinner first gets the default list, then is replaced below by
                    // the single account read from the row.
                    JhlcAppointmentWithdrawals.updateSpinnerValues(this.owner, emptyAccounts, JhlcAppointmentWithdrawals.getAccountSpinner(this.owner).getId());
                    String[] displayNames = JhlcAppointmentWithdrawals.getProductDisplayNames(this.owner);
                    JhlcAppointmentWithdrawals.updateSpinnerValues(this.owner, displayNames, JhlcAppointmentWithdrawals.getProductSpinner(this.owner).getId());
                    // Field 2110 of the row becomes the amount text.
                    String balance = this.owner.model.getValueById(this.position, 2110);
                    JhlcAppointmentWithdrawals.getAmountEdit(this.owner).setText(balance);
                    String accountName = this.owner.model.getValueById(this.position, 2944);
                    String[] accountArray = {accountName};
                    JhlcAppointmentWithdrawals.updateSpinnerValues(this.owner, accountArray, JhlcAppointmentWithdrawals.getAccountSpinner(this.owner).getId());
                    dialog.dismiss();
                }
                break;
            case 1: {
                // Setting loaded is what WithdrawalConfirmClickListener requires before it sends
                // anything.
                JhlcAppointmentWithdrawals.setLoaded(this.owner, true);
                String withdrawalAccount = this.owner.model.getValueById(this.position, 2944);
                // Field 2944 is stored as the cash account and field 2110 as the cash account
                // name, the same fields item 0 uses for the account spinner and the amount.
                JhlcAppointmentWithdrawals.setCashAccount(this.owner, withdrawalAccount);
                String accountStr = this.owner.model.getValueById(this.position, 2110);
                JhlcAppointmentWithdrawals.setCashAccountName(this.owner, accountStr);
                String confirmMessage = "您确认删除此条预约取款信息吗?";
                JhlcAppointmentWithdrawals.showAlertOf(this.owner, confirmMessage);
                dialog.dismiss();
                break;
            }
            default:
                dialog.dismiss();
                break;
        }
    }
}
