/*
 * Keyboard listener that forwards each custom IME action, with its action code and source view, to
 * handleKeyAction on WeiTuoPhoneNumVerify; it keeps no other state.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.View;

import com.evtanix.android.component.WeiTuoPhoneNumVerify;

public class WeiTuoPhoneNumVerifyCallback extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
	final WeiTuoPhoneNumVerify verify;

	public WeiTuoPhoneNumVerifyCallback(WeiTuoPhoneNumVerify verify) {
		this.verify = verify;
	}

	/* (non-Javadoc)
	 * @see HexinKeyboard.ImeActionAdapter#onKeyAction(int, android.view.View)
	 */
	@Override
	public void onHexinImeAction(int which, View view) {
		WeiTuoPhoneNumVerify.handleKeyAction(verify, which, view);
	}
}
