/*
 * Clicking the view dismisses the stored dialog when one was supplied; with a null dialog nothing
 * happens, and the rule is not consulted.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.xgsgnew.XgsgPLNewRule;

public class RuleDialogCloseListenerSix implements View.OnClickListener {

	final XgsgPLNewRule rule;
	final Dialog dialog;

	public RuleDialogCloseListenerSix(XgsgPLNewRule weituoTradeAccount2, Dialog dialog2) {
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
