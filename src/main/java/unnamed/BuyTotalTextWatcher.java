/*
 * Recomputes the order total in the buy screen each time the watched count text changes,
 * multiplying it by the current price field text. The total is hidden while either value is empty
 * or cannot be parsed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;

public class BuyTotalTextWatcher implements TextWatcher {
	final RzrqZxFinancingBuy buy;

	public BuyTotalTextWatcher(RzrqZxFinancingBuy buy) {
		this.buy = buy;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String count = s.toString();
		String price = RzrqZxFinancingBuy.getPriceEdit(buy).getText().toString();
		// An empty count or price hides the total instead of showing a zero amount.
		if (count == null || "".equals(count) || price == null || "".equals(price)) {
			RzrqZxFinancingBuy.getTotalView(buy).setVisibility(View.INVISIBLE);
		}
		else {
			try {
				double p = Double.parseDouble(price);
				// The count parses as an int and the price as a double, so '300' at '2.5' gives
				// 750.0, while a parse failure is logged and hides the total.
				double totalCount = Integer.parseInt(count) * p;
				// The result gets the fullwidth yen sign U+FFE5 as a prefix. It is formatted with
				// the format that getPriceFormat returns for the price text, so '750.0' is shown
				// in whatever form that format gives.
				RzrqZxFinancingBuy.getTotalView(buy).setText(
						"\uffe5" + RzrqZxFinancingBuy.getPriceFormat(buy, price).format(totalCount));
				if (RzrqZxFinancingBuy.getTotalView(buy).getVisibility() == View.INVISIBLE) {
					RzrqZxFinancingBuy.getTotalView(buy).setVisibility(View.VISIBLE);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				RzrqZxFinancingBuy.getTotalView(buy).setVisibility(View.INVISIBLE);
			}
		}
	}

}
