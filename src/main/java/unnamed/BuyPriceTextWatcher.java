/*
 * Before each edit, the watched text is stored in the buy screen through setTextBeforeChange, so
 * its previous value stays available. The on-change and after-change callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;

public class BuyPriceTextWatcher implements TextWatcher {
	final RzrqZxFinancingBuy buy;

	public BuyPriceTextWatcher(RzrqZxFinancingBuy buy) {
		this.buy = buy;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		RzrqZxFinancingBuy.setTextBeforeChange(buy, s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
