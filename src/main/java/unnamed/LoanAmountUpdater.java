/*
 * Runnable that recomputes three figures on the owning page from its per-row amounts: the sum of
 * the checked rows, that sum plus interest, and a fee. Interest is sum × rate × days ÷ dayBase,
 * with rate and days read at the selected index. Each figure is rounded half-up to two decimals
 * and written to its text view.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.widget.TextView;

import com.evtanix.android.weituo.microloan.MicroLoanForQs;

import java.math.BigDecimal;

class LoanAmountUpdater implements Runnable {
    final LoanInputConfirmListener holder;

    LoanAmountUpdater(LoanInputConfirmListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Double totalFund = Double.valueOf(0.0d);
        // Visits every row of inputAmountMap; checkedMap needs an entry for each index, or
        // unboxing a null Boolean throws.
        for (int index = 0; index < this.holder.owner.qs.inputAmountMap.size(); index++) {
            if (this.holder.owner.qs.checkedMap.get(index).booleanValue()) {
                totalFund = Double.valueOf(totalFund.doubleValue() + this.holder.owner.qs.inputAmountMap.get(index).doubleValue());
            }
        }
        // setScale rounds half-up to two decimals, so 12.345 shows as 12.35.
        this.holder.owner.qs.totalAmountText.setText("" + BigDecimal.valueOf(totalFund.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP));
        TextView textView = this.holder.owner.qs.payTotalText;
        // The last character of the dealUnits entry is cut off before parsing. With a remaining
        // value of 8, days 7, dayBase 360 and a total of 1000: 1000 + 1000×8×7/360 = 1155.555…,
        // shown as 1155.56.
        textView.setText(this.holder.owner.qs.getContext().getString(R.string.microloan_jk_feebase) + BigDecimal.valueOf(totalFund.doubleValue() + ((totalFund.doubleValue() * Double.parseDouble(this.holder.owner.qs.dealUnits[this.holder.owner.qs.selectedIndex].substring(0, this.holder.owner.qs.dealUnits[this.holder.owner.qs.selectedIndex].length() - 1))) * Integer.parseInt(this.holder.owner.qs.days[this.holder.owner.qs.selectedIndex])) / this.holder.owner.qs.dayBase).setScale(2, BigDecimal.ROUND_HALF_UP));
        TextView textView2 = this.holder.owner.qs.feeText;
        // The fee is the interest part alone, without the sum. Its rate is parsed from the
        // holder's values array at the selected index.
        textView2.setText(MicroLoanForQs.getFeeLabel(this.holder.owner.qs) + BigDecimal.valueOf((Double.parseDouble(this.holder.values[this.holder.owner.qs.selectedIndex].substring(0, this.holder.owner.qs.dealUnits[this.holder.owner.qs.selectedIndex].length() - 1)) * totalFund.doubleValue() * Integer.parseInt(this.holder.owner.qs.days[this.holder.owner.qs.selectedIndex])) / this.holder.owner.qs.dayBase).setScale(2, BigDecimal.ROUND_HALF_UP));
    }
}
