/*
 * Dialog button handler for the XtlcRiskTest page client that only closes the given dialog and
 * does nothing more; a null dialog makes the click a no-op.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.xtlc.XtlcRiskTest;

public class XtlcRiskDismissOnlyClickListener implements View.OnClickListener {
	final XtlcRiskTest.PageClient holder;
	final Dialog dialog;
	
	public XtlcRiskDismissOnlyClickListener(final XtlcRiskTest.PageClient holder,final Dialog dialog) {
		this.holder=holder;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(final View v) {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}
	
}
