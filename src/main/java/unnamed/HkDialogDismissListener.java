/*
 * Dismisses the dialog it was built with whenever the clicked view is tapped, whatever that view's
 * id.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingHKMainView;

public class HkDialogDismissListener implements View.OnClickListener {
	final HangQingHKMainView view;
	final Dialog dialog;

	public HkDialogDismissListener(HangQingHKMainView view, Dialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
