/*
 * Dialog button handler that only hides the progress bar held by XNUserInfoManager; the stored
 * page is never read.
 */
package unnamed;

import com.evtanix.android.xinan.XNUserInfoManager;

import android.content.DialogInterface;

import com.evtanix.android.component.qs.xinan.JDZWdjdzXiNan;

public class JdzCancelDialogListener implements DialogInterface.OnClickListener{

	final JDZWdjdzXiNan page;

	public JdzCancelDialogListener(JDZWdjdzXiNan page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		XNUserInfoManager.getInstance().dismissProgressBar();
	}
}
