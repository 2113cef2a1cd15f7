package unnamed;

import android.view.View;

class ConfirmButtonListener3 implements View.OnClickListener {

	ConfirmButtonListener3(CheDanController cheDanController) {
		controller = cheDanController;
	}

	@Override
	public void onClick(View v) {
		// When this is the alert, dismissing it runs FailDismissListener and reports failure.
		if (controller.dialog != null) {
			controller.dialog.dismiss();
		}
	}

	final CheDanController controller;

}
