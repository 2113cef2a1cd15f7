package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

/**
 * Only closes the dialog. The page is stored but not used, and a null dialog makes the click do
 * nothing.
 */
public class DialogDismissClickListener2 implements View.OnClickListener {
	
	final StockApplyFqsbOrZjbj page;
	
	final Dialog dialog;

	public DialogDismissClickListener2(StockApplyFqsbOrZjbj page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
		
	}

}
