/*
 * Makes the result view of the handler's owner visible when run; as a view change, it must run on
 * the UI thread.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.xtlc.XtlcRiskTest;

public class ShowViewRunnable implements Runnable {
	final XtlcRiskTest.PageClient holder;
	
	public ShowViewRunnable(final XtlcRiskTest.PageClient holder) {
		this.holder=holder;
	}
	@Override
	public void run() {
		XtlcRiskTest.getResultView(this.holder.owner).setVisibility(View.VISIBLE);
	}
	
}
