/*
 * Runnable that fills three text views of a MyTradeFundCaptial component: the primary value, a
 * change value colored by sign, and an account label. The change text is parsed as a double to
 * pick the color. Text that does not parse leaves the change view uncolored and shows the primary
 * value there instead.
 */
package unnamed;

import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.android.component.MyTradeFundCaptial;
import com.evtanix.android.theme.ThemeManager;

public class FundCaptialUpdateRunnable implements Runnable {
    final MyTradeFundCaptial fund;
    final String primaryText;
    final String changeText;
	final String accountName;
    
    
    public FundCaptialUpdateRunnable(MyTradeFundCaptial fund,
			String primaryText, String changeText, String accountName) {
		super();
		this.fund = fund;
		this.primaryText = primaryText;
		this.changeText = changeText;
		this.accountName = accountName;
	}


	@Override
	public void run() {
		MyTradeFundCaptial.getPrimaryView(this.fund)
				.setText(ChiCangSyncManagerUtil.getShouldShowNumberValue(this.primaryText));
		// Example: "-3.5" parses to -3.5, takes the negative color and is shown through
		// formatDoubleValue, while "0" falls to the third, neutral branch.
		int color = 0;
		try {
			double change = Double.parseDouble(this.changeText);
			if (change > 0) {
				color = ThemeManager.getColor(this.fund.getContext(),
						2131493639);
			} else if (change < 0) {
				color = ThemeManager.getColor(this.fund.getContext(),
						2131493605);
			} else {
				color = ThemeManager.getColor(this.fund.getContext(),
						2131493832);
			}
			MyTradeFundCaptial.getChangeView(this.fund).setTextColor(color);
			MyTradeFundCaptial.getChangeView(this.fund)
					.setText(ChiCangSyncManagerUtil.formatDoubleValue(change));
		} catch (NumberFormatException ne) {
			// A non-numeric change text such as "--" lands here, and the text color is not set.
			MyTradeFundCaptial.getChangeView(this.fund)
					.setText(ChiCangSyncManagerUtil.getShouldShowNumberValue(this.primaryText));
		}
		
		// A missing account name, whether null, empty or the literal string "null", gets only the
		// base label. Any other name is appended in parentheses.
		if (accountName == null || "".equals(accountName)||"null".equals(accountName)) {
			MyTradeFundCaptial.getAccountView(this.fund).setText(this.fund.getContext().getString(2131168656));
		} else {
			MyTradeFundCaptial.getAccountView(this.fund)
					.setText(this.fund.getContext().getString(2131168656) +"("+accountName+")");
		}
	}
}
