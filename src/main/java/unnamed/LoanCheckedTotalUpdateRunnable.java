/*
 * Recomputes the summary texts after a checkbox change. It sets the total of checked amounts, the
 * expected repayment and the expected interest for the selected period, each rounded half up to
 * two decimals.
 */
package unnamed;

import java.math.BigDecimal;

class LoanCheckedTotalUpdateRunnable implements Runnable
{
    final LoanCheckedChangeListener parent;
    
    LoanCheckedTotalUpdateRunnable(final LoanCheckedChangeListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        Double value = 0.0;
        // The loop runs up to the size of loanAmounts, so checkedStates needs an entry for every
        // index below that size, because each lookup is unboxed.
        for (int i = 0; i < this.parent.owner.loan.loanAmounts.size(); ++i) {
            if (this.parent.owner.loan.checkedStates.get(i)) {
                value += this.parent.owner.loan.loanAmounts.get(i);
            }
        }
        this.parent.owner.loan.loanAmountText.setText("" + BigDecimal.valueOf((double)value).setScale(2, 4));
        // The rate string has its last character dropped before parsing. For total 1000, rate
        // "0.05%", period "30" and interestBase 360, repayment is 1000 + 1000*0.05*30/360 =
        // 1004.17.
        this.parent.owner.loan.repaymentText.setText(this.parent.owner.loan.getContext().getString(2131167286) + BigDecimal.valueOf((double)value + (double)value * Double.parseDouble(this.parent.owner.loan.rates[this.parent.owner.loan.selectedPeriodIndex].substring(0, this.parent.owner.loan.rates[this.parent.owner.loan.selectedPeriodIndex].length() - 1)) * Integer.parseInt(this.parent.owner.loan.periods[this.parent.owner.loan.selectedPeriodIndex]) / this.parent.owner.loan.interestBase).setScale(2, 4));
        // Interest is the same product without the principal, so repayment minus interest equals
        // the displayed total.
        this.parent.owner.loan.interestText.setText("\u9884\u8ba1\u5229\u606f:" + BigDecimal.valueOf(Double.parseDouble(this.parent.owner.loan.rates[this.parent.owner.loan.selectedPeriodIndex].substring(0, this.parent.owner.loan.rates[this.parent.owner.loan.selectedPeriodIndex].length() - 1)) * value * Integer.parseInt(this.parent.owner.loan.periods[this.parent.owner.loan.selectedPeriodIndex]) / this.parent.owner.loan.interestBase).setScale(2, 4));
    }
}
