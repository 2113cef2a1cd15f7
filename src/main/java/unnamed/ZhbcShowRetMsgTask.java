/*
 * Runnable that asks the page to show its return-message dialog. The title and content are read
 * when the task runs, not when it is created.
 */
package unnamed;

import com.evtanix.android.weituo.component.jt.JinTongZHBCPage;

public class ZhbcShowRetMsgTask implements Runnable {
	final JinTongZHBCPage page;

	public ZhbcShowRetMsgTask(JinTongZHBCPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.showRetMsgDialog(JinTongZHBCPage.getRetMsgTitle(page), JinTongZHBCPage.getRetMsgContent(page));
	}
}
