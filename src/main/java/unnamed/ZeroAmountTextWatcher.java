/*
 * After each change to the watched text, it clears the MicroLoanForKY amount view if that view
 * reads exactly "0.00" or "0". Other zero forms, such as "0.0" or "00", are left as they are.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.microloan.MicroLoanForKY;

public class ZeroAmountTextWatcher implements TextWatcher {
	
	final MicroLoanForKY microLoan;
	
	public ZeroAmountTextWatcher (MicroLoanForKY ky) {
		this.microLoan = ky;
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable s) {
		if(MicroLoanForKY.getAmountView(microLoan).getText().toString().equals("0.00")
				||MicroLoanForKY.getAmountView(microLoan).getText().toString().equals("0")){
			
			MicroLoanForKY.getAmountView(microLoan).setText("");
		}
	}
}
