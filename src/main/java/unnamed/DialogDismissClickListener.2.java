package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.DynamicUserCenter;

public class DialogDismissClickListener implements View.OnClickListener {
	final DynamicUserCenter center;
	final Dialog dialog;
	public DialogDismissClickListener(DynamicUserCenter center, final Dialog dialog) {
		this.center = center;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Only closes the dialog; nothing else changes on this click.
		dialog.dismiss();
	}
}
