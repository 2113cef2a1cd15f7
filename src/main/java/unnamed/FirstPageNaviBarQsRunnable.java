/*
 * Runnable that dismisses the popup of a FirstPageNaviBarQs, so the dismissal can be posted to run
 * later.
 */
package unnamed;

import com.evtanix.android.component.FirstPageNaviBarQs;

public class FirstPageNaviBarQsRunnable implements Runnable {
	final FirstPageNaviBarQs qs;
	public FirstPageNaviBarQsRunnable(FirstPageNaviBarQs qs) {
		this.qs = qs;
	}
	
	@Override
	public void run() {
		FirstPageNaviBarQs.dismissPopup(this.qs);
	}
}
