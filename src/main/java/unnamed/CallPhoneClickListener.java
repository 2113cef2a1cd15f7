/*
 * Click listener that dismisses the given dialog and then starts an ACTION_CALL intent for the
 * stored phone number through the user center's context.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evtanix.android.component.UserCenterForJH;

/**
 * 拨打电话按钮的点击事件
 */
public class CallPhoneClickListener implements android.view.View.OnClickListener {
	final UserCenterForJH jhCenter;
	final Dialog dialog;
	final String phone;

	public CallPhoneClickListener(UserCenterForJH jhCenter,
			Dialog dialog, String phone) {
		this.jhCenter = jhCenter;
		this.dialog = dialog;
		this.phone = phone;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// With no dialog nothing happens at all, so a null dialog also means no call is placed.
		if (dialog != null) {
			dialog.dismiss();
			// ACTION_CALL dials at once instead of opening the dialer, and Android requires the
			// CALL_PHONE permission for it.
			Intent intentCall = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + phone));
			jhCenter.getContext().startActivity(intentCall);
		}
	}
}
