/*
 * Click handler that dismisses a dialog and, when built with refresh set, then asks the page to
 * refresh itself.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

public class DismissAndRefreshClickListener implements View.OnClickListener {
	
	final StockApplyFqsbOrZjbj page;
	
	final Dialog dialog;
	
	final boolean refresh;
	
	public DismissAndRefreshClickListener(StockApplyFqsbOrZjbj page, Dialog dialog, boolean refresh) {
		this.page = page;
		this.dialog = dialog;
		this.refresh = refresh;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The refresh runs only after the dismiss and passes true to the page's static refresh
		// helper.
		if (refresh) {
			StockApplyFqsbOrZjbj.refreshPage(page, true);
		}
		
	}

}
