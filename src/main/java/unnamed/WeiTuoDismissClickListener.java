/*
 * Dialog button listener whose only action is to dismiss the clicked dialog; it takes that dialog
 * from the callback, so the stored verify is not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.WeiTuoPhoneNumVerify;

public class WeiTuoDismissClickListener implements DialogInterface.OnClickListener {
	final WeiTuoPhoneNumVerify verify;

	public WeiTuoDismissClickListener(WeiTuoPhoneNumVerify verify) {
		this.verify = verify;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
