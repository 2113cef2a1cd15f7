/*
 * Shows the amount parsed from values[0] in the page's amount tip view, with the number part
 * colored. If values[0] is not numeric, the view is left unchanged.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;
import com.evtanix.util.HexinUtils;

public class AmountDisplayRunnable implements Runnable {

	final String[] values;
	final GuoZhaiJiaoYiPage.CouldBorrowMoneyClient page;

	public AmountDisplayRunnable(GuoZhaiJiaoYiPage.CouldBorrowMoneyClient page, String[] values) {
		this.page = page;
		this.values = values;
	}

	@Override
	public void run() {
		if (HexinUtils.isNumerical(values[0])) {
			double d = Double.valueOf(values[0]);
			String text = String.format("\u53ef\u501f\u51fa%s", GuoZhaiJiaoYiPage.formatAmount(page.owner, d, true));
			// The range starts at 3 because the fixed prefix has three characters, so the range
			// from 3 to text.length() covers only the formatted amount.
			GuoZhaiJiaoYiPage.setColoredText(page.owner, GuoZhaiJiaoYiPage.getAmountTipView(page.owner), text, R.color.hangqing_down_color, 3, text.length());
		}
	}

}
