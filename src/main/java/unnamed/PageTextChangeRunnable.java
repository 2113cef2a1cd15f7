/*
 * Reads the editable when the posted task runs, not when the change happened, and passes that text
 * to the page's onAmountChanged.
 */
package unnamed;

import android.text.Editable;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

class PageTextChangeRunnable implements Runnable {

	final Editable editable;
	final PageTextChangeWatcher watcher;

	PageTextChangeRunnable(PageTextChangeWatcher watcher, Editable editable) {
		this.watcher = watcher;
		this.editable = editable;
	}
	
	@Override
	public void run() {
		String text = editable.toString();
		GuoZhaiJiaoYiPage.onAmountChanged(watcher.page, text);
	}

}
