/*
 * Carries a price text from ZqhgNumberWatcher back to its ZqhgRzAndRqHg page, so that the page's
 * input handler runs later on the view's message queue.
 */
package unnamed;

import com.evtanix.android.weituo.zqhg.ZqhgRzAndRqHg;

class ReplaceTextRunnable implements Runnable {
	final String inputText;

	final ZqhgNumberWatcher watcher;

	ReplaceTextRunnable(ZqhgNumberWatcher zqhgNumberWatcher, String str) {
		this.watcher = zqhgNumberWatcher;
		this.inputText = str;
	}

	@Override // java.lang.Runnable
	public void run() {
		ZqhgRzAndRqHg.onInputChanged(this.watcher.owner, this.inputText);
	}
}
