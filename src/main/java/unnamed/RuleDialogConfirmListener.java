/*
 * Closes the dialog, if any, and then asks the rule to request xgsg data; that request is made
 * even when the dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.xgsgnew.XgsgPLNewRule;

public class RuleDialogConfirmListener implements View.OnClickListener {
	
	final XgsgPLNewRule rule;
	final Dialog dialog;

	public RuleDialogConfirmListener(XgsgPLNewRule xgsgPLNewRule, Dialog dialog) {
		this.rule = xgsgPLNewRule;
		this.dialog = dialog;
		
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
		rule.requestXgsgData();
	}
}
