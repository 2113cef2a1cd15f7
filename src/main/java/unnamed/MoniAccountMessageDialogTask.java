/*
 * Runnable that builds a one-button dialog from the owner's context with the given title and
 * message, labels the button from a string resource, and hooks MoniLoginMsgDismissListener to that
 * button so a tap closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

/**
 * Shows a single-button dialog using the dispatcher's stored context.
 */
class MoniAccountMessageDialogTask implements Runnable {
	final String title;
	final String message;
	final MessageDispatcher2 owner;

	MoniAccountMessageDialogTask(MessageDispatcher2 owner, String title, String message) {
		this.owner = owner;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		String buttonText = this.owner.context.getResources().getString(2131165209);
		final Dialog dialog = DialogFactory.createSingleButtonDialog(this.owner.context, this.title,
				this.message, buttonText);
		((Button) dialog.findViewById(2131559040)).setOnClickListener(new MoniLoginMsgDismissListener(this, dialog));
		dialog.show();
	}
}
