/*
 * Runnable that shows a single-choice fund list. The owner's selected index is pre-checked, and
 * one listener from the owner handles both picks and cancel.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrqFinancingDebtQuery;

public class FundChoiceDialogRunnable implements Runnable {
	final RzrqFinancingDebtQuery owner;
	public FundChoiceDialogRunnable(RzrqFinancingDebtQuery owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
		builder.setTitle("请选择基金");

		// Fund names come from a static getter, while the checked index and the listener are per
		// owner.
		builder.setSingleChoiceItems(RzrqFinancingDebtQuery.getFundNames(),RzrqFinancingDebtQuery.getSelectedFundIndex(owner),RzrqFinancingDebtQuery.getFundChoiceListener(owner));
		builder.setNegativeButton("取消",RzrqFinancingDebtQuery.getFundChoiceListener(owner));
		builder.show();
	}
}
