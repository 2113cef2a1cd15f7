/*
 * Click handler of the HangQingAHTable's tip dialog that only closes the dialog; the dialog must
 * be non-null, as it is dismissed without a check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingAHTable;

public class YijialvTipDismissListener implements View.OnClickListener {
	final HangQingAHTable table;
	final Dialog dialog;

	public YijialvTipDismissListener(HangQingAHTable table, Dialog dialog) {
		this.table = table;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}
}
