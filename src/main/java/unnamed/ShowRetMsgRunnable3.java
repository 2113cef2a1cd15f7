package unnamed;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;

public class ShowRetMsgRunnable3 implements Runnable {
	final XtlcRg page;
	
	public ShowRetMsgRunnable3(final XtlcRg page) {
		this.page=page;
	}
	@Override
	public void run() {
		// Shows the return message dialog using the stored title and type.
		this.page.showRetMsgDialog(XtlcRg.getMsgTitle(this.page), XtlcRg.getMsgType(this.page));
	}
}
