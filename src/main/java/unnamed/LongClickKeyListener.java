/*
 * Clears the input on a long press of any key in the keyboard view while editing is enabled,
 * returning true only when it cleared something.
 */
package unnamed;

import android.inputmethodservice.Keyboard;

import com.evtanix.android.view.inputmethod.HexinKeyboardView;

class LongClickKeyListener implements HexinKeyboardView.HexinKeyLongClickListener {
	final SoftKeyboard softKeyboard;

	LongClickKeyListener(SoftKeyboard softKeyboard) {
		this.softKeyboard = softKeyboard;
	}

	@Override
	public boolean onHexinKeyLongClick(Keyboard.Key key) {
		boolean handled = false;;
		if(softKeyboard.isEditingEnabled())
		{
			softKeyboard.clearInput();
			handled = true;
		}
		return handled;
	}

}
