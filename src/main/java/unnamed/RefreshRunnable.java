/*
 * Shows the page's message dialog with the title, content and type stored on the page, read when
 * the runnable runs rather than when it is built.
 */
package unnamed;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;

public class RefreshRunnable implements Runnable {
	final XtlcRg page;
	
	public RefreshRunnable(final XtlcRg page) {
		this.page=page;
	}
	@Override
	public void run() {
		XtlcRg.showMsgDialog(this.page,XtlcRg.getMsgTitle(this.page),XtlcRg.getMsgContent(this.page),XtlcRg.getMsgType(this.page));
	}
}
