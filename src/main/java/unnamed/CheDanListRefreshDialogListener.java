/*
 * Dialog button listener keyed by a dialog id: the id alone picks the action, and the pressed
 * button does not matter.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

public class CheDanListRefreshDialogListener implements DialogInterface.OnClickListener {
	final StockOptionCheDanList cheDanList;
	final int dialogId;

	public CheDanListRefreshDialogListener(StockOptionCheDanList cheDanList,
			int dialogId) {
		this.cheDanList = cheDanList;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {

		// Id 3000 is screened out first. Inside the switch only 3121 acts, by asking the list to
		// refresh; every other id falls to the empty default.
		if (dialogId != 3000) {
			switch (dialogId) {
			case 3121:
				cheDanList.requestByRefresh();
				break;
			default:
				break;
			}

		}

	}

}
