package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionRevisePassword;

/**
 * OK of the tip and result dialogs of StockOptionRevisePassword: closes the dialog (what follows a
 * result is done by ResultDialogDismissListener).
 */
public class TipDialogClickListener implements View.OnClickListener {
	final StockOptionRevisePassword page;
	final Dialog dialog;

	public TipDialogClickListener(StockOptionRevisePassword page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
