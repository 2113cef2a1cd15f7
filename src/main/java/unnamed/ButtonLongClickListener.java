/*
 * Clears the whole input on a long press of the delete button while editing is enabled, and
 * reports the press handled only then.
 */
package unnamed;

import android.view.View;

class ButtonLongClickListener implements View.OnLongClickListener {
	final SoftKeyboard softKeyboard;

	ButtonLongClickListener(SoftKeyboard softKeyboard) {
		this.softKeyboard = softKeyboard;
	}

	@Override
	public boolean onLongClick(View v) {
		boolean handled = false;
		if (v == softKeyboard.deleteButton
				&& softKeyboard.isEditingEnabled()) {
			softKeyboard.clearInput();
			handled = true;
		}
		return handled;
	}
}
