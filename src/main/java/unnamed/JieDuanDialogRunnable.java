/*
 * Builds and shows a single-button dialog with the table's title and content. The button closes
 * the dialog, and a statistic is recorded on each dismissal, whether by the button or otherwise.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingJieDuanTJTable;

public class JieDuanDialogRunnable implements Runnable{
	final HangQingJieDuanTJTable table;
	
	public JieDuanDialogRunnable(HangQingJieDuanTJTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		final Dialog dialog = DialogFactory.createSingleButtonDialog(table.getContext(),
				HangQingJieDuanTJTable.getDialogTitle(table),
				HangQingJieDuanTJTable.getDialogContent(table), "确定");
		// The button is looked up by id in the dialog's layout, so the factory's layout must
		// contain btn_left.
		View button = dialog.findViewById(R.id.btn_left);
		button.setOnClickListener(new JieDuanConfirmClickListener(this,dialog));
		dialog.setOnDismissListener(new JieDuanDismissListener(this));
		dialog.show();
	}
}
