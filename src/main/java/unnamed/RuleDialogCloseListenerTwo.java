/*
 * Closes the dialog held from construction when clicked, skipping the call for a null dialog; the
 * rule reference plays no part.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.xgsgnew.XgsgPLNewRule;

public class RuleDialogCloseListenerTwo implements View.OnClickListener {
	
	final XgsgPLNewRule rule;
	final Dialog dialog;

	public RuleDialogCloseListenerTwo(XgsgPLNewRule xgsgPLNewRule, Dialog dialog) {
		this.rule = xgsgPLNewRule;
		this.dialog = dialog;
		
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
