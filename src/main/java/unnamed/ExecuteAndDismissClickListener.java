/*
 * On click, executes an EQBackAction built with 1 through MiddlewareProxy, then dismisses the
 * stored dialog. The action runs first, and a null dialog skips only the dismiss, not the action.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.xtlc.XtlcRiskTest;
import com.evtanix.middleware.MiddlewareProxy;

public class ExecuteAndDismissClickListener implements View.OnClickListener {
	final XtlcRiskTest.PageClient holder;
	final Dialog dialog;
	
	public ExecuteAndDismissClickListener(final XtlcRiskTest.PageClient holder,final Dialog dialog) {
		this.holder=holder;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(final View v) {
		MiddlewareProxy.executorAction(new EQBackAction(1));
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}
}
