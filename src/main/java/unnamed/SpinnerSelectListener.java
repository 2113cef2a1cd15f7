/*
 * Handles a spinner choice on the MicroLoanForKY screen. It updates the selected index, resets the
 * page, and stores the option code for the chosen position when one exists.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.microloan.MicroLoanForKY;
import com.evtanix.middleware.MiddlewareProxy;

public class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

	final MicroLoanForKY microLoan;

	public SpinnerSelectListener(MicroLoanForKY ky) {
		this.microLoan = ky;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// When the property microloan_has_fund_use is 0, the position is mapped through
		// transferIndex before the reset; otherwise the page resets first and the raw position is
		// stored.
		if (MiddlewareProxy.getFunctionManager().getProperty(
				"microloan_has_fund_use", 0) == 0) {
			MicroLoanForKY.setSelectedIndex(microLoan, microLoan
					.transferIndex(position));
			microLoan.resetPage();
		} else {
			microLoan.resetPage();// 重置列表中数据及比选状态
			MicroLoanForKY.setSelectedIndex(microLoan, position);
		}
		if (null != MicroLoanForKY.getOptionCodes(microLoan)
				&& position < MicroLoanForKY.getOptionCodes(microLoan).length) {
			MicroLoanForKY.setSelectedCode(microLoan, MicroLoanForKY.getOptionCodes(microLoan)[position]);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
