/*
 * When run, passes the stored name to onResult on the risk test's callback, and does nothing if no
 * callback is set at that moment.
 */
package unnamed;

import com.evtanix.android.weituo.xtlc.XtlcRiskTest;

public class NotifyRiskTestRunnable implements Runnable {
	final XtlcRiskTest test;
	final String name;
	
	public NotifyRiskTestRunnable(final XtlcRiskTest test,final String name) {
		this.test=test;
		this.name=name;
	}
	
	@Override
	public void run() {
		if (XtlcRiskTest.getCallback(this.test)!= null) {
			XtlcRiskTest.getCallback(this.test).onResult(this.name);
		}
	}
	
}
