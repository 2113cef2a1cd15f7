/*
 * Dialog button handler for the page that dismisses the dialog whose button was clicked. It does
 * this whatever flag it was built with.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.jt.JinTongZHBCPage;

public class ZhbcDialogDismissListener implements DialogInterface.OnClickListener {
	final JinTongZHBCPage page;
	final int flag;

	public ZhbcDialogDismissListener(JinTongZHBCPage page, int flag) {
		this.page = page;
		this.flag = flag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (flag != 0) {
		}
		dialog.dismiss();
	}
}
