package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoBank2StockQueryDialogView;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;
import com.evtanix.plat.android.R;

/**
 * Both buttons of the balance-query password dialog: OK hands the two passwords to the page's
 * query, and either button closes the dialog.
 */
public class PasswordDialogClickListener implements View.OnClickListener {

	final WeiTuoBankToStockLayout layout;

	final SafeDialog dialog;

	final WeiTuoBank2StockQueryDialogView view;

	public PasswordDialogClickListener(WeiTuoBankToStockLayout layout, SafeDialog dialog,
			WeiTuoBank2StockQueryDialogView view) {
		this.layout = layout;
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			this.layout.handleRequestBankZJEvent(this.view.getBankPassword(), this.view.getDealPassword());
		}
		this.dialog.dismiss();
	}
}
