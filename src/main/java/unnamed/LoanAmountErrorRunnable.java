/*
 * Runs when posted after a rejected loan amount: shows an error message dialog and resets the
 * row's amount text to the placeholder string resource.
 */
package unnamed;

class LoanAmountErrorRunnable implements Runnable
{
    final LoanAmountConfirmListener parent;
    
    LoanAmountErrorRunnable(final LoanAmountConfirmListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        this.parent.parent.owner.loan.showRetMsgDialog("\u501f\u6b3e\u91d1\u989d\u8f93\u5165\u6709\u8bef", null);
        this.parent.parent.itemHolder.amountText.setText(this.parent.parent.owner.loan.getResources().getString(2131167287));
    }
}
