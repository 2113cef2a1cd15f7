/*
 * Closes the dialog passed in on any click. No null check is made, so a dialog must always be
 * supplied.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionYinHangToYanShengLayout;

public class DismissDialogClickListener7 implements View.OnClickListener {

	final Dialog dialog;
	final StockOptionYinHangToYanShengLayout layout;

	public DismissDialogClickListener7(StockOptionYinHangToYanShengLayout layout, Dialog dialog) {
		this.layout = layout;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
