package unnamed;

import android.view.View;

import com.evtanix.android.component.WeiTuoPhoneNumVerify;

public class WeiTuoPhoneNumVerifyCallback extends HexinKeyboard.ImeActionAdapter {
	final WeiTuoPhoneNumVerify verify;

	public WeiTuoPhoneNumVerifyCallback(WeiTuoPhoneNumVerify verify) {
		this.verify = verify;
	}

	/* (non-Javadoc)
	 * @see HexinKeyboard.ImeActionAdapter#onKeyAction(int, android.view.View)
	 */
	@Override
	public void onKeyAction(int which, View view) {
		WeiTuoPhoneNumVerify.handleKeyAction(verify, which, view);
	}
}
