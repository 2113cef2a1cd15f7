/*
 * Runnable that shows the static promptMessage in the page's message dialog, reading the text when
 * it runs.
 */
package unnamed;

import com.evtanix.android.component.qs.xinan.JDZWdjdzXiNan;

public class JdzShowMessageRunnable implements Runnable{

	final JDZWdjdzXiNan page;

	public JdzShowMessageRunnable(JDZWdjdzXiNan page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.showMsgDialog(JDZWdjdzXiNan.promptMessage, false);
	}
}
