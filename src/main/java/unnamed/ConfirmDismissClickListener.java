/*
 * Closes the dialog without running its dismiss listener, then asks the middleware to go to frame
 * 4644. The navigation happens even when no dialog was given.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.gznhg.GZNHGShiWanTable;
import com.evtanix.middleware.MiddlewareProxy;

public class ConfirmDismissClickListener implements View.OnClickListener {

	final Dialog dialog;
	final GZNHGShiWanTable owner;

	public ConfirmDismissClickListener(GZNHGShiWanTable owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			// Clearing the listener first keeps whatever was registered for ordinary dismissal
			// from running on this path.
			dialog.setOnDismissListener(null);
			dialog.dismiss();
		}
		EQGotoFrameAction request = new EQGotoFrameAction(0, 4644);
		request.setParam(new EQGotoParam(5, 4644));
		MiddlewareProxy.executorAction(request);
	}
}
