package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;

/**
 * OK button of the bank-to-stock page's message dialog. It always dismisses; code 3012 then also
 * opens the page event page, as on the stock-to-bank page.
 */
public class ErrorDialogClickListener implements View.OnClickListener {

	final WeiTuoBankToStockLayout layout;

	final Dialog dialog;

	final int errorCode;

	public ErrorDialogClickListener(WeiTuoBankToStockLayout layout, Dialog dialog, int errorCode) {
		this.layout = layout;
		this.dialog = dialog;
		this.errorCode = errorCode;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		if (this.errorCode == 3012) {
			WeiTuoBankToStockLayout.dispatchPageAction(this.layout);
		}
	}
}
