/*
 * On click, dismisses the stored dialog when present and then calls requestXgsgData on the rule,
 * which runs whether or not a dialog was supplied.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.xgsgnew.XgsgPLNewRule;

public class RuleDialogConfirmListenerTwo implements View.OnClickListener {
	
	final XgsgPLNewRule rule;
	final Dialog dialog;

	public RuleDialogConfirmListenerTwo(XgsgPLNewRule weituoTradeAccount2,Dialog dialog2) {
		this.rule = weituoTradeAccount2;
		this.dialog = dialog2;
		
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
		rule.requestXgsgData();
	}
}
