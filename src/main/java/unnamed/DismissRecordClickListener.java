/*
 * Closes the given dialog on any click. The dialog must not be null, because it is dismissed
 * without a check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionYzzzTransferRecord;

public class DismissRecordClickListener implements View.OnClickListener {

	final StockOptionYzzzTransferRecord record;
	final Dialog dialog;

	public DismissRecordClickListener(StockOptionYzzzTransferRecord record, Dialog dialog) {
		this.record = record;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
