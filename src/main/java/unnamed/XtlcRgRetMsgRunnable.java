package unnamed;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;

public class XtlcRgRetMsgRunnable implements Runnable {
	final XtlcRg page;
	
	public XtlcRgRetMsgRunnable(final XtlcRg page) {
		this.page=page;
	}
	@Override
	public void run() {
		// Shows the return message dialog with the stored message id and content.
		this.page.showRetMsgDialog(XtlcRg.getMsgType(this.page), XtlcRg.getMsgContent(this.page));
	}
}
