/*
 * Button listener attached by the message task to its dialog's button; each click dismisses that
 * dialog, which must be non-null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ChengJiaoQueryMessageDismissListener implements View.OnClickListener {
	final ChengJiaoQueryMessageTask messageTask;
	final Dialog dialog;

	ChengJiaoQueryMessageDismissListener(
			ChengJiaoQueryMessageTask messageTask,
			Dialog dialog) {
		this.messageTask = messageTask;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();

	}
}
