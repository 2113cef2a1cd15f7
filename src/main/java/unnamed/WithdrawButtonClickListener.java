/*
 * Click handler that makes the withdrawals screen request its default data again each time the
 * bound view is clicked.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.jjphyw.jjphywWithDrawals;

public class WithdrawButtonClickListener implements View.OnClickListener {
	final jjphywWithDrawals withdrawals;

	public WithdrawButtonClickListener(jjphywWithDrawals outer) {
		this.withdrawals = outer;
	}

	@Override
	public void onClick(View v) {
		jjphywWithDrawals.callRequestDefaultData(withdrawals);
	}
}
