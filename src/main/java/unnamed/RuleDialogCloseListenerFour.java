/*
 * A click closes the dialog given at construction, or does nothing when that dialog is null; the
 * rule field is kept but never read here.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.xgsgnew.XgsgPLNewRule;

public class RuleDialogCloseListenerFour implements View.OnClickListener {
	
	final XgsgPLNewRule rule;
	final Dialog dialog;

	public RuleDialogCloseListenerFour(XgsgPLNewRule weituoTradeAccount2,Dialog dialog2) {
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
