/*
 * Runs page actions on the given Looper according to the message code: 1 refreshes data, 2 hides
 * the popup, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class PageMessageHandler extends Handler {

	final GuoZhaiJiaoYiPage page;
	
	public PageMessageHandler(GuoZhaiJiaoYiPage page, Looper looper) {
		// The looper passed in decides which thread the page calls run on.
		super(looper);
		this.page = page;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			GuoZhaiJiaoYiPage.refreshData(page);
			break;
		case 2:
			GuoZhaiJiaoYiPage.hidePopup(page);
			break;
		default:
			break;
		}
	}
}
