package unnamed;

import com.evtanix.plat.android.R;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;

public class BuyAmountTextWatcher implements TextWatcher {
	final RzrqZxFinancingBuy buy;

	/**
	 * An edit whose text equals lastValidText skips all checks, so the setText that restores it
	 * below does not check again.
	 */
	private String lastValidText;
	private String currentText;
	private int selectionStart;

	public BuyAmountTextWatcher(RzrqZxFinancingBuy buy) {
		this.buy = buy;
		lastValidText = null;
		currentText = null;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		selectionStart = RzrqZxFinancingBuy.getPriceEdit(buy).getSelectionStart();
		currentText = s.toString();
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		int lenBefore = str.length();
		StringBuffer sb = new StringBuffer();
		if (str != null && !str.equals(lastValidText)) {
			boolean flag = false;
			int d = 0;
			int i = 0;
			// a leading dot or more than one dot is rejected
			for (; i < str.length(); ++i) {
				if (str.charAt(i) == '.') {
					if (i != 0) {
						d++;
					}
					else {
						sb.append(buy.getResources().getString(R.string.new_trade_grid_price_dot_ahead));
						flag = true;
						break;
					}
				}
				if (d > 1) {
					sb.append(buy.getResources().getString(R.string.new_trade_grid_price_more_dot));
					flag = true;
					break;
				}
			}
			if (flag) {
				// The restored text is the one captured before the edit. The setText below fires
				// beforeTextChanged again, so selectionStart is then the cursor after the edit; the
				// added characters are taken off and the result capped at the length: with '1.2'
				// and cursor 3, typing '.' gives 4 - (4 - 3) = 3.
				lastValidText = currentText;
				int lenAfter = lastValidText.length();
				RzrqZxFinancingBuy.getPriceEdit(buy).setText(lastValidText);
				lastValidText = null;
				Editable etext = RzrqZxFinancingBuy.getPriceEdit(buy).getText();
				if (etext != null) {
					Selection.setSelection(etext, Math.min(
							selectionStart - (lenBefore - lenAfter),
							etext.toString().length()));
					RzrqZxFinancingBuy.getPriceEdit(buy).invalidate();
					ToastWindow.makeToast(buy.getContext(), sb.toString(),
							4000, 0).show();
				}
				else {
					return;
				}
			}
			else {
				String price = RzrqZxFinancingBuy.getAmountEdit(buy).getText().toString();
				// Either field being empty hides the total, but the available-count view hides
				// only when the watched text is empty.
				if (str == null || "".equals(str) || price == null || "".equals(price)) {
					RzrqZxFinancingBuy.getTotalView(buy).setVisibility(View.INVISIBLE);
					if (str == null || "".equals(str)) {
						RzrqZxFinancingBuy.getAvailableView(buy).setVisibility(View.INVISIBLE);
					}
				}
				else {
					try {
						double p = Double.parseDouble(str);
						// The amount must parse as an int, so 200 at 10.5 gives 2100.0, while bad
						// input is logged and the total is hidden.
						double count = Integer.parseInt(price) * p;
						RzrqZxFinancingBuy.getTotalView(buy).setText(
								"\uffe5" + RzrqZxFinancingBuy.getPriceFormat(buy, str).format(count));
						if (RzrqZxFinancingBuy.getTotalView(buy).getVisibility() ==View.INVISIBLE) {
							RzrqZxFinancingBuy.getTotalView(buy).setVisibility(View.VISIBLE);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						RzrqZxFinancingBuy.getTotalView(buy).setVisibility(View.INVISIBLE);
					}
				}
				if (str != null && !("").equals(str)) {
					if (RzrqZxFinancingBuy.getAvailableClient(buy) == null) {
						RzrqZxFinancingBuy.setAvailableClient(buy, buy.new PriceRequestClient());
					}
					RzrqZxFinancingBuy.getAvailableClient(buy).request();
				}
				return;
			}
		}
	}
}
