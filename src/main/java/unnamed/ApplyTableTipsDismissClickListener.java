/*
 * Button handler for a tips dialog shown over the apply table: a click closes that dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.ApplyColumnDragableTable;

/**
 * A click only dismisses the given dialog.
 */
public class ApplyTableTipsDismissClickListener implements View.OnClickListener {
	final ApplyColumnDragableTable table;
	final Dialog dialog;

	public ApplyTableTipsDismissClickListener(ApplyColumnDragableTable table, Dialog dialog){
		this.table = table;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view){
		// Only the dialog given at construction is closed; nothing else on the table changes.
		dialog.dismiss();
	}
}
