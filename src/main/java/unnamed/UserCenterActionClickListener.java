package unnamed;

import com.evtanix.app.event.action.EQGotoActivityAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.UserCenter;
import com.evtanix.middleware.MiddlewareProxy;

public class UserCenterActionClickListener implements View.OnClickListener {
	final UserCenter center;
	final Dialog dialog;

	public UserCenterActionClickListener(UserCenter center, Dialog dialog) {
		this.center = center;
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		MiddlewareProxy
				.executorAction(new EQGotoActivityAction(1, 0, false));
		dialog.dismiss();
	}
}
