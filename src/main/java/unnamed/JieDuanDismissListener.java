package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.component.hangqing.HangQingJieDuanTJTable;

class JieDuanDismissListener implements DialogInterface.OnDismissListener {
	final JieDuanDialogRunnable parent;

	JieDuanDismissListener(JieDuanDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every dismissal, whether from the button or otherwise, so the event is sent each
		// time.
		HexinCBASUtil.sendPageEvent(2236, HangQingJieDuanTJTable.getStatisticsTag(parent.table));
	}
}
