/*
 * Reacts to edits of the buy page's code field by re-reading its whole text. A newly completed
 * six-character code sends one middleware request for the matching stock item. Other states blank
 * the rate, profit and term labels, and an empty field hides the end-date and auto controls.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.bjhg.RePurChaseBuyPage;
import com.evtanix.middleware.MiddlewareProxy;

public class AccountCodeTextWatcher implements TextWatcher {
	final RePurChaseBuyPage page;

	public AccountCodeTextWatcher(RePurChaseBuyPage page) {
		this.page=page;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (RePurChaseBuyPage.getCodeEdit(page).getText() != null) {
			String code = RePurChaseBuyPage.getCodeEdit(page).getText()
					.toString();
			if (code.length() < 6)
				RePurChaseBuyPage.setAutoChecked(page,true);
			else if (code.length() > 6)
				RePurChaseBuyPage.setAutoChecked(page,false);

			// The page's auto flag makes the lookup fire once per entry: fewer than six characters
			// set it, more than six clear it, and a sixth character clears it while the request is
			// sent, so later edits that stay at six characters reach the else branch.
			if (code.length() == 6&&RePurChaseBuyPage.isAutoChecked(page)) {
				RePurChaseBuyPage.setAutoChecked(page,false);
				for (int i=0; i<RePurChaseBuyPage.getStockList(page).size(); i++) {
					RepurchaseItem item = (RepurchaseItem) RePurChaseBuyPage.getStockList(page).get(i);
					// The match is exact and only the first matching item is requested; with no
					// match nothing is sent and the labels keep their text.
					if (code.equals(item.getCode())) {
						String request = "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0="
								+ item.getCode();
						MiddlewareProxy.request(
								2979,
								2001, page
										.getInstanceId(), request);
						break;
					}
				}
			} else {
				RePurChaseBuyPage.getYearRateLabel(page).setText("");
				RePurChaseBuyPage.getProfitLabel(page).setText("");
				RePurChaseBuyPage.getTermLabel(page).setText("");
			}
			
			if (TextUtils.isEmpty(s)){
				RePurChaseBuyPage.applyEndDateVisibility(page,View.INVISIBLE);
				RePurChaseBuyPage.applyAutoVisibility(page,View.INVISIBLE);
				RePurChaseBuyPage.getAutoCheckBox(page).setChecked(false);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
