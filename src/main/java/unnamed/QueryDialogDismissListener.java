/*
 * Serves two uses through two constructors: built from a ShowQueryDialogRunnable it logs the
 * query's frame id with value 0 when the dialog closes, and built from a RzrqZrtYyjrListQuery it
 * dismisses the dialog on a button click.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoQuery;
import com.evtanix.android.weituo.rzrq.RzrqZrtYyjrListQuery;

public class QueryDialogDismissListener implements DialogInterface.OnDismissListener, DialogInterface.OnClickListener {
	final ShowQueryDialogRunnable owner;

	QueryDialogDismissListener(ShowQueryDialogRunnable owner) {
		// Both final fields must be assigned in each constructor, so the one not passed in is set
		// to null.
		this.query = null;
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		HexinCBASUtil.log(WeituoQuery.getFrameId(this.owner.query), 0);
	}


	final RzrqZrtYyjrListQuery query;

	public QueryDialogDismissListener(RzrqZrtYyjrListQuery query) {
		this.owner = null;
		this.query = query;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
