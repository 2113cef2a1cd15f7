/*
 * Touch listener that hides the page's soft keyboard on each finger-down event when the page has a
 * keyboard.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsRevisePassword;

public class PasswordTouchListener implements View.OnTouchListener {
	final HkUsRevisePassword password;

	public PasswordTouchListener(HkUsRevisePassword password) {
		this.password = password;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			if (HkUsRevisePassword.getKeyboard(password) != null) {
				HkUsRevisePassword.getKeyboard(password).hideSoftKeyboard();
			}
		}
		// Returning false leaves the touch unconsumed, so the touched view still handles it as
		// usual.
		return false;
	}

}
