/*
 * Closes the stored code-choice dialog on any click and does nothing else.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionYinHangToYanShengLayout;

public class DialogDismissClickListener13 implements View.OnClickListener {

	final StockOptionYinHangToYanShengLayout layout;
	final Dialog codeChoiceDialog;

	public DialogDismissClickListener13(StockOptionYinHangToYanShengLayout layout, Dialog dialog) {
		this.layout = layout;
		codeChoiceDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Nothing checks the dialog for null, so a null one throws NullPointerException here.
		codeChoiceDialog.dismiss();
	}
}
