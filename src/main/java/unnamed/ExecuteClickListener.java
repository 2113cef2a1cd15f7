/*
 * Click handler that executes an EQGotoFrameAction built with 0 and 2642 through MiddlewareProxy
 * and then dismisses the dialog. The action is handed off before the dialog closes.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;
import com.evtanix.middleware.MiddlewareProxy;

public class ExecuteClickListener implements View.OnClickListener {
	final XtlcRg page;
	final Dialog dialog;
	
	public ExecuteClickListener(final XtlcRg page,final Dialog dialog) {
		this.page=page;
		this.dialog=dialog;
	}
	@Override
	public void onClick(final View v) {
		final EQGotoFrameAction request = new EQGotoFrameAction(0, 2642);
		MiddlewareProxy.executorAction(request);
		dialog.dismiss();
	}
}
