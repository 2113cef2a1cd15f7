package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.HkStockPermissionOpen;

/**
 * OK button of the risk notice dialog of HkStockPermissionOpen (showRiskDialog): closes the dialog.
 */
public class ContractDialogClickListener implements View.OnClickListener {
	final HkStockPermissionOpen page;
	final Dialog dialog;

	public ContractDialogClickListener(HkStockPermissionOpen page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
