/*
 * Passes the editable's text to the page's onPriceChanged, reading it when the task runs rather
 * than when it was posted.
 */
package unnamed;

import android.text.Editable;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

class PageTextPostRunnable implements Runnable {

	final Editable editable;
	final PageTextWatcher watcher;

	PageTextPostRunnable(PageTextWatcher watcher, Editable editable) {
		this.watcher = watcher;
		this.editable = editable;
	}
	
	@Override
	public void run() {
		String text = editable.toString();
		GuoZhaiJiaoYiPage.onPriceChanged(watcher.page, text);
	}

}
