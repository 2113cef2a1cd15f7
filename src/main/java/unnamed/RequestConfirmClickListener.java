package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

public class RequestConfirmClickListener implements View.OnClickListener {
	
	final StockApplyFqsbOrZjbj page;
	final Dialog dialog;
	
	public RequestConfirmClickListener(StockApplyFqsbOrZjbj page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Sends the request before closing the dialog. The request text is read from the page at
		// click time.
		page.request0(20439, StockApplyFqsbOrZjbj.getRequestText(page));
		if (dialog != null) {
			dialog.dismiss();
		}
		
	}

}
