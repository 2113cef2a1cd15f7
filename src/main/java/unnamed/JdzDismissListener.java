/*
 * Dialog button handler that only dismisses its own dialog; the stored page reference is never
 * used.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.qs.xinan.JDZWdjdzXiNan;

public class JdzDismissListener implements DialogInterface.OnClickListener{

	final JDZWdjdzXiNan page;

	public JdzDismissListener(JDZWdjdzXiNan page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
