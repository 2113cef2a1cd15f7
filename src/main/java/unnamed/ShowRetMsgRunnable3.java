package unnamed;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;

public class ShowRetMsgRunnable3 implements Runnable {
	final XtlcRg page;
	
	public ShowRetMsgRunnable3(final XtlcRg page) {
		this.page=page;
	}
	@Override
	public void run() {
		// Shows the return message dialog with the stored message id and content.
		this.page.showRetMsgDialog(XtlcRg.getMsgType(this.page), XtlcRg.getMsgContent(this.page));
	}
}
