/*
 * Key listener that closes the controller's dialog on any key event. It returns false, so the
 * dialog's default key handling still runs.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBackListener implements DialogInterface.OnKeyListener {

	KeyBackListener(CheDanController cheDanController) {
		controller = cheDanController;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (dialog != null) {
			controller.dismissDialog();
		}
		return false;
	}

	final CheDanController controller;

}
