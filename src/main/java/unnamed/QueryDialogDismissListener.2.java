package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZrtYyjrListQuery;

/**
 * Any button just closes the dialog, and the held query is not used.
 */
public class QueryDialogDismissListener implements DialogInterface.OnClickListener {
	final RzrqZrtYyjrListQuery query;

	public QueryDialogDismissListener(RzrqZrtYyjrListQuery query) {
		this.query = query;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
