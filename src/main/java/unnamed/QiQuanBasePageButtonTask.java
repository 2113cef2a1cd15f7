/*
 * Runnable that has QiQuanBasePageButton.refreshState update the given button's state each time it
 * is run.
 */
package unnamed;

import com.evtanix.android.component.hangqing.qiquan.QiQuanBasePageButton;

public class QiQuanBasePageButtonTask implements Runnable {
	private final QiQuanBasePageButton button;
	
	public QiQuanBasePageButtonTask(final QiQuanBasePageButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		QiQuanBasePageButton.refreshState(button);
	}
}
