/*
 * Dialog button handler for JDZWdjdzXiNan that hides the shared progress bar and, for a configured
 * frame code, navigates there.
 */
package unnamed;

import com.evtanix.android.xinan.XNUserInfoManager;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.android.component.qs.xinan.JDZWdjdzXiNan;
import com.evtanix.middleware.MiddlewareProxy;

public class JdzActionDialogListener implements DialogInterface.OnClickListener{

	final JDZWdjdzXiNan page;

	private final int actionCode;

	public JdzActionDialogListener(JDZWdjdzXiNan page, int actionCode) {
		this.page = page;
		this.actionCode = actionCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		XNUserInfoManager.getInstance().dismissProgressBar();
		// Codes 0 and 3061 only hide the progress bar; any other code becomes the target frame.
		if (actionCode != 3061 && actionCode != 0) {
			MiddlewareProxy.executorAction(new EQGotoFrameAction(0, actionCode));
		}
	}
}
