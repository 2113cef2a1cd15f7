/*
 * Puts the given text into the page's stock info and code field, first creating an empty
 * EQBasicStockInfo if none exists. It sets allowQuery to true, the flag CodeInputWatcher requires
 * before sending a six-character code. Null text changes nothing.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.weituo.component.xtlc.XtlcRg;

public class SetTextRunnable2 implements Runnable {
	final XtlcRg page;
	final String text;
	
	public SetTextRunnable2(final XtlcRg page,final String text) {
		this.page=page;
		this.text=text;
	}
	@Override
	public void run() {
		if (this.text != null) {
			this.page.allowQuery = true;
			if (XtlcRg.getStockInfo(this.page) == null) {
				XtlcRg.setStockInfo(this.page,new EQBasicStockInfo("", "", ""));
			}
			XtlcRg.getStockInfo(this.page).stockCode = this.text;
			this.page.codeEdit.setText(XtlcRg.getStockInfo(this.page).stockCode);
		}
	}
	
}
