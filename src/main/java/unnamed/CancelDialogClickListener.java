/*
 * Handles a cancel click on a dialog by dismissing the dialog and recording a behavior event.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.SalesDepartmentListBaseItem;
import com.evtanix.middleware.MiddlewareProxy;

public class CancelDialogClickListener implements View.OnClickListener {
	final SalesDepartmentListBaseItem item;
	final Dialog dialog;

	public CancelDialogClickListener(SalesDepartmentListBaseItem salesDepartmentListBaseItem, Dialog dialog) {
		this.item = salesDepartmentListBaseItem;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
		// The event is recorded even when dialog is null, so each click is logged once with the
		// value 1.
		MiddlewareProxy.saveBehaviorStr("kaihuzhuanhu.xiazaitishi.quxiao", 1);
	}
}
