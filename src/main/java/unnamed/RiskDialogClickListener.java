package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.HkStockPermissionOpen;

/**
 * OK button of the message dialog of HkStockPermissionOpen (showDialog): closes the dialog.
 */
public class RiskDialogClickListener implements View.OnClickListener {
	final HkStockPermissionOpen page;
	final Dialog dialog;

	public RiskDialogClickListener(HkStockPermissionOpen page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
