/*
 * Dialog button callback that cancels the dialog reporting the click, whichever button it was;
 * cancel also notifies any cancel listener on that dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.xtlc.XtlcRiskTest;

public class CancelRiskTestListener implements DialogInterface.OnClickListener {
	final XtlcRiskTest test;
	
	public CancelRiskTestListener(final XtlcRiskTest test) {
		this.test=test;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
