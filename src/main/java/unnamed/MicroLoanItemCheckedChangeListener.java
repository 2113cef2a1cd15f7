/*
 * Keeps a loan-list row in step with its checkbox. The checked state is stored by index.
 * Unchecking blanks the row's fee and amount and zeroes its entries. Checking either requests a
 * price for the row's stock or redraws from a stored result. The maximum loan is recomputed in
 * both cases.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evtanix.android.weituo.microloan.MicroLoanForKY;
import com.evtanix.middleware.MiddlewareProxy;

public class MicroLoanItemCheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {

	final MicroLoanForKY.LoanListAdapter owner;
	final int index;

	public MicroLoanItemCheckedChangeListener(MicroLoanForKY.LoanListAdapter f, int index) {
		this.owner = f;
		this.index = index;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		owner.microLoan.checkStates.put(index, isChecked);
		View parent = (View) button.getParent();
		// The row maps are keyed by the button's tag, while checkStates uses this listener's
		// index. The tag must be an Integer, or the cast throws.
		int tag = (Integer) button.getTag();
		TextView feeText = (TextView) parent
				.findViewById(R.id.microloan_item_fee);
		TextView loanText = (TextView) parent
				.findViewById(R.id.microloan_item_money);
		// 去掉勾选，隐藏预期收益与借款额度信息
		if (!isChecked) {
			if (parent != null) {
				feeText.setText("");
				loanText.setText("");
				owner.microLoan.loanAmounts.put(tag, 0.0);
				owner.microLoan.pledgeShares.put(tag, null);
				owner.microLoan.fees.put(tag, 0.0);
			}
			owner.microLoan.setMiddleView();
		} else {
			// 勾选，如果之前有数值，直接显示，
			if (owner.microLoan.priceResults.get(tag) == null) {
				// No stored price result exists for this row yet, so a price request is sent built
				// from the row's stock code, fund use id, period and request flag.
				String str = owner.microLoan.createPriceReqText(owner.microLoan.stockCodes.get(tag),
                        owner.microLoan.getFundUseID(), MicroLoanForKY.getPeriodId(owner.microLoan), owner.microLoan.requestFlag);
				MiddlewareProxy.request(2601,
						21520, MicroLoanForKY
								.getInstanceId(owner.microLoan), str);
			}
			else {
				owner.microLoan.setMiddleView();
			}
		}

		// 每次勾选时都要重设一次最大额度
		owner.microLoan.adjustMaxLoanMoney();
	}
}
