/*
 * Touch listener that hides the custom soft keyboard on every touch event it receives.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.WeiTuoPhoneNumVerify;

public class WeiTuoPhoneTouchListener implements View.OnTouchListener {
	final WeiTuoPhoneNumVerify verify;

	public WeiTuoPhoneTouchListener(WeiTuoPhoneNumVerify verify) {
		this.verify = verify;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		WeiTuoPhoneNumVerify.getKeyboard(verify).hideSoftKeyboard();
		// Returning false leaves the event unconsumed, so the view still handles the touch itself.
		return false;
	}
}
