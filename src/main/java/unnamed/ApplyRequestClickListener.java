/*
 * Confirm handler that sends the screen's apply request and then closes the dialog if one was
 * given. The request goes out even when the dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class ApplyRequestClickListener implements View.OnClickListener {
	final WeituoStockApply apply;
	final Dialog dialog;

	public ApplyRequestClickListener(WeituoStockApply weituoStockApply, Dialog dialog) {
		apply=weituoStockApply;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		WeituoStockApply.getApplyRequest(apply).request();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
