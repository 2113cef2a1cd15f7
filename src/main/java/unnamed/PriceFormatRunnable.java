/*
 * Shows values[1] in the price view with exactly three decimals, so "3.1" becomes "3.100". It then
 * reports the raw, unformatted string to onPriceChanged.
 */
package unnamed;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

import java.text.DecimalFormat;

public class PriceFormatRunnable implements Runnable {

	final String[] values;
	final GuoZhaiJiaoYiPage.StockInfoClient page;

	public PriceFormatRunnable(GuoZhaiJiaoYiPage.StockInfoClient page, String[] values) {
		this.page = page;
		this.values = values;
	}
	
	@Override
	public void run() {
		DecimalFormat format = new DecimalFormat("#0.000");
		// If values[1] is not numeric, parseFloat throws NumberFormatException before the view
		// changes.
		String value = format.format(Float.parseFloat(values[1]));
		GuoZhaiJiaoYiPage.getPriceView(page.owner).setText(value);
		GuoZhaiJiaoYiPage.onPriceChanged(page.owner, values[1]);
	}

}
