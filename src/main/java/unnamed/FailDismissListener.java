/*
 * Dismiss listener for the result alert. It reports failure to the controller's listener unless
 * release has already cleared that listener.
 */
package unnamed;

import android.content.DialogInterface;

class FailDismissListener implements DialogInterface.OnDismissListener {

	FailDismissListener(CheDanController cheDanController) {
		controller = cheDanController;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (controller.listener != null) {
			controller.listener.handleCheDanFail();
		}
	}

	final CheDanController controller;

}
