/*
 * Confirm-button handler shared by two page types. The constructor used decides which page sends
 * request 20439 with its own request text. After sending, the dialog is dismissed if one was
 * given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;
import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

public class RequestConfirmClickListener implements View.OnClickListener {
	
	final StockApplyFqsbOrZjbj page;
	final Dialog dialog;
	
	public RequestConfirmClickListener(StockApplyFqsbOrZjbj page, Dialog dialog) {
		this.owner = null;
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The second constructor sets owner and leaves page null, and the first sets owner null,
		// so a non-null owner sends the click to that page instead.
		if (owner != null) {
			onClickForStockApplyJksx(v);
			return;
		}
		page.request0(20439, StockApplyFqsbOrZjbj.getRequestText(page));
		if (dialog != null) {
			dialog.dismiss();
		}
		
	}

	final StockApplyJksx owner;

	public RequestConfirmClickListener(StockApplyJksx stockApplyJksx, Dialog dialog) {
		this.page = null;
		this.owner=stockApplyJksx;
		this.dialog=dialog;
	}

	private void onClickForStockApplyJksx(View v) {
		owner.request0(20439, StockApplyJksx.getRequestParams(owner));
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
