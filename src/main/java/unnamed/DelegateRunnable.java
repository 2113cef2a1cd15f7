/*
 * Runnable that passes the stored code string to handleResult on the owner of the given script
 * handler each time it runs.
 */
package unnamed;

import com.evtanix.android.weituo.xtlc.XtlcRiskTest;

public class DelegateRunnable implements Runnable {
	final XtlcRiskTest.PageClient.ScriptHandler holder;
	final String code;
	
	public DelegateRunnable(final XtlcRiskTest.PageClient.ScriptHandler holder,final String code) {
		this.holder=holder;
		this.code=code;
	}
	
	@Override
	public void run() {
		this.holder.owner.handleResult(this.code);
	}
}
