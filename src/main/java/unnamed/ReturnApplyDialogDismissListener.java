/*
 * DialogInterface click listener that dismisses the clicked dialog for any button, ignores the
 * which argument and sends no request.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZrtYyjrReturnApply;

public class ReturnApplyDialogDismissListener implements DialogInterface.OnClickListener {
	final RzrqZrtYyjrReturnApply apply;

	public ReturnApplyDialogDismissListener(RzrqZrtYyjrReturnApply apply) {
		this.apply = apply;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
