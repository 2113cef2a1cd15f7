/*
 * Routes taps on the delete and action buttons to SoftKeyboard; the action tap sends code -101
 * only once a keyboard layout exists.
 */
package unnamed;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final SoftKeyboard softKeyboard;

	ButtonClickListener(SoftKeyboard softKeyboard) {
		this.softKeyboard = softKeyboard;
	}

	@Override
	public void onClick(View v) {
		if (v == softKeyboard.deleteButton) {
			softKeyboard.handleDelete();
		} else if (v == softKeyboard.actionButton
				&& softKeyboard.currentKeyboard != null) {
			softKeyboard.dispatchImeAction(
					-101, softKeyboard.inputView);
		}
	}
}
