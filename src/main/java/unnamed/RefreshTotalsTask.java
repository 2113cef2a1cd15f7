/*
 * Recomputes the MicroLoanForQs totals from the checked rows' input amounts. It writes the total,
 * the total plus interest, and the interest alone, each rounded half-up to two places.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.widget.TextView;

import com.evtanix.android.weituo.microloan.MicroLoanForQs;

import java.math.BigDecimal;

public class RefreshTotalsTask implements Runnable {
	
	final MicroLoanForQs.CheckChangeListener owner;
	
		public RefreshTotalsTask(MicroLoanForQs.CheckChangeListener owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			Double amountTotal = 0.0;
			// Rows are walked by index from 0 to size-1, so both maps must use consecutive row
			// indices; a missing checked entry fails on unboxing.
			for (int i = 0; i < owner.qs.inputAmountMap.size(); i++) {
				if (owner.qs.checkedMap.get(i)) {
					amountTotal += owner.qs.inputAmountMap.get(i);
				}
			}
			// 刷新列表中的总金额文字
			owner.qs.totalAmountText.setText(""
					+ BigDecimal.valueOf(amountTotal).setScale(2,
							BigDecimal.ROUND_HALF_UP));
			// 实付总本金
			owner.qs.payTotalText.setText(owner.qs.getContext().getString(R.string.microloan_fund_paytotal)
					+ BigDecimal.valueOf(amountTotal
							+ amountTotal
							* Double.parseDouble(owner.qs
									.dealUnits[owner.qs.selectedIndex].substring(0,
									owner.qs.dealUnits[owner.qs.selectedIndex].length() - 1))
							* Integer.parseInt(owner.qs.days[owner.qs.selectedIndex])
							/ owner.qs.dayBase).setScale(2, BigDecimal.ROUND_HALF_UP));
			// 总金额的利息
			TextView feeView = owner.qs.feeText;
			// Interest is rate × total × days ÷ dayBase, with the rate parsed from the selected
			// dealUnits entry minus its last character; the paid total above adds this same
			// interest to the total. Example: rate 0.05, total 1000, 30 days and dayBase 360 give
			// 4.17 and 1004.17.
			feeView
					.setText(MicroLoanForQs.getFeeLabel(owner.qs)
							+ BigDecimal
									.valueOf(Double.parseDouble(owner.qs.dealUnits[owner.qs.selectedIndex]
											.substring(0,
													owner.qs.dealUnits[owner.qs.selectedIndex]
															.length() - 1))
											* amountTotal
											* Integer.parseInt(owner.qs.days[owner.qs.selectedIndex])
											/ owner.qs.dayBase)
									.setScale(2, BigDecimal.ROUND_HALF_UP));
		}
	}
