package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

/**
 * Cancel button of the bank-to-stock page's confirm dialog (reply 3014): it only dismisses.
 */
public class ServerDialogCancelListener implements View.OnClickListener {

	final WeiTuoBankToStockLayout layout;

	final Dialog dialog;

	public ServerDialogCancelListener(WeiTuoBankToStockLayout layout, Dialog dialog) {
		this.layout = layout;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
