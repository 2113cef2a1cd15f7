/*
 * Handles the done key of the password dialog: it sends both typed passwords to the layout's bank
 * balance query and then closes the dialog.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoBank2StockQueryDialogView;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

/**
 * The keyboard's done key in the balance-query password dialog acts as its OK button.
 */
public class PasswordDialogImeListener implements WeiTuoBank2StockQueryDialogView.ImeActionCallback {

	final WeiTuoBankToStockLayout layout;

	final SafeDialog dialog;

	final WeiTuoBank2StockQueryDialogView view;

	public PasswordDialogImeListener(WeiTuoBankToStockLayout layout, SafeDialog dialog,
			WeiTuoBank2StockQueryDialogView view) {
		this.layout = layout;
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public void onImeAction() {
		// The query is started before the dialog closes, and the passwords are not checked for
		// emptiness here.
		this.layout.handleRequestBankZJEvent(this.view.getBankPassword(), this.view.getDealPassword());
		this.dialog.dismiss();
	}
}
