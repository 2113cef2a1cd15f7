package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.UserCenter;

public class DismissDialogClickListener implements View.OnClickListener {
	final UserCenter center;
	final Dialog dialog;

	public DismissDialogClickListener(UserCenter center, Dialog dialog) {
		this.center = center;
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
