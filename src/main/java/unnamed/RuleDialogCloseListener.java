/*
 * Dismisses the given dialog when the view is clicked; a null dialog makes the click a no-op, and
 * the rule reference is not read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.xgsgnew.XgsgPLNewRule;

public class RuleDialogCloseListener implements View.OnClickListener {
    
	final XgsgPLNewRule rule;
	final Dialog dialog;

	public RuleDialogCloseListener(XgsgPLNewRule xgsgPLNewRule, Dialog dialog) {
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
