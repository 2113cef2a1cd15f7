/*
 * Closes the dialog on every click, whatever the stored request code is.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionYinHangToYanShengLayout;

public class DialogDismissOnClickListener2 implements View.OnClickListener {

	final int requestCode;
	final StockOptionYinHangToYanShengLayout layout;
	final Dialog dialog;
	
	public DialogDismissOnClickListener2(StockOptionYinHangToYanShengLayout layout, int requestCode, Dialog dialog) {
		this.requestCode = requestCode;
		this.layout = layout;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (requestCode == 3000) {
			
		}
		// No null check guards the dialog, so the constructor must receive one.
		dialog.dismiss();
	}

}
