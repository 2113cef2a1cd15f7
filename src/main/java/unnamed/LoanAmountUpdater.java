package unnamed;

import com.evtanix.plat.android.R;
import android.widget.TextView;

import com.evtanix.android.weituo.microloan.MicroLoanForQs;

import java.math.BigDecimal;

/**
 * Recomputes the total, repayment and fee labels from the rows currently ticked. It reads every
 * value from the page, so it must run after those values are set.
 */
class LoanAmountUpdater implements Runnable {
    final LoanInputConfirmListener holder;

    LoanAmountUpdater(LoanInputConfirmListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Double totalFund = Double.valueOf(0.0d);
        // Each index pairs one selected flag with one amount, so selectedFlags must be at least as
        // long as amounts.
        for (int index = 0; index < this.holder.owner.page.amounts.size(); index++) {
            if (this.holder.owner.page.selectedFlags.get(index).booleanValue()) {
                totalFund = Double.valueOf(totalFund.doubleValue() + this.holder.owner.page.amounts.get(index).doubleValue());
            }
        }
        // setScale(2, 4) rounds half-up to two decimals, so 12.345 shows as 12.35.
        this.holder.owner.page.totalView.setText("" + BigDecimal.valueOf(totalFund.doubleValue()).setScale(2, 4));
        TextView textView = this.holder.owner.page.repayView;
        // Repayment is total + total × rate × days / dayBase. The last character of the rate
        // string is dropped before parsing, so with total 1000, rate 0.05, 10 days and dayBase 360
        // the label shows 1001.39.
        textView.setText(this.holder.owner.page.getContext().getString(R.string.microloan_jk_feebase) + BigDecimal.valueOf(totalFund.doubleValue() + ((totalFund.doubleValue() * Double.parseDouble(this.holder.owner.page.rates[this.holder.owner.page.selectedIndex].substring(0, this.holder.owner.page.rates[this.holder.owner.page.selectedIndex].length() - 1))) * Integer.parseInt(this.holder.owner.page.termDays[this.holder.owner.page.selectedIndex])) / this.holder.owner.page.dayBase).setScale(2, 4));
        TextView textView2 = this.holder.owner.page.interestView;
        textView2.setText(MicroLoanForQs.getFeeLabel(this.holder.owner.page) + BigDecimal.valueOf((Double.parseDouble(this.holder.values[this.holder.owner.page.selectedIndex].substring(0, this.holder.owner.page.rates[this.holder.owner.page.selectedIndex].length() - 1)) * totalFund.doubleValue() * Integer.parseInt(this.holder.owner.page.termDays[this.holder.owner.page.selectedIndex])) / this.holder.owner.page.dayBase).setScale(2, 4));
    }
}
