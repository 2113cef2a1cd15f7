/*
 * Countdown for the send button that reschedules itself. While the counter is above zero it shows
 * the label with the remaining count, decrements the counter and reposts itself after 1000 ms. At
 * zero it restores the plain label, enables the button and resets its text color.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.component.WeiTuoPhoneNumVerify;

public class WeiTuoCountdownTask implements Runnable {
	final WeiTuoPhoneNumVerify verify;

	public WeiTuoCountdownTask(WeiTuoPhoneNumVerify verify) {
		this.verify = verify;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		if (WeiTuoPhoneNumVerify.getCountdown(verify) == 0) {
			WeiTuoPhoneNumVerify.getSendButton(verify).setText(
					WeiTuoPhoneNumVerify.getButtonText(verify));
			WeiTuoPhoneNumVerify.getSendButton(verify).setEnabled(true);
			WeiTuoPhoneNumVerify.getSendButton(verify).setTextColor(
					WeiTuoPhoneNumVerify.getSendButton(verify).getResources()
							.getColor(R.color.weituo_verfy_btn_text_color));
		} else {
			WeiTuoPhoneNumVerify.getSendButton(verify).setText(
					WeiTuoPhoneNumVerify.getButtonText(verify) + "("
							+ WeiTuoPhoneNumVerify.getCountdown(verify) + ")");
			// The count is shown before the decrement, so starting at 3 shows (3), (2) and (1),
			// and the plain label comes back one second later.
			WeiTuoPhoneNumVerify.decreaseCountdown(verify);
			WeiTuoPhoneNumVerify.getHandler(verify).postDelayed(this, 1000);
		}
	}
}
