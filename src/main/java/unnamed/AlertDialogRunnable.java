/*
 * Runnable that shows a one-button alert built on the owner's context, with the title and message
 * given at construction. Each run builds and shows a new dialog.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrqFinancingDebtQuery;

public class AlertDialogRunnable implements Runnable {
	final RzrqFinancingDebtQuery owner;
	final CharSequence title;
	final CharSequence message;
	public AlertDialogRunnable(RzrqFinancingDebtQuery owner, CharSequence title, CharSequence message) {
		this.owner = owner;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
		builder.setTitle(title);
		builder.setMessage(message);
		// The button label is read from a string resource of the owner's context.
		// AlertDismissClickListener's only action is to close the dialog.
		builder.setPositiveButton(owner.getContext().getResources().getString(2131165209), new AlertDismissClickListener(this));
		builder.create().show();
	}
	
}
