/*
 * Click handler that dismisses the dialog given at construction, if there is one. It does nothing
 * else and never reads the stored screen.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

public class ApplyDialogDismissListener2 implements View.OnClickListener {
	final WeituoStockApply apply;
	final Dialog dialog;

	public ApplyDialogDismissListener2(WeituoStockApply weituoStockApply, Dialog dialog) {
		this.apply=weituoStockApply;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
