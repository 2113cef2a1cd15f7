package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Confirm button of the bank-to-stock page's confirm dialog (reply 3014): the page's data is asked
 * for again, the dialog closes and the default account's cache is read back, as the stock-to-bank
 * page does after its confirm.
 */
public class ServerDialogConfirmListener implements View.OnClickListener {

	final WeiTuoBankToStockLayout layout;

	final Dialog dialog;

	public ServerDialogConfirmListener(WeiTuoBankToStockLayout layout, Dialog dialog) {
		this.layout = layout;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		MiddlewareProxy.request(2621, 1826, WeiTuoBankToStockLayout.getInstanceIdOf(this.layout), "");
		this.dialog.dismiss();
		BaseAccount account = AccountManager.getInstance().getDefaultAccount();
		if (account != null && account.getDataCacheManager() != null) {
			account.getDataCacheManager().readCacheFromLocal();
		}
	}
}
