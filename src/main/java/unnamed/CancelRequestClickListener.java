/*
 * On click, hides the page's popup at once, but only while the page still reports a popup view.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class CancelRequestClickListener implements View.OnClickListener {

	final GuoZhaiJiaoYiPage page;
	
	public CancelRequestClickListener(GuoZhaiJiaoYiPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		// Drop the pending delayed message and handle it right away.
		if (GuoZhaiJiaoYiPage.getPopupView(page) != null) {
			// In PageMessageHandler, message 2 likewise leads to hidePopup.
			GuoZhaiJiaoYiPage.getHandler(page).removeMessages(2);
			GuoZhaiJiaoYiPage.hidePopup(page);
		}
	}

}
