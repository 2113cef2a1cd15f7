/*
 * Recomputes the total, expected repayment and expected interest texts after an amount is
 * confirmed in the entry dialog. Only rows flagged in checkedStates are summed, and each result is
 * rounded half up to two decimals.
 */
package unnamed;

import java.math.BigDecimal;

class LoanTotalUpdateRunnable implements Runnable
{
    final LoanAmountConfirmListener parent;
    
    LoanTotalUpdateRunnable(final LoanAmountConfirmListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        Double value = 0.0;
        // Every index below the size of loanAmounts needs a checkedStates entry, because each
        // lookup is unboxed in the condition.
        for (int i = 0; i < this.parent.parent.owner.loan.loanAmounts.size(); ++i) {
            if (this.parent.parent.owner.loan.checkedStates.get(i)) {
                value += this.parent.parent.owner.loan.loanAmounts.get(i);
            }
        }
        this.parent.parent.owner.loan.loanAmountText.setText("" + BigDecimal.valueOf((double)value).setScale(2, 4));
        // Repayment is total + total * rate * period / interestBase, and the rate string loses its
        // last character before parsing. For total 2000, rate 0.1, period 10 and base 100, that
        // gives 2000 + 20 = 2020.00.
        this.parent.parent.owner.loan.repaymentText.setText(this.parent.parent.owner.loan.getContext().getString(2131167286) + BigDecimal.valueOf((double)value + (double)value * Double.parseDouble(this.parent.parent.owner.loan.rates[this.parent.parent.owner.loan.selectedPeriodIndex].substring(0, this.parent.parent.owner.loan.rates[this.parent.parent.owner.loan.selectedPeriodIndex].length() - 1)) * Integer.parseInt(this.parent.parent.owner.loan.periods[this.parent.parent.owner.loan.selectedPeriodIndex]) / this.parent.parent.owner.loan.interestBase).setScale(2, 4));
        // Interest is the repayment formula without the principal, and its rate text is read from
        // the array the confirm listener was given.
        this.parent.parent.owner.loan.interestText.setText("\u9884\u8ba1\u5229\u606f:" + BigDecimal.valueOf(Double.parseDouble(this.parent.values[this.parent.parent.owner.loan.selectedPeriodIndex].substring(0, this.parent.parent.owner.loan.rates[this.parent.parent.owner.loan.selectedPeriodIndex].length() - 1)) * value * Integer.parseInt(this.parent.parent.owner.loan.periods[this.parent.parent.owner.loan.selectedPeriodIndex]) / this.parent.parent.owner.loan.interestBase).setScale(2, 4));
    }
}
