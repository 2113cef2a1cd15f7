/*
 * Dismisses the dialog when its button is clicked, and the dismissal then fires the dismiss
 * listener that JieDuanDialogRunnable set.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class JieDuanConfirmClickListener implements View.OnClickListener {
	final JieDuanDialogRunnable parent;
	final Dialog dialog;

	JieDuanConfirmClickListener(JieDuanDialogRunnable parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
