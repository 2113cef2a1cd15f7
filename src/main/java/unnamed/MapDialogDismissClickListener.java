/*
 * Closes a dialog shown over the map activity when a view is clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.SalesDepartmentListMapActivity;

public class MapDialogDismissClickListener implements View.OnClickListener {
	final SalesDepartmentListMapActivity activity;
	final Dialog dialog;

	public MapDialogDismissClickListener(SalesDepartmentListMapActivity salesDepartmentListMapActivity, Dialog dialog) {
		this.activity = salesDepartmentListMapActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// A null dialog is tolerated, and the click then does nothing.
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}
}
