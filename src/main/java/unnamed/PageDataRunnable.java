/*
 * Routes a text reply to one of the page's dialogs: id 3020 goes to the special dialog, and any
 * other id goes to the result dialog.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class PageDataRunnable implements Runnable {

	final GuoZhaiJiaoYiPage page;
	final StuffTextStruct info;
	
	public PageDataRunnable(GuoZhaiJiaoYiPage page, StuffTextStruct info) {
		this.page = page;
		this.info = info;
	}
	
	@Override
	public void run() {
		int errorCode = info.getId();
		String rawData = info.getContent();
		String errorMsg = info.getCaption();
		if (errorCode == 3020) {
			GuoZhaiJiaoYiPage.showSpecialDialog(page, errorMsg, rawData, errorCode);
		} else {
			// The argument order differs from the special dialog's: after a null first argument,
			// content comes before caption.
			GuoZhaiJiaoYiPage.showResultDialog(page, null, rawData, errorMsg, errorCode);
		}
	}

}
