/*
 * On click, dismisses the dialog passed in at construction if it is non-null; the clicked view and
 * the held rule are both left untouched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.xgsgnew.XgsgPLNewRule;

public class RuleDialogCloseListenerFive implements View.OnClickListener {

	final XgsgPLNewRule rule;
	final Dialog dialog;

	public RuleDialogCloseListenerFive(XgsgPLNewRule weituoTradeAccount2, Dialog dialog2) {
		this.rule = weituoTradeAccount2;
		this.dialog = dialog2;

	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
