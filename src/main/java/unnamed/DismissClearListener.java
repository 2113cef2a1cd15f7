/*
 * Dismiss listener for the confirmation dialog that unhooks the controller from its dialog view
 * and clears the controller's reference to that view.
 */
package unnamed;

import android.content.DialogInterface;

class DismissClearListener implements DialogInterface.OnDismissListener {

	DismissClearListener(CheDanController cheDanController) {
		controller = cheDanController;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (controller.dialogView != null) {
			controller.dialogView.addClickListener(null);
			controller.dialogView = null;
		}
	}

	final CheDanController controller;

}
