/*
 * Dialog button listener that stores a position list and a dialog id. Its handler compares the id
 * with 3000 and does nothing in either case.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.ggqq.StockOptionChicangList;

public class ChicangListDialogListener implements DialogInterface.OnClickListener {
	final StockOptionChicangList chicangList;
	final int dialogId;

	public ChicangListDialogListener(
			StockOptionChicangList chicangList, int dialogId) {
		this.chicangList = chicangList;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {

		if (dialogId == 3000) {
		}
	}

}
