/*
 * Runnable that clears focus from the phone input and then the code input, with no null checks, so
 * both inputs must exist when it runs.
 */
package unnamed;

import com.evtanix.android.component.WeiTuoPhoneNumVerify;

public class WeiTuoPhoneNumClearFocusTask implements Runnable {
	final WeiTuoPhoneNumVerify verify;

	public WeiTuoPhoneNumClearFocusTask(WeiTuoPhoneNumVerify verify) {
		this.verify = verify;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		WeiTuoPhoneNumVerify.getPhoneInput(verify).clearFocus();
		WeiTuoPhoneNumVerify.getCodeInput(verify).clearFocus();
	}
}
