/*
 * Runnable that asks the page to show its return-message dialog. It reads the stored title and
 * content at run time.
 */
package unnamed;

import com.evtanix.android.weituo.component.jt.JinTongZHCSPage;

public class ZhcsShowRetMsgTask implements Runnable {
	final JinTongZHCSPage page;

	public ZhcsShowRetMsgTask(JinTongZHCSPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.showRetMsgDialog(JinTongZHCSPage.getRetMsgTitle(page), JinTongZHCSPage.getRetMsgContent(page));
	}
}
