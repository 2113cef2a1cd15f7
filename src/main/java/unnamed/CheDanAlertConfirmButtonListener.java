/*
 * Confirm button of a CheDanController alert: it closes the controller's dialog when one is set,
 * and otherwise does nothing.
 */
package unnamed;

import android.view.View;

class CheDanAlertConfirmButtonListener implements View.OnClickListener {

	CheDanAlertConfirmButtonListener(CheDanController cheDanController) {
		controller = cheDanController;
	}

	@Override
	public void onClick(View v) {
		if (controller.dialog != null) {
			controller.dialog.dismiss();
		}
	}

	final CheDanController controller;

}
