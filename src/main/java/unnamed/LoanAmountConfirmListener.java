/*
 * Applies the amount typed into the entry dialog to one loan row. It shows the formatted text,
 * validates it, stores it under the row position, then refreshes the row's fee and pledge line and
 * posts a recalculation of the totals. Rejected input is reported through a posted runnable and
 * returns before the dialog is dismissed, so the dialog stays open. Every other path ends by
 * dismissing the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class LoanAmountConfirmListener implements View.OnClickListener
{
    final LoanAmountClickListener parent;
    final EditText input;
    final String[] values;
    final Dialog dialog;
    
    LoanAmountConfirmListener(final LoanAmountClickListener parent, final EditText input, final String[] values, final Dialog dialog) {
        this.parent = parent;
        this.input = input;
        this.values = values;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.input != null && this.input.getText().toString() != null) {
            // An empty field shows a placeholder string resource instead of a formatted number.
            if ("".equals(this.input.getText().toString())) {
                this.parent.itemHolder.amountText.setText(this.parent.owner.loan.getResources().getString(2131167287));
            }
            else {
                this.parent.itemHolder.amountText.setText(this.parent.owner.loan.formatLongValue(this.input.getText().toString().trim()));
            }
            // The text is displayed before validation, so for rejected input the posted error
            // runnable is what resets the row text.
            if (!this.parent.owner.loan.isInputOk(this.input.getText().toString())) {
                this.parent.owner.loan.post(new LoanAmountErrorRunnable(this));
                return;
            }
            try {
                // Parsing uses the trimmed text. If parsing still throws, 0.0 is stored instead,
                // so the position always ends up with an entry.
                this.parent.owner.loan.loanAmounts.put(this.parent.position, Double.valueOf(this.input.getText().toString().trim()));
            }
            catch (NumberFormatException ex) {
                ex.printStackTrace();
                this.parent.owner.loan.loanAmounts.put(this.parent.position, 0.0);
            }
            // Fee and pledge work runs only when the row is already checked or a price for it is
            // known. Fee mode 0 asks for the fee through the fee helper; any other mode computes
            // it locally.
            if (this.parent.itemHolder.checkBox.isChecked() || this.parent.owner.loan.prices.get(this.parent.position) != null) {
                this.parent.owner.loan.setLoanAmount(this.parent.position);
                if (this.parent.owner.loan.feeMode == 0) {
                    this.parent.owner.loan.feeHelper.requestFee(this.parent.position);
                }
                else {
                    this.parent.owner.loan.setFeeNative(this.parent.position);
                }
                if ("55".equals(this.parent.owner.loan.businessType) && this.parent.owner.loan.loanAmounts.get(this.parent.position) != null && !this.parent.owner.loan.loanAmounts.get(this.parent.position).equals(0.0)) {
                    this.parent.itemHolder.pledgeText.setVisibility(0);
                    this.parent.itemHolder.pledgeText.setText("\u8d28\u62bc\u80a1\u6570:" + String.valueOf(this.parent.owner.loan.pledgeShares.get(this.parent.position)));
                }
            }
            // The row is marked checked on both the checkbox and checkedStates, so the posted
            // total update counts this amount.
            this.parent.itemHolder.checkBox.setChecked(true);
            this.parent.owner.loan.checkedStates.put(this.parent.position, true);
            this.parent.owner.loan.post(new LoanTotalUpdateRunnable(this));
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
