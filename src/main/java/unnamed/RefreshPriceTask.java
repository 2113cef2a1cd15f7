/*
 * Refreshes the MicroLoanForKY screen after price data changes. It writes the total amount rounded
 * half-up to two decimals, so 12.345 shows as 12.35, then redraws the list if an adapter exists.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoanForKY;

import java.math.BigDecimal;

public class RefreshPriceTask implements Runnable {
	
	final MicroLoanForKY microLoan;
	
	public RefreshPriceTask (MicroLoanForKY ky) {
		this.microLoan = ky;
	}

	@Override
	public void run() {
		MicroLoanForKY.getTotalView(microLoan).setText(""+BigDecimal.valueOf(MicroLoanForKY.getTotalAmount(microLoan).doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP)+"");
		if (MicroLoanForKY.getListAdapter(microLoan) != null) {
			MicroLoanForKY.getListAdapter(microLoan).notifyDataSetChanged();
		}
	}
}
