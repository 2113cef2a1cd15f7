/*
 * Clears the password dialog view's state whenever the dialog closes. Dialog calls its dismiss
 * listener for a button's dismiss, the back key and a cancel alike.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeiTuoBank2StockQueryDialogView;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

/**
 * When the balance-query password dialog closes, its view drops its keyboard and callback.
 */
public class PasswordDialogDismissListener implements DialogInterface.OnDismissListener {

	final WeiTuoBankToStockLayout layout;

	final WeiTuoBank2StockQueryDialogView view;

	public PasswordDialogDismissListener(WeiTuoBankToStockLayout layout, WeiTuoBank2StockQueryDialogView view) {
		this.layout = layout;
		this.view = view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.view.dialogDismiss();
	}
}
