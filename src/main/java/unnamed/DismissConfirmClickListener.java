/*
 * Closes the dialog and then, only when built with refresh set, asks the StockApplyJksx screen to
 * refresh with true. The dialog must not be null, because it is dismissed without a check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

public class DismissConfirmClickListener implements View.OnClickListener {
	final StockApplyJksx owner;
	final Dialog dialog;
	final boolean refresh;

	public DismissConfirmClickListener(StockApplyJksx stockApplyJksx, Dialog dialog, boolean isRefresh) {
		this.owner=stockApplyJksx;
		this.dialog=dialog;
		this.refresh=isRefresh;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (refresh) {
			StockApplyJksx.requestRefresh(owner, true);
		}
	}
}
