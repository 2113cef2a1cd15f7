package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoQuery;

class QueryDialogDismissListener implements DialogInterface.OnDismissListener {
	final ShowQueryDialogRunnable owner;

	QueryDialogDismissListener(ShowQueryDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on any dismissal, including the confirm button, and logs the frame id with 0.
		StatisticsLogger.log(WeituoQuery.getFrameId(this.owner.query), 0);
	}


}
