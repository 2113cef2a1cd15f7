/*
 * Dialog button handler that closes its dialog and then issues a goto-frame action to frame 5011;
 * the page reference is kept but never read.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.android.component.qs.xinan.JDZWdjdzXiNan;
import com.evtanix.middleware.MiddlewareProxy;

public class JdzConfirmDismissListener implements DialogInterface.OnClickListener{

	final JDZWdjdzXiNan page;

	public JdzConfirmDismissListener(JDZWdjdzXiNan page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 5011));
	}
}
